package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.mediation.IMediateBanner;
import app.mediation.IMediateNative;

import com.start.game.R;

/**
 * Shows a native or banner entry parked in AdServiceCache by AdLauncher. The close button, or the
 * show time when one is given, closes the ad and the screen.
 */
public class NativeAdActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdEntry entry;
    private boolean closed;

    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            closeAd();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entry is taken out of the cache, so it is shown only once.
        Intent intent = getIntent();
        entry = AdServiceCache
                .getInstance()
                .popAd(intent.getStringExtra("intent_ad_unit"),
                        intent.getIntExtra("intent_ad_service", 0));
        if (entry == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_native_ad);

        View adView = null;
        if (entry instanceof IMediateNative) {
            adView = ((IMediateNative) entry).getContextView(new NativeAdViewIds());
        } else if (entry instanceof IMediateBanner) {
            adView = ((IMediateBanner) entry).getContextView();
        }
        if (adView != null) {
            ((FrameLayout) findViewById(R.id.ad_container)).addView(adView);
        }

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        // The show time extra is present only when positive; it is in seconds.
        int showTime = intent.getIntExtra("intent_ad_show_time_key", 0);
        if (showTime > 0) {
            handler.postDelayed(closeTask, showTime * 1000L);
        }
    }

    /**
     * Button and timer both end here; the entry is told once.
     */
    private void closeAd() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(closeTask);
        entry.onAdClosed();
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(closeTask);
        super.onDestroy();
    }
}
