/*
 * Shows a customer's cooperators, removes one through the API, and opens the screen for adding
 * more. refresh pages the list into the view through customerQuery. del sends the record, customer
 * and cooperator ids and reports the reply through onDelResult, with loading shown until either
 * callback runs. toAddCooperatorActivity only navigates and makes no request.
 */
package com.example.boleme.presenter.customer;

import android.support.v4.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CooperatorList;
import com.example.boleme.model.request.AttachmentRequest;
import com.example.boleme.model.request.CustomerQuery;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.customer.AddCooperatorActivity;
import com.example.boleme.utils.AppManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Map;

public class CoordinatorPresenterImpl
        extends BasePresenter<CoordinatorContract.CoordinatorView>
        implements CoordinatorContract.CoordinatorPresenter
{
    public CoordinatorPresenterImpl(CoordinatorContract.CoordinatorView view) {
        super(view);
    }

    /**
     * Takes page size before page number, the reverse of the setter order below. Both ints become
     * decimal strings by concatenation, so pageNum 2 and pageSize 20 go out as "2" and "20".
     * isRefresh is only passed back to the view.
     */
    @Override
    public void refresh(String customerId, String userName,int pageSize,int pageNum, final boolean isRefresh)
    {
        CustomerQuery request = new CustomerQuery();
        request.setCustomersId(customerId);
        request.setUserName(userName);
        request.setPageNum(""+pageNum);
        request.setPageSize(""+pageSize);
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        // DefaultTransformer unwraps BaseEntity<CooperatorList>, so onNext receives the list
        // object itself.
        apiStores.customerQuery(request)
                .compose(mView.<BaseEntity<CooperatorList>>bindToLife())
                .compose(DefaultTransformer.<CooperatorList>transform())
                .subscribeWith(new ApiSubscriber<CooperatorList>()
                {
                    @Override
                    public void onNext(CooperatorList ocean)
                    {
                        // Drops the result once the view has detached.
                        if(isViewAttached())
                        {
                            mView.refreshData(ocean,isRefresh);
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
     * 删除协作人
     */
    @Override
    public void del(String id, String customerId,String cooperateId)
    {
        // The record id, customer id and cooperator id all go into one AttachmentRequest; none of
        // them is checked for null or empty here.
        AttachmentRequest request = new AttachmentRequest();
        request.setId(id);
        request.setCooperateId(cooperateId);
        request.setCustomersId(customerId);
        mView.showLoading();
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        apiStores.delCooperator(request)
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
                        mView.onDelResult(baseEntity);
                    }
                });
    }

    @Override
    public void toAddCooperatorActivity(String customerId,int num)
    {
        // Passes customerId, the int 3 under "type" and num to AddCooperatorActivity. Once boxed,
        // all three values are Serializable, as the map's value type requires.
        Map<String,Serializable> map = new ArrayMap<>();
        map.put("customerId",customerId);
        map.put("type",3);
        map.put("num",num);
        AppManager.jump(AddCooperatorActivity.class,map);
    }
}
