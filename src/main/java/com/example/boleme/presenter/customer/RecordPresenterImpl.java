/*
 * Presents the follow-up record screen. It loads pages of follow-up records, loads the
 * follow-person choices, and searches departments or people, passing each result to the bound
 * view. It also reports filter-menu taps to Umeng analytics. Each request method builds its
 * request object, creates a fresh ApiService from RetrofitUtils with the same base URL, applies
 * the view's bindToLife transformer and then DefaultTransformer, and subscribes with an
 * ApiSubscriber whose onNext forwards to the view. The class keeps no state of its own beyond the
 * view held by BasePresenter.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.model.customer.FollowPerson;
import com.example.boleme.model.request.PopSearch;
import com.example.boleme.model.request.RecordRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.umeng.analytics.MobclickAgent;

public class RecordPresenterImpl extends BasePresenter<RecordContract.RecordView>
        implements RecordContract.RecordPresenter {


    public RecordPresenterImpl(RecordContract.RecordView baseView) {
        super(baseView);
    }

    @Override
    public void refresh(String dateType, String type, String deptId, String userId, int pageSize, int num,boolean tag) {
        RecordRequest request = new RecordRequest();
        // Page number and size are sent as strings: concatenation with "" turns num 3 into "3" and
        // pageSize 20 into "20".
        request.setPageNum(num + "");
        request.setPageSize(pageSize + "");
        request.setDateType(dateType);
        request.setType(type);
        request.setDepartmentId(deptId);
        // userId goes into the request's id field, and deptId and userId are copied as given, null
        // included.
        request.setId(userId);
        // The view's bindToLife transformer is composed before DefaultTransformer, so it applies
        // to the raw service call first.
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getAllRecord(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerRecord>transform())
                .subscribeWith(new ApiSubscriber<CustomerRecord>() {
                    @Override
                    public void onNext(CustomerRecord customerRecord) {
                        // The response can arrive after the view has detached, so the record is
                        // handed over only while isViewAttached() is true; tag goes back unchanged
                        // alongside it.
                        if (isViewAttached()) {
                            mView.refreshData(customerRecord, tag);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        // Errors go straight to the view with the code and message this callback
                        // receives.
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }


    @Override
    public void getChooseData() {
        // The loading indicator shown here is hidden on both the success and the error path below.
        mView.showLoading();
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getFollowPerson()
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<FollowPerson>transform())
                .subscribeWith(new ApiSubscriber<FollowPerson>() {
                    @Override
                    public void onNext(FollowPerson followPerson) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onFollowResult(followPerson);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }
                });

    }

    @Override
    public void searchDept(String deptName) {
        // Only the department field of PopSearch is set; searchPerson sets only the user name
        // instead.
        PopSearch popSearch = new PopSearch();
        popSearch.setDepartment(deptName);
        new RetrofitUtils("http://gateway.example/crm/api/")
                .createService(ApiService.class).searchDept(popSearch)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<FollowPerson.ListBean>transform())
                .subscribeWith(new ApiSubscriber<FollowPerson.ListBean>() {
                    @Override
                    public void onNext(FollowPerson.ListBean followPerson) {
                        if (isViewAttached()) {
                            mView.onSearchDeptResult(followPerson);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    @Override
    public void searchPerson(String name) {
        PopSearch popSearch = new PopSearch();
        popSearch.setUserName(name);
        new RetrofitUtils("http://gateway.example/crm/api/")
                .createService(ApiService.class).searchPerson(popSearch)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<FollowPerson.ListBean>transform())
                .subscribeWith(new ApiSubscriber<FollowPerson.ListBean>() {
                    @Override
                    public void onNext(FollowPerson.ListBean followPerson) {
                        if (isViewAttached()) {
                            mView.onSearchPersonResult(followPerson);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    @Override
    public void popTimeEventClick(String name) {
        // Each of the four recognised time-filter labels sends one Umeng event with an event id
        // and a readable label, and any other name sends nothing. name must not be null, since
        // equals is called on it.
        if (name.equals("不限")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_time_bx", "跟进过程_时间_不限");
        } else if (name.equals("今天")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_time_today", "跟进过程_时间_今天");
        } else if (name.equals("昨天")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_time_yesterday", "跟进过程_时间_昨天");
        } else if (name.equals("本周")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_time_week", "跟进过程_时间_本周");
        }
    }

    @Override
    public void popTypeEventClick(String name) {
        // Same pattern for the follow-up type filter: three labels map to three event ids, and
        // other names are ignored.
        if (name.equals("不限")){
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjlx_bx", "跟进过程_跟进类型_不限");
        }else if (name.equals("非面访")){
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjlx_fmf", "跟进过程_跟进类型_非面访");
        }else if (name.equals("面访")){
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjlx_mf", "跟进过程_跟进类型_面访");
        }
    }

    @Override
    public void popPersonEventClick(String name) {
        // Only the department and person tab labels are tracked; any other name sends no event.
        if (name.equals("部门")){
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjr_bm", "跟进过程_跟进人_部门");
        }else if (name.equals("人员")){
            MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjr_ry", "跟进过程_跟进人_人员");
        }
    }
}
