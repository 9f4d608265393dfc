package app.ads;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view in its own window over an activity, added and removed through the activity's
 * WindowManager. Built with FloatWindowBuilder; show and dismiss on the main thread.
 */
public class FloatWindow {

    private final Activity activity;
    private final View contentView;
    private final FloatWindowParams params;
    private boolean shown;

    private FloatWindow(FloatWindowBuilder builder) {
        this.activity = builder.activity;
        this.contentView = builder.contentView;
        this.params = builder.params;
    }

    /**
     * Adds the window with the params' layout, then starts the params' animator if there is one.
     */
    public void show() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        params.applyLayoutParams(layoutParams);
        activity.getWindowManager().addView(contentView, layoutParams);
        shown = true;

        ObjectAnimator animator = params.createAnimator(contentView);
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Removes the window if it is shown; otherwise does nothing.
     */
    public void dismiss() {
        if (shown) {
            activity.getWindowManager().removeView(contentView);
            shown = false;
        }
    }

    public static class FloatWindowBuilder {

        private final Activity activity;
        private View contentView;
        private FloatWindowParams params = new FloatWindowParams();

        public FloatWindowBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatWindowBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public FloatWindowBuilder setParams(FloatWindowParams params) {
            this.params = params;
            return this;
        }

        public FloatWindow build() {
            return new FloatWindow(this);
        }
    }
}
