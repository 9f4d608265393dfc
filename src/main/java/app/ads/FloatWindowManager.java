package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts an empty window over a rectangle of a full-screen ad while it shows. The rectangle is in
 * fractions of the screen and comes from the scene's config.
 */
public class FloatWindowManager {

    private static volatile FloatWindowManager instance;

    private AdFloatRect rect;
    private FloatWindow floatWindow;
    private ActivityStack.ActivityStackListener stackListener;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the rectangle for the next window.
     */
    public void updateOffset(AdEntry adEntry, AdFloatRect rect) {
        this.rect = rect;
    }

    /**
     * Listens for the next resumed activity (the ad's screen) and shows the window over it. Each
     * later resume moves the window to that activity. An earlier registration is dropped first.
     */
    public void register() {
        unregister();

        stackListener = new ActivityStack.ActivityStackListener() {
            @Override
            public void onStarted(Activity activity) {
            }

            @Override
            public void onCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onResumed(Activity activity) {
                showWindow(activity);
            }

            @Override
            public void onSaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onPaused(Activity activity) {
            }

            @Override
            public void onStopped(Activity activity) {
            }

            @Override
            public void onDestroyed(Activity activity) {
            }
        };
        ActivityStack.getInstance().addListener(stackListener);
    }

    /**
     * Dismisses the window and stops listening.
     */
    public void unregister() {
        dismissWindow();

        if (stackListener != null) {
            ActivityStack.getInstance().removeListener(stackListener);
            stackListener = null;
        }
    }

    /**
     * Fractions become pixels, e.g. left 0.1 and right 0.3 on a 1000-px-wide screen give x 100
     * and width 200.
     */
    private void showWindow(Activity activity) {
        dismissWindow();

        final int screenWidth = ScreenUtils.getScreenWidth();
        final int screenHeight = ScreenUtils.getScreenHeight();
        final AdFloatRect area = rect;

        floatWindow = new FloatWindow.FloatWindowBuilder(activity)
                .setContentView(new View(activity))
                .setParams(new FloatWindowParams() {
                    @Override
                    public void applyLayoutParams(WindowManager.LayoutParams params) {
                        super.applyLayoutParams(params);
                        params.gravity = Gravity.START | Gravity.TOP;
                        params.x = (int) (area.getLeft() * screenWidth);
                        params.y = (int) (area.getTop() * screenHeight);
                        params.width = (int) ((area.getRight() - area.getLeft()) * screenWidth);
                        params.height = (int) ((area.getBottom() - area.getTop()) * screenHeight);
                    }
                })
                .build();
        floatWindow.show();
    }

    private void dismissWindow() {
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
    }
}
