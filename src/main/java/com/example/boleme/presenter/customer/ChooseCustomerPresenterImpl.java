/*
 * Loads a customer's cooperators page by page, lets the user pick some, and adds the picked ones
 * through the API. refresh fills the view's list. addRequestData turns the checked rows into a
 * comma-separated id string and gives it back to the view through onRequest without calling the
 * server. add sends a customer id and a cooperator string and reports the reply through
 * onAddResult. Loading is shown only around add.
 */
package com.example.boleme.presenter.customer;

import android.text.TextUtils;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.TotalCooperate;
import com.example.boleme.model.request.AddCooperatorRequest;
import com.example.boleme.model.request.CustomerQuery;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChooseCustomerPresenterImpl
        extends BasePresenter<ChooseCustomerContract.ChooseCustomerView>
        implements ChooseCustomerContract.ChooseCustomerPresenter
{
    public ChooseCustomerPresenterImpl(ChooseCustomerContract.ChooseCustomerView view)
    {
        super(view);
    }

    /**
     * Page number and size go out exactly as the strings given, with no parsing. isRefresh is not
     * sent and is returned with the result for the view to use.
     */
    @Override
    public void refresh(String customerId, String userName, String pageNum, String pageSize, final boolean isRefresh)
    {
        CustomerQuery request = new CustomerQuery();
        request.setCustomersId(customerId);
        request.setUserName(userName);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        apiStores.getCooperator(request)
                .compose(mView.<BaseEntity<TotalCooperate>>bindToLife())
                .compose(DefaultTransformer.<TotalCooperate>transform())
                .subscribeWith(new ApiSubscriber<TotalCooperate>()
                {
                    @Override
                    public void onNext(TotalCooperate ocean)
                    {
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
     * 添加协作人
     */
    @Override
    public void add(String customerId, String cooperatorId)
    {
        AddCooperatorRequest request = new AddCooperatorRequest();
        request.setCooperates(cooperatorId);
        request.setCustomersId(customerId);
        // Paired with dismissLoading in both callbacks below. This chain sets the IO and
        // main-thread schedulers itself instead of going through DefaultTransformer.
        mView.showLoading();
        ApiService apiStores = new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class);
        apiStores.addCooperator(request)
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
                        mView.onAddResult(baseEntity);
                    }
                });
    }

    @Override
    public void addRequestData(List<TotalCooperate.ListBean> data)
    {
        // Joins the ids of checked rows in list order with commas and no spaces; a comma goes
        // before every id except the first. Example: rows with ids 7 (checked), 9 (unchecked) and
        // 12 (checked) give "7,12".
        StringBuilder sbId = new StringBuilder();
        for(int i = 0;i<data.size();i++)
        {
            if(data.get(i).isCheck())
            {
                if(sbId.length()>0)sbId.append(",");
                sbId.append(data.get(i).getId());
            }
        }
        // An empty list, or one with nothing checked, leaves the builder empty. In that case the
        // user gets the "请选择协作人" toast and onRequest is not called.
        if(!TextUtils.isEmpty(sbId.toString()))
        {
            mView.onRequest(sbId.toString());
        }
        else
        {
            mView.showToast("请选择协作人");
        }
    }
}
