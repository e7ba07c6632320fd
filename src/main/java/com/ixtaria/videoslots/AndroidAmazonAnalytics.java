/*
 * Bridges native code to the AWS Mobile Analytics SDK. start creates a shared manager on the UI
 * thread and reports back through started(), even if creation failed. Custom events are built in
 * steps, all acting on the single pending event field: createEvent or one of the purchase
 * builders, then any attributes and metrics, then recordEvent. Every method first checks that the
 * manager exists and only logs when it does not, so calls made before start's runnable has run, or
 * after a failed start, are dropped.
 */
package com.ixtaria.videoslots;

import android.app.Activity;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.monetization.AmazonMonetizationEventBuilder;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.monetization.GooglePlayMonetizationEventBuilder;

public class AndroidAmazonAnalytics
{
	/**
	 * Starts true so the first onResume is ignored, because start already resumes the session
	 * itself.
	 */
	private boolean shouldSkipOnResume = true;
	/**
	 * Static, so one manager is shared by all instances; it is assigned on the UI thread and stays
	 * null until start's runnable has run.
	 */
	private static MobileAnalyticsManager analytics = null;
	private AnalyticsEvent event = null;
	
	void log(String message)
	{
	}
	
	public void start(final Activity activity, final String appId, final String identityPoolId)
	{
		log("start");
		log("appId: " + appId);
		log("identityPoolId: " + identityPoolId);
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					analytics = MobileAnalyticsManager.getOrCreateInstance(activity.getApplicationContext(), appId, identityPoolId);
					log("analytics: " + analytics);
					analytics.getSessionClient().resumeSession();
				} catch (InitializationException e) {
					log("failed to initialize amazon analytics: " + e);
				}
				// Called outside the try, so native code hears back whether or not initialization
				// succeeded.
				started();
			}
		});
	}
	
	protected void onPause()
	{
		log("onPause");
		if (analytics == null)
			log("analytics is null");
		else {
			analytics.getSessionClient().pauseSession();
			// Pausing also flushes the queued events to the service.
			analytics.getEventClient().submitEvents();
		}
	}
	
	protected void onResume()
	{
		log("onResume");
		if (shouldSkipOnResume) {
			shouldSkipOnResume = false;
			log("skipping");
			return;
		}
		else if (analytics == null)
			log("analytics is null");
		else
			analytics.getSessionClient().resumeSession();
	}
	
	public void createEvent(String type)
	{
		if (analytics == null)
			log("analytics is null, skipping createEvent " + type);
		else
			event = analytics.getEventClient().createEvent(type);
	}
	
	public void addEventAttribute(String name, String value)
	{
		if (analytics == null)
			log("analytics is null");
		else if (event == null)
			log("event is null");
		else
			event.addAttribute(name, value);
	}
	
	public void addEventMetric(String name, double value)
	{
		if (analytics == null)
			log("analytics is null");
		else if (event == null)
			log("event is null");
		else
			event.addMetric(name, value);
	}
	
	public void recordEvent(boolean submit)
	{
		if (analytics == null)
			log("analytics is null");
		else if (event == null)
			log("event is null");
		else {
			log("recording event " + event.getEventType() + ", metrics: " + event.getAllMetrics() + ", attributes: " + event.getAllAttributes());
			EventClient client = analytics.getEventClient();
			client.recordEvent(event);
			// Clearing the pending event means any attributes and metrics added after this point
			// are rejected until a new event is created.
			event = null;
			if (submit)
				client.submitEvents();
		}
	}
	
	public void createGooglePurchaseEvent(String productId, String price, String transactionId) {
		log("createGooglePurchaseEvent");
		log("productId: " + productId);
		log("formattedPrice: " + price);
		log("transactionId: " + transactionId);
		
		if (analytics == null)
			log("analytics is null");
		else {
			GooglePlayMonetizationEventBuilder builder = GooglePlayMonetizationEventBuilder.create(analytics.getEventClient());
			builder.withProductId(productId);
			builder.withFormattedItemPrice(price);
			builder.withTransactionId(transactionId);
			// Quantity is fixed at one item per purchase; the built event only becomes pending and
			// is not recorded until recordEvent is called.
			builder.withQuantity(1.0);
			event = builder.build();
			log("event: " + event);
		}
	}
	
	public void createAmazonPurchaseEvent(String productId, String price) {
		log("createAmazonPurchaseEvent");
		log("productId: " + productId);
		log("formattedPrice: " + price);
		
		if (analytics == null)
			log("analytics is null");
		else {
			AmazonMonetizationEventBuilder builder = AmazonMonetizationEventBuilder.create(analytics.getEventClient());
			builder.withProductId(productId);
			builder.withFormattedItemPrice(price);
			builder.withQuantity(1.0);
			event = builder.build();
			log("event: " + event);
		}
	}
	
	public native void started();
}
