// Stand-in for the Alibaba OSS SDK's OSSPlainTextAKSKCredentialProvider (com.alibaba.sdk.android.oss.common.auth), which can't be had here: an access key pair.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * The local server asks for no signature, so the keys go unused.
 */
public class OSSPlainTextAKSKCredentialProvider {

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
