/*
 * Builds customer requests, sends them through a Retrofit ApiService and reports the results to a
 * CheckRepeatView. The four calls are a paged duplicate-customer search, two claim calls and a
 * detail fetch that opens the add-customer screen. Every method creates its own ApiService and
 * passes the stream through the view's bindToLife transformer before subscribing. The claim calls
 * and the detail fetch show a loading indicator first and dismiss it on both success and error;
 * the paged search shows none. Results and errors all go to the view held by BasePresenter as
 * mView.
 */
package com.example.boleme.presenter.customer;

import android.support.v4.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CheckRepeat;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.request.CheckRepeatRequest;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.customer.AddCustomerActivity;
import com.example.boleme.utils.AppManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Map;

public class CheckRepeatPresenterImpl
        extends BasePresenter<CheckRepeatContract.CheckRepeatView>
        implements CheckRepeatContract.CheckRepeatPresenter
{
    public CheckRepeatPresenterImpl(CheckRepeatContract.CheckRepeatView view)
    {
        super(view);
    }

    /**
     * Expects at least six strings in a fixed order: area, brand, attribute, company, page number,
     * page size. With fewer, it throws ArrayIndexOutOfBoundsException before any request is made.
     * The tag is never sent and comes back unchanged with the result.
     */
    @Override
    public void refresh(final boolean tag, String... data)
    {
        CheckRepeatRequest repeat = new CheckRepeatRequest();
        CheckRepeatRequest.CustomerBean customerBean = new CheckRepeatRequest.CustomerBean();
        customerBean.setAttribute(data[2]);
        customerBean.setBrand(data[1]);
        customerBean.setArea(data[0]);
        customerBean.setCustomerCompany(data[3]);
        repeat.setPageNum(data[4]);
        repeat.setPageSize(data[5]);
        repeat.setCustomer(customerBean);
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        // DefaultTransformer turns the BaseEntity<CheckRepeat> stream into a CheckRepeat stream,
        // so onNext receives the payload itself rather than the wrapper.
        apiStores.getCheckData(repeat)
                .compose(mView.<BaseEntity<CheckRepeat>>bindToLife())
                .compose(DefaultTransformer.<CheckRepeat>transform())
                .subscribeWith(new ApiSubscriber<CheckRepeat>()
                {
                    @Override
                    public void onNext(CheckRepeat checkRepeat)
                    {
                        // Drops the result once the view has detached, so refreshData is only
                        // called on an attached view.
                        if(isViewAttached())
                        {
                            mView.refreshData(checkRepeat, tag);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg)
                    {
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }
    /**
     * 抢客户
     */
    @Override
    public void robCustomer(String customerId)
    {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        // The indicator shown here is dismissed in both onError and onNext, so either outcome ends
        // it.
        mView.showLoading();
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        // Unlike the search, this chain sets its own threads: the request runs on the IO scheduler
        // and both callbacks run on the Android main thread, where the view can be updated.
        apiStores.robCustomer(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>()
                {
                    @Override
                    protected void onError(String errorCode, String errorMsg)
                    {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity)
                    {
                        mView.dismissLoading();
                        mView.onRobResult(baseEntity);
                    }
                });
    }

    /**
     * Same flow as robCustomer but against the robCustomerInfo endpoint. Its result also goes to
     * onRobResult, so the view gets the same callback from both calls.
     */
    @Override
    public void robCustomerInfo(String customerId)
    {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        apiStores.robCustomerInfo(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>()
                {
                    @Override
                    public void onNext(BaseEntity entity)
                    {
                        // Dismisses the indicator before the attach check, so the loading call is
                        // made even when the result itself is dropped.
                        mView.dismissLoading();
                        if(isViewAttached())
                        {
                            mView.onRobResult(entity);
                        }
                    }
                    @Override
                    protected void onError(String errorCode, String errorMsg)
                    {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }
    /**
     * Fetches one customer's detail by id and, on success, hands it to toAddCustomerAty instead of
     * to the view; errors reach the view as in the other calls.
     */
    @Override
    public void getInfoDetail(String customerId)
    {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        apiStores.getInfoDetail(request)
                .compose(mView.<BaseEntity<InfoDetail>>bindToLife())
                .compose(DefaultTransformer.<InfoDetail>transform())
                .subscribeWith(new ApiSubscriber<InfoDetail>()
                {
                    @Override
                    public void onNext(InfoDetail list)
                    {
                        mView.dismissLoading();
                        if(isViewAttached())
                        {
                            toAddCustomerAty(list);
                        }
                    }
                    @Override
                    protected void onError(String errorCode, String errorMsg)
                    {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Opens AddCustomerActivity through AppManager.jump with two extras: the int 4 under "type"
     * and the fetched detail under "customer". InfoDetail has to be Serializable to fit this map's
     * value type.
     */
    private void toAddCustomerAty(InfoDetail infoDetail)
    {
        Map<String,Serializable> map = new ArrayMap<>();
        map.put("type",4);
        map.put("customer",infoDetail);
        AppManager.jump(AddCustomerActivity.class,map);
    }
}
