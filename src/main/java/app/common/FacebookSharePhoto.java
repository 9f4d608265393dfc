/*
 * Wraps the bitmap that IShare.sharePhotoContent shares. It is set once in the constructor, and
 * there is no setter.
 */
package app.common;

import android.graphics.Bitmap;

/**
 * The picture to share.
 */
public class FacebookSharePhoto {
  private Bitmap bitmap;

  public FacebookSharePhoto(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
