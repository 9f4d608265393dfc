package b.a.ac;

/**
 * Tells the game how a scene's show went. scene is the controller's scene name, e.g. "scene_video".
 */
public interface AdShowStatusListener {
    void onSuccess(String scene, int serviceId);

    void onFailure(String scene, int serviceId);

    void onClose(String scene, int serviceId);

    void onRewardedVideoCompleted(String scene, int serviceId);

    /**
     * The user chose to leave on the exit screen.
     */
    void onExit();
}
