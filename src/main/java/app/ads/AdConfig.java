/*
 * Holds ad settings built from raw values: an enable flag, a display interval in milliseconds, and
 * an id filter made of a fixed excluded list plus an override list.
 */
package app.ads;

public class AdConfig {
    private boolean enabled;
    private String excludedTypes;
    private long intervalMillis;
    private String allowedIds;

    public AdConfig(int is_enable, float interval_min, String allowed_ids) {
        this.excludedTypes = "0,5,6,7,8";
        this.enabled = is_enable == 1;
        // Converts minutes to milliseconds and truncates, so 1.5 becomes 90000.
        this.intervalMillis = (long) (interval_min * 60 * 1000F);
        this.allowedIds = allowed_ids;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAllowed(int id) {
        // Matching is on the id's text, so 5 is rejected unless allowedIds contains "5".
        return !excludedTypes.contains(String.valueOf(id)) || (allowedIds != null && allowedIds.contains(String.valueOf(id)));
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}
