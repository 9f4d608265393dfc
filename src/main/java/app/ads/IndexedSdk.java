package app.ads;

/**
 * Marks a native result drawn in the built-in view_admob_native layout (AdMob's native).
 */
public interface IndexedSdk {
}
