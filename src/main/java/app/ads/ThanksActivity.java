package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.start.game.AppContext;
import com.start.game.R;

/**
 * Thank-you screen shown after the exit interstitial closes. A tap closes it.
 */
public class ThanksActivity extends Activity {

    /**
     * Started from the application context, so NEW_TASK is needed.
     */
    public static void launch() {
        Context context = AppContext.getInstance().getContext();
        Intent intent = new Intent(context, ThanksActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);

        findViewById(R.id.tv_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
