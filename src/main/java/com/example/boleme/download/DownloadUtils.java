/*
 * Downloads a file to disk by two routes that share one ProgressListener. The first is a
 * Retrofit/RxJava request whose OkHttp client carries a DownloadInterceptor built from that same
 * listener. The second is an OkHttpUtils request, stored under a caller-chosen key so that
 * cancelDownloadCall can stop it. On that route, MFileCallBack reports the body length through
 * ontotal into mFileTotalSize, and inProgress later scales that length by its progress fraction.
 */
package com.example.boleme.download;

import android.text.TextUtils;

import com.example.boleme.rx.HomeApiService;
import com.example.utils.FileUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadUtils implements MFileCallBack.onTotalListener {
    private static final String TAG = "DownloadUtils";
    /**
     * In-flight OkHttpUtils calls keyed by the caller's Long, for example a start time. The
     * initial capacity is 3.
     */
    private HashMap<Long, RequestCall> clientCalls = new HashMap<>(3);
    private ProgressListener mPlistener = null;
    private String baseUrl = null;
    private Retrofit retrofit = null;
    /**
     * Length of the last response reported through ontotal. One value serves every call on this
     * instance, and inProgress reads it to turn a fraction into bytes.
     */
    private long mFileTotalSize = 0;
    public DownloadUtils(String baseurl, ProgressListener listener) {
        baseUrl = baseurl;
        mPlistener = listener;

        // The same listener given to the constructor is handed to the interceptor, so this
        // client's requests report through it too.
        DownloadInterceptor mInterceptor = new DownloadInterceptor(listener);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(mInterceptor)
                .retryOnConnectionFailure(true)
                .build();

        // The RxJava2 adapter lets HomeApiService.download return an Observable instead of a Call.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * onStartDown runs on the caller's thread before the request starts. The finish callback and
     * a failed write are told on a computation thread; a failed request on the main thread.
     */
    public void download(final String url, final String filePath) {
        mPlistener.onStartDown();
        Observable<ResponseBody> observable = retrofit
                .create(HomeApiService.class).download(url);
        // The request and byteStream run on an io thread, and disposing also runs on io rather
        // than on the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                }).observeOn(Schedulers.computation()) //用于计算任务
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {

                        boolean writeOk = FileUtils.writeFile(filePath, inputStream);
                        if(writeOk){
                            mPlistener.onDownloadFinished(filePath);
                        }else{
                            FileUtils.deleteFile(filePath);
                            mPlistener.onDownonFail("下载失败");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mPlistener.onDownonFail(throwable.toString());
                    }
                });

    }

    /**
     * An empty path returns at once, a missing file is left alone, and any exception is only
     * printed.
     */
    private void tryToDelete(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return ;
        }

        try {
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * currentTime is the key under which the call is stored; pass the same value to
     * cancelDownloadCall.
     */
    public void download(final Long currentTime, final String url, final String filepath) {

        RequestCall call = OkHttpUtils.get().url(url).build();
        clientCalls.put(currentTime, call);
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        call.execute(new MFileCallBack(filepath.substring(0, filepath.lastIndexOf("/")), fileName, this) {
            @Override
            public void inProgress(float progress) {
                // progress is a fraction from 0 to 1. Reaching 1 reports the directory plus "/"
                // plus the URL-derived name as the finished path.
                if (progress >= 1) {
                    mPlistener.onDownloadFinished(filepath.substring(0, filepath.lastIndexOf("/") + 1) + fileName);
                }
                // Bytes read are estimated as total × fraction: with total 2000 and progress 0.5
                // this gives 1000. done is true once the truncated percentage equals 100.
                mPlistener.onProgress((int) (mFileTotalSize * progress), mFileTotalSize, (int) (progress * 100) == 100);
            }

            @Override
            public void onError(Request request, Exception e) {
                mPlistener.onDownonFail(e.toString());
            }

            @Override
            public void onResponse(File response) {

            }
        });
    }


    /**
     * The call is cancelled and then forgotten. An unknown key, or an empty map, does nothing.
     */
    public void cancelDownloadCall(long callKey) {
        if (clientCalls.size() > 0 && clientCalls.get(callKey) != null) {
            clientCalls.get(callKey).cancel();
            clientCalls.remove(callKey);
        }
    }

    /**
     * Called from MFileCallBack.saveFile before the body is written, so mFileTotalSize is set
     * before the progress callbacks that follow on this route.
     */
    @Override
    public void ontotal(long total) {
        mFileTotalSize = total;
    }
}
