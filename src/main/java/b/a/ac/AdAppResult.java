package b.a.ac;

/**
 * A loaded ad handed to the game. Closing it ends and destroys the ad.
 */
public interface AdAppResult {
    void onAdClosed();
}
