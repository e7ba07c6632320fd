// Stand-in for Facebook's app events logger. Facebook's server can't be reached from here, so each event that it
// would send is written as one log line under "AppEvents".
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEvents", eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i("AppEvents", "purchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }
}
