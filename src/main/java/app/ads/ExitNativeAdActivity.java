package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.mediation.IMediateInterstitial;
import app.mediation.IMediateNative;

import com.start.game.R;

/**
 * The exit screen. It shows the exit ad when AdLauncher parked one, and asks whether to leave:
 * exit tells the host through ExitAdController, cancel just closes the screen.
 */
public class ExitNativeAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_ad);

        // Without an entry the launcher sends no extras and the screen opens with no ad.
        Intent intent = getIntent();
        String adUnit = intent.getStringExtra("intent_ad_unit");
        AdEntry entry = adUnit == null ? null : AdServiceCache
                .getInstance()
                .popAd(adUnit, intent.getIntExtra("intent_ad_service", 0));

        if (entry instanceof IMediateNative) {
            ((FrameLayout) findViewById(R.id.ad_container))
                    .addView(((IMediateNative) entry).getContextView(new NativeAdViewIds()));

        } else if (entry instanceof IMediateInterstitial) {
            // As in BaseAdShowController.onAdShowing: the float window first, then the show.
            FloatWindowManager
                    .getInstance()
                    .updateOffset(entry, (AdFloatRect) intent.getSerializableExtra("intent_ad_float_time"));
            FloatWindowManager
                    .getInstance()
                    .register();

            AdLauncher
                    .showInterstitial((IMediateInterstitial) entry,
                            intent.getFloatExtra("intent_admob_loading_time", 0.0f));
        }

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAdController
                        .getInstance()
                        .notifyExit();
                finish();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
