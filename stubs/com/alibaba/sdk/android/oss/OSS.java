// Stand-in for the Alibaba OSS SDK's OSS interface (com.alibaba.sdk.android.oss), which can't be had here.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {

    /**
     * Uploads on a background thread; the callback is called on that thread.
     */
    OSSAsyncTask asyncPutObject(PutObjectRequest request,
                                OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);

    /**
     * Uploads on the calling thread.
     */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
