package app.ads;

import java.util.Map;

/**
 * A scene that also names the SDK entries it loads from, keyed by SDK name in try order.
 */
public interface AdSceneProvider extends SceneProvider {
    Map<String, AdEntry> getAdMap();
}
