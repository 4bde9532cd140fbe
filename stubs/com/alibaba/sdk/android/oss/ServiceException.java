// Stand-in for the Alibaba OSS SDK's ServiceException (com.alibaba.sdk.android.oss), which can't be had here: the server refused an upload.
package com.alibaba.sdk.android.oss;

/**
 * Every text is non-null, so it can go straight to Log.
 */
public class ServiceException extends Exception {

    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId,
                            String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode == null ? "" : errorCode;
        this.requestId = requestId == null ? "" : requestId;
        this.hostId = hostId == null ? "" : hostId;
        this.rawMessage = rawMessage == null ? "" : rawMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
