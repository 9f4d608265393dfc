/*
 * Supplies the scene name that ad controllers and listeners attach to logs, statistics and ad
 * info.
 */
package app.ads;

public interface SceneProvider {
    String getSceneName();
}
