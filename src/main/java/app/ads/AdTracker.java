package app.ads;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags every report carries, e.g. the device id and an A/B test tag.
 */
public class AdTracker {
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static synchronized void track(String tag) {
        tags.add(tag);
    }

    /**
     * Clearing a tag that was never tracked does nothing.
     */
    public static synchronized void clear(String tag) {
        tags.remove(tag);
    }

    /**
     * A copy, in the order the tags were tracked.
     */
    static synchronized List<String> getTags() {
        return new ArrayList<String>(tags);
    }
}
