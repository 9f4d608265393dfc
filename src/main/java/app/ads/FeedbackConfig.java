/*
 * Reads a feedback and praise prompt setup from the first entry of a "service_<id>" object in a
 * strategy response, filling defaults for absent keys.
 */
package app.ads;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class FeedbackConfig {
    private String emailAddress;
    private String feedbackButton;
    private String feedbackGuide;
    private int enabled;
    private String praiseButton;
    private String praiseGuide;
    private String title;

    public static FeedbackConfig parse(@NonNull JSONObject json, int serviceId) {
        FeedbackConfig feedbackConfig = new FeedbackConfig();
        feedbackConfig.parseFields(json, serviceId);
        return feedbackConfig;
    }

    /**
     * A missing service object, a missing "configs" array or an empty one makes a later call throw
     * NullPointerException, which the catch swallows; the object is still returned, with null
     * strings and enabled 0.
     */
    private void parseFields(@NonNull JSONObject jsonObj, int serviceId) {
        try {
            // With serviceId 201 the key looked up is "service_201".
            JSONObject object = jsonObj.optJSONObject("service_" + serviceId);
            // Only the first entry of the array is read; any further entries are ignored.
            JSONObject config = object.optJSONArray("configs").optJSONObject(0);
            this.enabled = config.optInt("game_switch", 0);
            this.title = config.optString("title", "");
            this.praiseGuide = config.optString("praise_guide", "");
            this.praiseButton = config.optString("praise_button", "");
            this.feedbackGuide = config.optString("feedback_guide", "");
            this.feedbackButton = config.optString("feedback_button", "");
            this.emailAddress = config.optString("email_address", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a "game_switch" of exactly 1 counts as enabled; 0, 2 or an absent key do not.
     */
    public boolean isEnabled() {
        return this.enabled == 1;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPraiseGuide() {
        return this.praiseGuide;
    }

    public String getPraiseButton() {
        return this.praiseButton;
    }

    public String getFeedbackGuide() {
        return this.feedbackGuide;
    }

    public String getFeedbackButton() {
        return this.feedbackButton;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }
}
