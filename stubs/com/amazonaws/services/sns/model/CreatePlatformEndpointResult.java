// Stand-in for the AWS SDK: the endpoint that SNS created.
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {
    private final String endpointArn;

    public CreatePlatformEndpointResult(String endpointArn) {
        this.endpointArn = endpointArn;
    }

    @Override
    public String toString() {
        return "{EndpointArn: " + endpointArn + "}";
    }
}
