// Stand-in for AppLovin's SDK: an ad that was received.
package com.applovin.sdk;

public class AppLovinAd {
}
