// Stand-in for the Singular SDK's SingularConfig: the key, secret and ids given to Singular.init.
package com.singular.sdk;

public class SingularConfig {
    final String apiKey;
    String customUserId;
    String facebookAppId;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
    }

    public SingularConfig withCustomUserId(String customUserId) {
        this.customUserId = customUserId;
        return this;
    }

    public SingularConfig withFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
        return this;
    }
}
