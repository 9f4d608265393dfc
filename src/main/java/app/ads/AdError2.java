package app.ads;

/**
 * One source's load error as listeners see it.
 */
public interface AdError2 {
    String getSource();

    String getMessage();
}
