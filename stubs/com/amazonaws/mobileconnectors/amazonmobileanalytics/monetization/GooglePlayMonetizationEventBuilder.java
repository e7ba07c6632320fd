// Stand-in for Amazon Mobile Analytics: builds the event of a Google Play purchase, which also needs its transaction id.
package com.amazonaws.mobileconnectors.amazonmobileanalytics.monetization;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;

public class GooglePlayMonetizationEventBuilder extends AmazonMonetizationEventBuilder {
    private String transactionId;

    private GooglePlayMonetizationEventBuilder(EventClient client) {
        super(client, "Google Play");
    }

    public static GooglePlayMonetizationEventBuilder create(EventClient client) {
        return new GooglePlayMonetizationEventBuilder(client);
    }

    public GooglePlayMonetizationEventBuilder withTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    @Override
    public AnalyticsEvent build() {
        AnalyticsEvent event = transactionId == null ? null : super.build();
        if (event != null)
            event.addAttribute("transactionId", transactionId);
        return event;
    }
}
