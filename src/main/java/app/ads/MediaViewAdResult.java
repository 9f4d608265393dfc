package app.ads;

/**
 * Marks a native result that brings its own media view, so the main image is hidden.
 */
public interface MediaViewAdResult {
}
