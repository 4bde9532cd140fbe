/*
 * Supplies a transformer that unwraps BaseEntity responses. The request subscribes on the IO
 * scheduler, and each response is checked against BaseEntity.SUCCESS: it either yields its data or
 * fails the stream with an ApiException. Results are then delivered on the main thread. With
 * ApiSubscriber downstream, a server failure arrives there as its code and message.
 */
package com.example.boleme.rx;

import com.example.boleme.model.BaseEntity;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 请求在IO线程发出、主线程回调；成功码取出data，其余码转为ApiException
 */
public class DefaultTransformer {

    public static <T> FlowableTransformer<BaseEntity<T>, T> transform() {
        return new FlowableTransformer<BaseEntity<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<BaseEntity<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .map(new Function<BaseEntity<T>, T>() {
                            @Override
                            public T apply(BaseEntity<T> entity) throws Exception {
                                // Calling equals on the constant means a null code counts as a
                                // failure instead of throwing NullPointerException.
                                if (!BaseEntity.SUCCESS.equals(entity.getCode())) {
                                    throw new ApiException(entity.getCode(), entity.getMsg());
                                }
                                // This map runs on the IO thread, before observeOn switches
                                // threads; an ApiException thrown above ends the stream and goes
                                // to the subscriber's onError.
                                return entity.getData();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
