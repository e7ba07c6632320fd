// Stand-in for Facebook's SDK: the answer to a Graph API request, an object or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error != null ? "error: " + error : object) + "}";
    }
}
