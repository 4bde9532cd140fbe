// Stand-in for the Alibaba OSS SDK's ClientException (com.alibaba.sdk.android.oss), which can't be had here: an upload failed on this side (no server set, file unreadable, network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
