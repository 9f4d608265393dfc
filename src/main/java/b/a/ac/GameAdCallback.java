package b.a.ac;

import com.appsflyer.AppsFlyerConversionListener;

/**
 * The game's attribution callback. AttributionTracker forwards each AppsFlyer conversion callback
 * to it.
 */
public interface GameAdCallback extends AppsFlyerConversionListener {
}
