// Stand-in for the Alibaba OSS SDK's ClientConfiguration (com.alibaba.sdk.android.oss), which can't be had here: timeouts and retries of an OSSClient.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {

    /**
     * Both timeouts default to 15 seconds here, where the OSS SDK defaults them to 60 seconds.
     */
    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    /**
     * 连接超时，毫秒
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * 读取超时，毫秒
     */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * 同一客户端最多同时上传几个
     */
    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    /**
     * 网络出错后最多重试几次
     */
    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
