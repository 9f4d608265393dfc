package app.ads;

import android.animation.ObjectAnimator;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Look and placement of a FloatWindow. Override to animate the content or to size and place the
 * window; call super.applyLayoutParams first to keep the base window.
 */
public class FloatWindowParams {

    /**
     * Started when the window is shown. Null means no animation.
     */
    public ObjectAnimator createAnimator(View view) {
        return null;
    }

    /**
     * Base window: an application window over the activity, not focusable, translucent.
     */
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
    }
}
