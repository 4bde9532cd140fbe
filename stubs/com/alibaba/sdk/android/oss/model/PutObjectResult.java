// Stand-in for the Alibaba OSS SDK's PutObjectResult (com.alibaba.sdk.android.oss.model), which can't be had here: the server's answer to an upload (the app reads none of it).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
