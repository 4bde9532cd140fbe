/*
 * Validates a reminder form and posts it to the API as a RemindRequest, with loading shown until
 * either callback fires; the request runs on the io scheduler and its result comes back on the
 * main thread.
 */
package com.example.boleme.presenter.customer;

import android.text.TextUtils;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.request.RemindRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddRemindPresenterImpl extends BasePresenter<AddRemindContract.AddRemindView> implements AddRemindContract.AddRemindPresenter {

    public AddRemindPresenterImpl(AddRemindContract.AddRemindView view) {
        super(view);
    }

    @Override
    public void submitRemindInfo(String... msg) {
        // msg is read by position: index 2 is the reminder content and index 3 the time, both
        // required, with content checked first. TextUtils.isEmpty treats null as empty. Reading an
        // index past the end of the array throws ArrayIndexOutOfBoundsException, so callers pass
        // four values.
        if (TextUtils.isEmpty(msg[2])) {
            mView.showToast("请输入提醒内容");
        } else if (TextUtils.isEmpty(msg[3])) {
            mView.showToast("请选择提醒时间");
        } else {
            // The first two values go in swapped order: msg[1] is the constructor's first argument
            // and msg[0] its second.
            RemindRequest request = new RemindRequest(msg[1], msg[0], msg[2], msg[3]);
            mView.showLoading();
            new RetrofitUtils("http://crm-gateway.example/crm/api/").createService(ApiService.class)
                    .addRemind(request)
                    .compose(mView.<BaseEntity>bindToLife())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ApiSubscriber<BaseEntity>() {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            mView.dismissLoading();
                            mView.onRemindResult(baseEntity);
                        }

                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            mView.dismissLoading();
                            mView.onError(errorCode, errorMsg);
                        }
                    });
        }
    }
}
