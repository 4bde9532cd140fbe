/*
 * Runs a two-step customer-info form. checkCompany validates the company fields, fills a single
 * AddCustomer and asks the view for contacts. checkContact then adds the contacts and sends either
 * a create or an update request. Which one is sent depends only on the id passed to checkCompany,
 * so checkCompany must succeed first. Both requests run on the io scheduler and deliver on the
 * Android main thread, hiding the loading indicator in either callback.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.request.AddCustomer;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.RetrofitUtils;
import com.example.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddInfoPresenterImpl extends BasePresenter<AddInfoContract.AddInfoView> implements AddInfoContract.AddInfoPresenter {

    /**
     * Created once in the constructor and reused, so each successful checkCompany overwrites its
     * company fields and the contacts from an earlier run stay until checkContact replaces them.
     */
    private AddCustomer addCustomer;
    private String id;

    public AddInfoPresenterImpl(AddInfoContract.AddInfoView view) {
        super(view);
        addCustomer = new AddCustomer();
    }

    @Override
    public void checkCompany(String id, String brand, String area, String province, String attribute, boolean isEnterprise,
                             String fullName, String industry, String describe, String address, String source, String phone) {
        // Fields are checked in this order, and only the first empty one is reported, each with
        // its own message; province and phone are optional. Nothing is written until all pass.
        if (StringUtils.isEmpty(brand)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(area)) {
            mView.showToast("请选择地区");
        } else if (StringUtils.isEmpty(attribute)) {
            mView.showToast("请选择客户属性");
        } else if (StringUtils.isEmpty(fullName)) {
            mView.showToast("请选择客户全称");
        } else if (StringUtils.isEmpty(industry)) {
            mView.showToast("请选择所属行业");
        } else if (StringUtils.isEmpty(describe)) {
            mView.showToast("请填写客户描述");
        } else if (StringUtils.isEmpty(address)) {
            mView.showToast("请输入公司地址");
        } else if (StringUtils.isEmpty(source)) {
            mView.showToast("请选择来源");
        } else {
            addCustomer.setId(id);
            addCustomer.setBrand(brand);
            addCustomer.setArea(area);
            addCustomer.setProvince(province);
            addCustomer.setAttribute(attribute);
            // isEnterprise maps to the headquarters value "是" when true and "否" otherwise.
            if (isEnterprise) {
                addCustomer.setHeadquarters("是");
            } else {
                addCustomer.setHeadquarters("否");
            }
            addCustomer.setCustomerCompany(fullName);
            addCustomer.setIndustry(industry);
            addCustomer.setCustomerSummary(describe);
            addCustomer.setCompanyAddress(address);
            addCustomer.setSource(source);
            addCustomer.setPhone(phone);
            // Moves the view to the contact step, which ends in checkContact.
            mView.addContact();
        }
    }

    @Override
    public void checkContact(List<AddCustomer.ContactsBean> contact) {
        addCustomer.setContacts(contact);
        // An empty id from checkCompany marks a new record, so addInfo posts it; a non-empty id
        // makes updateInfo send the change for that record.
        if (StringUtils.isEmpty(addCustomer.getId())) {
            addInfo();
        } else {
            updateInfo();
        }
    }

    @Override
    public void addInfo() {
        mView.showLoading();
        // The request runs on Schedulers.io() and its results arrive on the main thread, so the
        // callbacks can update the view directly.
        new RetrofitUtils("http://crm-gateway.example/crm/api/").createService(ApiService.class)
                .addInfo(addCustomer)
                .compose(mView.<BaseEntity>bindToLife())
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
                        mView.onAddResult(baseEntity);
                    }
                });
    }

    @Override
    public void updateInfo() {
        mView.showLoading();
        new RetrofitUtils("http://crm-gateway.example/crm/api/").createService(ApiService.class)
                .updateInfo(addCustomer)
                .compose(mView.<BaseEntity>bindToLife())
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
                        // A successful update reports through onUpdateResult, separate from the
                        // onAddResult used by addInfo.
                        mView.dismissLoading();
                        mView.onUpdateResult(baseEntity);
                    }
                });
    }
}
