// Stand-in for Chartboost's SDK: why an interstitial could not be shown.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { NOT_STARTED }
}
