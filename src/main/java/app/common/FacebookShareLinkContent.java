/*
 * Holds the URL that IShare.shareLinkContent shares. It is set once in the constructor and only
 * read afterwards.
 */
package app.common;

/**
 * The link to share.
 */
public class FacebookShareLinkContent {
  private String contentUrl;

  public FacebookShareLinkContent(String contentUrl) {
    this.contentUrl = contentUrl;
  }

  public String getContentUrl() {
    return contentUrl;
  }
}
