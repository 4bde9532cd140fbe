/*
 * Loads a page of reminders for one customer and passes it to the remind view, together with the
 * isRefresh flag the caller gave. The request goes through a freshly built ApiService, the view's
 * bindToLife transformer and DefaultTransformer, and results reach the view only while it is
 * attached.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.RemindEntity;
import com.example.boleme.model.request.RemindRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;

public class RemindPresenterImpl extends BasePresenter<RemindContract.RemindView>
        implements RemindContract.RemindPresenter {


    public RemindPresenterImpl(RemindContract.RemindView baseView) {
        super(baseView);
    }

    @Override
    public void getRemindInfo(final boolean isRefresh, String... str) {
        RemindRequest remindRequest = new RemindRequest();
        // str is positional: str[0] is the customer id, str[1] the page size and str[2] the page
        // number. Fewer than three values throws ArrayIndexOutOfBoundsException before any request
        // is made.
        remindRequest.setCustomerId(str[0]);
        remindRequest.setPageSize(str[1]);
        remindRequest.setPageNum(str[2]);
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getRemind(remindRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<RemindEntity>transform())
                .subscribeWith(new ApiSubscriber<RemindEntity>() {
                    @Override
                    public void onNext(RemindEntity remindEntity) {
                        if (isViewAttached()){
                            mView.onRemindResult(remindEntity, isRefresh);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }
}
