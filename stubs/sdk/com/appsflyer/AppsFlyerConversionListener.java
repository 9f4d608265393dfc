// Stand-in for the AppsFlyer SDK, written for this project; not the vendor's code.
package com.appsflyer;

import java.util.Map;

/**
 * Attribution results handed to the app.
 */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
