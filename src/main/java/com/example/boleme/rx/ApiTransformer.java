/*
 * Supplies a Flowable transformer that only changes threads: the subscription, and so the request,
 * runs on the IO scheduler, and downstream callbacks arrive on the Android main thread. The item
 * type passes through unchanged, so callers get the full response object and must check its code
 * themselves.
 */
package com.example.boleme.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 只切换线程，不拆BaseEntity：请求在IO线程发出、主线程回调，由调用方看应答码
 */
public class ApiTransformer {

    public static <T> FlowableTransformer<T, T> create() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
