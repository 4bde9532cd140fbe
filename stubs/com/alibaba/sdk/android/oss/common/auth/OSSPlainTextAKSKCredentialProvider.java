// Stand-in for the Alibaba OSS SDK's OSSPlainTextAKSKCredentialProvider (com.alibaba.sdk.android.oss.common.auth), which can't be had here: an access key pair.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * The local server asks for no signature, so the keys are only kept.
 */
public class OSSPlainTextAKSKCredentialProvider {

    private final String accessKeyId;
    private final String accessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
