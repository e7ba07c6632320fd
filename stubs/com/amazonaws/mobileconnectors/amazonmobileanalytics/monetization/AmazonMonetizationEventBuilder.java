// Stand-in for Amazon Mobile Analytics: builds the event of a purchase in the Amazon store; build() gives null while
// a value that it needs is missing.
package com.amazonaws.mobileconnectors.amazonmobileanalytics.monetization;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;

public class AmazonMonetizationEventBuilder {
    private final EventClient client;
    private final String store;
    private String productId;
    private String formattedItemPrice;
    private Double quantity;

    AmazonMonetizationEventBuilder(EventClient client, String store) {
        this.client = client;
        this.store = store;
    }

    public static AmazonMonetizationEventBuilder create(EventClient client) {
        return new AmazonMonetizationEventBuilder(client, "Amazon");
    }

    public AmazonMonetizationEventBuilder withProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public AmazonMonetizationEventBuilder withFormattedItemPrice(String formattedItemPrice) {
        this.formattedItemPrice = formattedItemPrice;
        return this;
    }

    public AmazonMonetizationEventBuilder withQuantity(Double quantity) {
        this.quantity = quantity;
        return this;
    }

    public AnalyticsEvent build() {
        if (productId == null || formattedItemPrice == null || quantity == null)
            return null;
        AnalyticsEvent event = client.createEvent("_monetization.purchase");
        event.addAttribute("store", store);
        event.addAttribute("productId", productId);
        event.addAttribute("formattedItemPrice", formattedItemPrice);
        event.addMetric("quantity", quantity);
        return event;
    }
}
