package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.start.game.R;

/**
 * Progress screen shown before a delayed interstitial. It closes itself after
 * intent_admob_loading_time seconds, when the interstitial shows over it.
 */
public class AdMobLoadingActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);

        // The delay is in seconds, e.g. 1.5 → 1500 ms.
        float loadingTime = getIntent().getFloatExtra("intent_admob_loading_time", 0.0f);
        handler.postDelayed(finishTask, (long) (loadingTime * 1000));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishTask);
        super.onDestroy();
    }
}
