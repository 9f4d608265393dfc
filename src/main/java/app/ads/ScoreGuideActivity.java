/*
 * Rating prompt screen. onCreate fills the title, two guide texts and two button labels from
 * intent extras, and keeps the mail address for the feedback button. Praise looks for the store
 * listing, first in the store app and then in a browser. Feedback hands the address to
 * GuideAdapter.goSystemEmail. Neither button closes the screen.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import b.a.ac.GuideAdapter;

import com.start.game.R;

/**
 * Score guide with the texts of the feedback service, as GuideAdapter passes them. Praise opens
 * this app's store page, feedback opens the mail app.
 */
public class ScoreGuideActivity extends Activity {

    /**
     * Read once in onCreate. A missing extra leaves it null, and that null goes to GuideAdapter as
     * is.
     */
    private String emailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_guide);

        Intent intent = getIntent();
        emailAddress = intent.getStringExtra(GuideAdapter.EMAIL_ADDRESS);

        ((TextView) findViewById(R.id.tv_guide_title)).setText(intent.getStringExtra(GuideAdapter.GUIDE_TITLE));
        ((TextView) findViewById(R.id.tv_praise_guide)).setText(intent.getStringExtra(GuideAdapter.PRAISE_GUIDE));
        ((TextView) findViewById(R.id.tv_feedback_guide)).setText(intent.getStringExtra(GuideAdapter.FEEDBACK_GUIDE));

        Button praiseButton = findViewById(R.id.btn_praise);
        praiseButton.setText(intent.getStringExtra(GuideAdapter.PRAISE_BUTTON));
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage();
            }
        });

        Button feedbackButton = findViewById(R.id.btn_feedback);
        feedbackButton.setText(intent.getStringExtra(GuideAdapter.FEEDBACK_BUTTON));
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideAdapter.goSystemEmail(ScoreGuideActivity.this, emailAddress);
            }
        });
    }

    /**
     * The store app when it can take the page, otherwise the same page in a browser. With neither
     * nothing opens.
     */
    private void openStorePage() {
        // Uses the running app's own package, so the listing is always this app's.
        String pkg = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            // Limits the intent to the Play Store app. Without that app, startActivity throws
            // ActivityNotFoundException and the web page is tried instead.
            intent.setPackage("com.android.vending");
            // NEW_TASK opens the store in a task of its own rather than on top of this activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // The same listing over https, for any app that handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // 没有可打开的应用
            }
        }
    }
}
