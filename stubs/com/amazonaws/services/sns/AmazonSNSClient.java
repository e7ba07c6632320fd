// Stand-in for Amazon SNS. Its server can't be reached from here: a device's endpoint is named under the platform
// application by its token, the same one for the same token, and what would be created is written as one log
// line under "SNS". An empty token is refused, as the server would refuse it.
package com.amazonaws.services.sns;

import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;

import java.util.UUID;

public class AmazonSNSClient {
    private final CognitoCachingCredentialsProvider credentialsProvider;

    public AmazonSNSClient(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String token = request.getToken();
        if (token == null || token.isEmpty()) throw new IllegalArgumentException("Invalid parameter: Token");
        String endpointArn = request.getPlatformApplicationArn() + "/endpoint/" + UUID.nameUUIDFromBytes(token.getBytes());
        Log.i("SNS", "createPlatformEndpoint " + endpointArn + " token " + token + " identity " + credentialsProvider.getIdentityId());
        return new CreatePlatformEndpointResult(endpointArn);
    }
}
