// Stand-in for Facebook's Graph API request. There is no server here: a "me" request answers later, on the main
// looper, the requested fields of the user that the token's login gave, or an error when there is no token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onCompleted(null, new GraphResponse(null, "an access token is required"));
                return;
            }
            Map<String, String> me = new HashMap<>();
            for (String field : parameters.getString("fields", "id").split(",")) {
                String value = field.equals("id") ? token.userId : field.equals("name") ? token.userName : null;
                if (value != null) me.put(field, value);
            }
            JSONObject object = new JSONObject(me);
            callback.onCompleted(object, new GraphResponse(object, null));
        });
    }
}
