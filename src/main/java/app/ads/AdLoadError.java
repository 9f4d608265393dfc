package app.ads;

/**
 * One source's load error as listeners see it.
 */
public interface AdLoadError {
    String getSource();

    String getMessage();
}
