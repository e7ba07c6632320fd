// Stand-in for Amazon Mobile Analytics: records a session event each time the session pauses or resumes.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    private final EventClient eventClient;

    SessionClient(EventClient eventClient) {
        this.eventClient = eventClient;
    }

    public void pauseSession() {
        eventClient.recordEvent(eventClient.createEvent("_session.pause"));
    }

    public void resumeSession() {
        eventClient.recordEvent(eventClient.createEvent("_session.resume"));
    }
}
