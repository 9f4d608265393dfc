package app.ads;

/**
 * The debug flag every report carries, so the back end can tell test traffic apart.
 */
public class AdDebugManager {
    private static volatile boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static boolean isDebug() {
        return debug;
    }
}
