package app.ads;

import android.content.res.Resources;

public class DimenUtils {

    /**
     * Rounds to the nearest pixel at the screen's density.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
