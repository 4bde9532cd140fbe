/*
 * Builds Retrofit services over one shared OkHttp client with Gson conversion and RxJava 2 call
 * adapters. Every base URL first goes through server(), which can move it to the host named in the
 * boleme.server system property.
 */
package com.example.boleme.rx;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit封装。系统属性boleme.server（如http://127.0.0.1:8080）设置后，所有地址的协议和主机都换成它，路径不变
 */
public class RetrofitUtils {

    /**
     * Static, so every RetrofitUtils instance shares one client with a 15 s connect timeout and a
     * 30 s read timeout.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Retrofit retrofit;

    public RetrofitUtils(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(server(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 把地址指向boleme.server设置的服务器
     */
    public static String server(String url) {
        String server = System.getProperty("boleme.server");
        // A missing or empty property, or a URL with no "://", leaves the URL unchanged.
        if (server == null || server.isEmpty() || !url.contains("://")) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
