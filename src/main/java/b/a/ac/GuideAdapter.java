/*
 * Prompts the user for a rating or feedback based on a remote strategy request. showScoreGuide and
 * seedEmail each ask a StrategyRequester, built from the app key and entrance id in AppContext's
 * config, for id 179 and parse the reply into a FeedbackConfig. Depending on the method, they then
 * either launch ScoreGuideActivity with the config's texts as extras or open a mail composer.
 * Request errors are dropped, so nothing appears on failure. The string constants are the extra
 * keys the launch intent uses.
 */
package b.a.ac;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.ads.RequestError;
import app.ads.AdResponseCallback;
import app.ads.AppInfo;
import app.ads.FeedbackConfig;
import app.ads.ScoreGuideActivity;
import app.ads.StrategyRequester;

import com.start.game.AppContext;

import org.json.JSONObject;

public class GuideAdapter {

    public static final String GUIDE_TITLE = "guide_title";
    public static final String PRAISE_GUIDE = "praise_guide";
    public static final String PRAISE_BUTTON = "praise_button";
    public static final String FEEDBACK_GUIDE = "feedback_guide";
    public static final String FEEDBACK_BUTTON = "feedback_button";
    public static final String EMAIL_ADDRESS = "email_address";

    private static void showGuide(Context context, FeedbackConfig config) {
        // The intent is built on AppContext's context, which need not be an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is set; Android requires it to start an activity from outside
        // one.
        Intent resultIntent = new Intent(AppContext.getInstance().getContext(), ScoreGuideActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            resultIntent.putExtra(GUIDE_TITLE, config.getTitle());
            resultIntent.putExtra(PRAISE_GUIDE, config.getPraiseGuide());
            resultIntent.putExtra(PRAISE_BUTTON, config.getPraiseButton());
            resultIntent.putExtra(FEEDBACK_GUIDE, config.getFeedbackGuide());
            resultIntent.putExtra(FEEDBACK_BUTTON, config.getFeedbackButton());
            resultIntent.putExtra(EMAIL_ADDRESS, config.getEmailAddress());
            // The intent is wrapped in a PendingIntent with request code 0 and sent at once;
            // FLAG_UPDATE_CURRENT replaces the extras of any matching earlier PendingIntent, so
            // the newest config's texts are the ones delivered.
            PendingIntent pi = PendingIntent.getActivity(AppContext.getInstance().getContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switch to system E-mail
     */
    public static void goSystemEmail(Context context, String mAddress) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] mailAddress = {mAddress}; //mailbox
        String packageName = AppInfo.getPackageName(context);
        int versionCode = AppInfo.getVersionCode(context);
        String versionName = AppInfo.getVersionName(context);
        // With versionName 1.2 and versionCode 12 for package a.b.game, the subject reads "User
        // feedback from the a.b.game_V1.2_VC12".
        String extra = "_V" + versionName + "_VC" + versionCode;
        String subject = "User feedback from the " + packageName + extra;
        intent.putExtra(Intent.EXTRA_EMAIL, mailAddress);//recipient mail address
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);//Theme of mail
        intent.setType("plain/text");//Set the content type to send mail
        context.startActivity(intent);//Start transmission
    }

    /**
     * E-mail feedback
     */
    public static void seedEmail(final Context context) {
        new StrategyRequester(context, AppContext.getInstance().getConfig().getAppKey(), AppContext.getInstance().getConfig().getEntranceId())
                .requestStrategy(new AdResponseCallback() {
                    @Override
                    public void onError(RequestError error, int adId) {
                        //ignore
                    }

                    @Override
                    public void onResponse(JSONObject response, int adId) {
                        FeedbackConfig config = FeedbackConfig.parse(response, 179);
                        // All three checks must pass; a null config, a disabled one or a null
                        // address leaves the user with no mail screen.
                        if (config != null && config.isEnabled() && config.getEmailAddress() != null) {
                            goSystemEmail(context, config.getEmailAddress());
                        }
                    }
                }, false, 179);
    }

    /**
     * Requests the feedback config and shows the score guide when it is enabled
     */
    public static void showScoreGuide(final Context context) {
        new StrategyRequester(context, AppContext.getInstance().getConfig().getAppKey(), AppContext.getInstance().getConfig().getEntranceId())
                .requestStrategy(new AdResponseCallback() {
                                     @Override
                                     public void onError(RequestError error, int adId) {
                                         //ignore
                                     }

                                     @Override
                                     public void onResponse(JSONObject response, int adId) {
                                         // Same request and parse as seedEmail, but only a
                                         // non-null, enabled config is needed; the address is put
                                         // into the intent even when null.
                                         FeedbackConfig config = FeedbackConfig.parse(response,
                                                 179);
                                         if (config != null && config.isEnabled()) {
                                             showGuide(context, config);
                                         }
                                     }
                                 }, false,
                        179);
    }
}
