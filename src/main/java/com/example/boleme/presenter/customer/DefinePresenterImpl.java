/*
 * Loads and saves a customer field configuration that is split into an enabled list and a pending
 * list. refresh sends the isOcean flag, shows loading and hands the returned DefineList to the
 * view. save copies each pending entry and then each enabled entry into one DefineRequest by
 * matching its name, posts that request and passes the server reply to onSaveResult. Both calls
 * build a fresh Retrofit service and, on failure, dismiss loading and forward the code and message
 * to the view's onError. The view is held by the BasePresenter superclass as mView and must
 * provide bindToLife, showLoading and dismissLoading.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.DefineList;
import com.example.boleme.model.request.BaseRequest;
import com.example.boleme.model.request.DefineRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Bound to the single DefineView given at construction, and every callback below reports back to
 * that view.
 */
public class DefinePresenterImpl extends BasePresenter<DefineContract.DefineView> implements DefineContract.DefinePresenter {

    public DefinePresenterImpl(DefineContract.DefineView view) {
        super(view);
    }

    @Override
    public void refresh(String isOcean) {
        // The request carries only the isOcean flag, which is stored unchanged.
        BaseRequest request = new BaseRequest();
        request.setIsOcean(isOcean);
        // Loading is shown before the call and dismissed in both onNext and onError, so either
        // outcome closes the indicator.
        mView.showLoading();
        // A new service instance is built on every refresh. The view's bindToLife transformer is
        // applied first, then the shared DefaultTransformer, and subscribeWith starts the request.
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .getDefineData(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<DefineList>() {
                    @Override
                    public void onNext(DefineList list) {
                        // Loading is dismissed before the attachment check, and the data is pushed
                        // only while a view is still attached, so a view detached mid-request gets
                        // no refreshData call.
                        mView.dismissLoading();
                        if (isViewAttached()){
                            mView.refreshData(list);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void save(List<DefineList.UnChosedListBean> unUseList,
                     List<DefineList.ChoseListBean> useList,String tag) {
        DefineRequest request = new DefineRequest();
        // tag becomes the request's isOcean value, the same flag that refresh sends.
        request.setIsOcean(tag);
        // 待启用
        setData(unUseList, request);
        // 已启用
        setUseData(useList, request);
        // Unlike refresh, this chain sets its own schedulers: the call is subscribed on the io
        // scheduler and observed on the Android main thread, so the view callbacks run on the main
        // thread.
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .saveDefineData(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        // The whole BaseEntity is passed on to the view; no field of it is checked
                        // here.
                        mView.onSaveResult(baseEntity);
                    }
                });
    }

    /**
     * Copies each enabled entry's chose value into the request field whose display name it
     * matches. Names that match no case are skipped, and a later entry with the same name
     * overwrites an earlier one. An empty list leaves the request untouched, and a null name makes
     * the String switch throw NullPointerException.
     */
    private void setUseData(List<DefineList.ChoseListBean> useList, DefineRequest request) {
        // 按字段名称写入请求
        for (int i = 0; i < useList.size(); i++) {
            // Matching uses String equality on the exact display text, so any difference in
            // spelling or spacing drops the entry silently.
            switch (useList.get(i).getName()) {
                case "跟进状态":
                    request.setFollowStatus(useList.get(i).getChose());
                    break;
                case "客户级别":
                    request.setLevel(useList.get(i).getChose());
                    break;
                case "所属部门":
                    request.setDepartmentId(useList.get(i).getChose());
                    break;
                case "送广告":
                    request.setAdvertisement(useList.get(i).getChose());
                    break;
                case "负责人":
                    request.setChargerId(useList.get(i).getChose());
                    break;
                case "区域":
                    request.setArea(useList.get(i).getChose());
                    break;
                case "客户来源":
                    request.setSource(useList.get(i).getChose());
                    break;
                case "所属行业":
                    request.setIndustry(useList.get(i).getChose());
                    break;
                case "客户属性":
                    request.setAttribute(useList.get(i).getChose());
                    break;
                case "新潮子公司":
                    request.setOrganizationId(useList.get(i).getChose());
                    break;
                case "见面":
                    request.setMeet(useList.get(i).getChose());
                    break;
                case "加微信":
                    request.setWechat(useList.get(i).getChose());
                    break;
                case "吃饭":
                    request.setDinner(useList.get(i).getChose());
                    break;
                case "送花":
                    request.setGifts(useList.get(i).getChose());
                    break;
                case "办公室安屏":
                    request.setOffice(useList.get(i).getChose());
                    break;
                case "家安屏":
                    request.setHome(useList.get(i).getChose());
                    break;
                case "提交方案":
                    request.setSubmitPlan(useList.get(i).getChose());
                    break;
                case "成交":
                    request.setDeal(useList.get(i).getChose());
                    break;
                case "转介绍":
                    request.setIntroduce(useList.get(i).getChose());
                    break;
                case "实际跟进时间":
                    request.setReallyTime(useList.get(i).getChose());
                    break;
                case "附件":
                    request.setAttachment(useList.get(i).getChose());
                    break;
                case "所属公海":
                    request.setOceanBelong(useList.get(i).getChose());
                    break;
                case "对我媒体态度":
                    request.setAttitude(useList.get(i).getChose());
                    break;
            }
        }
    }

    /**
     * Applies the same name-to-setter mapping as setUseData, but to pending entries. Because save
     * calls this method first, any field set here can be overwritten by an enabled entry with the
     * same name. The two switches hold the same labels, so a label added to only one of them would
     * be written only from that list.
     */
    private void setData(List<DefineList.UnChosedListBean> unUseList, DefineRequest request) {
        // 按字段名称写入请求
        for (int i = 0; i < unUseList.size(); i++) {
            switch (unUseList.get(i).getName()) {
                case "跟进状态":
                    request.setFollowStatus(unUseList.get(i).getChose());
                    break;
                case "客户级别":
                    request.setLevel(unUseList.get(i).getChose());
                    break;
                case "所属部门":
                    request.setDepartmentId(unUseList.get(i).getChose());
                    break;
                case "送广告":
                    request.setAdvertisement(unUseList.get(i).getChose());
                    break;
                case "负责人":
                    request.setChargerId(unUseList.get(i).getChose());
                    break;
                case "区域":
                    request.setArea(unUseList.get(i).getChose());
                    break;
                case "客户来源":
                    request.setSource(unUseList.get(i).getChose());
                    break;
                case "所属行业":
                    request.setIndustry(unUseList.get(i).getChose());
                    break;
                case "客户属性":
                    request.setAttribute(unUseList.get(i).getChose());
                    break;
                case "新潮子公司":
                    request.setOrganizationId(unUseList.get(i).getChose());
                    break;
                case "见面":
                    request.setMeet(unUseList.get(i).getChose());
                    break;
                case "加微信":
                    request.setWechat(unUseList.get(i).getChose());
                    break;
                case "吃饭":
                    request.setDinner(unUseList.get(i).getChose());
                    break;
                case "送花":
                    request.setGifts(unUseList.get(i).getChose());
                    break;
                case "办公室安屏":
                    request.setOffice(unUseList.get(i).getChose());
                    break;
                case "家安屏":
                    request.setHome(unUseList.get(i).getChose());
                    break;
                case "提交方案":
                    request.setSubmitPlan(unUseList.get(i).getChose());
                    break;
                case "成交":
                    request.setDeal(unUseList.get(i).getChose());
                    break;
                case "转介绍":
                    request.setIntroduce(unUseList.get(i).getChose());
                    break;
                case "实际跟进时间":
                    request.setReallyTime(unUseList.get(i).getChose());
                    break;
                case "附件":
                    request.setAttachment(unUseList.get(i).getChose());
                    break;
                case "所属公海":
                    request.setOceanBelong(unUseList.get(i).getChose());
                    break;
                case "对我媒体态度":
                    request.setAttitude(unUseList.get(i).getChose());
                    break;
            }
        }
    }
}
