// Stand-in for Amazon Mobile Analytics: one manager per app id, with its session and event clients. Its server can't
// be reached from here, so what it would send is written as log lines (see EventClient).
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {
    private static final Map<String, MobileAnalyticsManager> managers = new HashMap<>();
    private final EventClient eventClient;
    private final SessionClient sessionClient;

    private MobileAnalyticsManager(String appId) {
        eventClient = new EventClient(appId);
        sessionClient = new SessionClient(eventClient);
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId) throws InitializationException {
        if (appId == null || appId.isEmpty() || identityPoolId == null || identityPoolId.isEmpty())
            throw new InitializationException("an app id and an identity pool id are required");
        return managers.computeIfAbsent(appId, MobileAnalyticsManager::new);
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }
}
