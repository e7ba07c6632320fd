package com.ixtaria.videoslots.IabHelper;

/**
 * The outcome of a billing call: the service's response code, 0 for success, and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isFailure() {
        return response != IabHelper.RESPONSE_OK;
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
