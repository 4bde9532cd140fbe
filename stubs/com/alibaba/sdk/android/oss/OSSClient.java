// Stand-in for the Alibaba OSS SDK's OSSClient (com.alibaba.sdk.android.oss), which can't be had here: puts files to the app's local server instead of Aliyun.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Semaphore;

/**
 * An upload is an HTTP PUT of the bytes to System.getProperty("boleme.server") + "/oss/" +
 * bucketName + "/" + objectKey. The endpoint given is ignored: nothing goes anywhere else. A
 * network error is retried up to maxErrorRetry times; an answer other than 2xx is a
 * ServiceException.
 */
public class OSSClient implements OSS {

    private final ClientConfiguration conf;
    private final Semaphore running;

    /**
     * The context and credential provider are ignored, so every PUT goes out unsigned, whereas the
     * OSS SDK signs each request with the provider's keys.
     */
    public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.conf = conf == null ? new ClientConfiguration() : conf;
        this.running = new Semaphore(Math.max(1, this.conf.getMaxConcurrentRequest()));
    }

    @Override
    public OSSAsyncTask asyncPutObject(final PutObjectRequest request,
                                       final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putObject(request);
                } catch (ClientException e) {
                    if (callback != null) {
                        callback.onFailure(request, e, null);
                    }
                    return;
                } catch (ServiceException e) {
                    if (callback != null) {
                        callback.onFailure(request, null, e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            }
        });
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        String server = System.getProperty("boleme.server");
        if (server == null || server.isEmpty()) {
            throw new ClientException("boleme.server is not set");
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String url = server + "/oss/" + encodePath(request.getBucketName()) + "/" + encodePath(request.getObjectKey());
        try {
            running.acquire();
        } catch (InterruptedException e) {
            throw new ClientException("upload interrupted", e);
        }
        try {
            IOException last = null;
            for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
                try {
                    return send(url, request);
                } catch (IOException e) {
                    last = e;
                }
            }
            throw new ClientException("upload failed: " + last.getMessage(), last);
        } finally {
            running.release();
        }
    }

    private PutObjectResult send(String url, PutObjectRequest request) throws IOException, ClientException, ServiceException {
        long total;
        InputStream in;
        if (request.getUploadData() != null) {
            total = request.getUploadData().length;
            in = new ByteArrayInputStream(request.getUploadData());
        } else {
            String path = request.getUploadFilePath();
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                throw new ClientException("file not found: " + path);
            }
            total = file.length();
            in = new FileInputStream(file);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(conf.getConnectionTimeout());
            conn.setReadTimeout(conf.getSocketTimeout());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            long written = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (progress != null) {
                    progress.onProgress(request, written, total);
                }
            }
            out.close();
            int code = conn.getResponseCode();
            String requestId = conn.getHeaderField("x-oss-request-id");
            if (code >= 200 && code < 300) {
                return new PutObjectResult();
            }
            String body = readAll(conn.getErrorStream());
            // The error code is the HTTP status as text and the host id is the URL's host name,
            // where the OSS SDK takes both from the Code and HostId elements of the service's XML
            // error body.
            throw new ServiceException(code, "HTTP " + code + " " + conn.getResponseMessage(), String.valueOf(code),
                    requestId, conn.getURL().getHost(), body);
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Encodes each path segment, keeping the slashes of keys like "crm/2018/3/5/a.jpg".
     */
    private static String encodePath(String path) throws ClientException {
        if (path == null) {
            throw new ClientException("bucket name and object key are required");
        }
        StringBuilder sb = new StringBuilder();
        try {
            String[] segments = path.split("/", -1);
            for (int i = 0; i < segments.length; i++) {
                if (i > 0) {
                    sb.append('/');
                }
                sb.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new ClientException("UTF-8 missing", e);
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
