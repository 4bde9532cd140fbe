/*
 * Passes the request on unchanged and returns the same response with a body that reports progress.
 * Each read of the wrapped source adds its bytes to a running total and calls the listener.
 * Progress therefore only advances as the caller consumes the body.
 */
package com.example.boleme.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载拦截器：读响应体时把已读字节数报给ProgressListener
 */
public class DownloadInterceptor implements Interceptor {

    private final ProgressListener listener;

    public DownloadInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long count = super.read(sink, byteCount);
                // read returns -1 at end of stream, and that value is not added. For a 16384-byte
                // body read as 8192, 8192, -1, the listener gets (8192, 16384, false), (16384,
                // 16384, false), then (16384, 16384, true).
                read += count != -1 ? count : 0;
                listener.onProgress(read, body.contentLength(), count == -1);
                return count;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
