// Stand-in for AppsFlyer's SDK: told the install's attribution, or why it could not be had.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);
    void onInstallConversionFailure(String errorMessage);
    void onAppOpenAttribution(Map<String, String> conversionData);
    void onAttributionFailure(String errorMessage);
}
