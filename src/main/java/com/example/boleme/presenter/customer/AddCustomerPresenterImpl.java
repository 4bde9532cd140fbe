/*
 * Drives a multi-step customer form against the CRM API. checkCompany validates and stores the
 * company fields, then asks the view for the action step. checkAction does the same and asks for
 * the executor step, and checkExecutor stores the executor data and asks for contacts.
 * checkContact puts all of it into one AddCustomer and posts it as a create or an update. The
 * steps share the fields type, action, executor and addCustomer, so they must run in that order on
 * the same presenter instance. queryCompany loads child-company data on its own, and each request
 * shows loading first and dismisses it in both callbacks.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.ChildCompany;
import com.example.boleme.model.request.AddCustomer;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.ApiTransformer;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.example.utils.StringUtils;

import java.util.List;

/**
 * Holds one in-progress customer across the steps; the same objects are reused for every
 * submission made through this presenter, so each run overwrites the values of the last.
 */
public class AddCustomerPresenterImpl extends BasePresenter<AddCustomerContract.AddCustomerView> implements AddCustomerContract.AddCustomerPresenter {

    /**
     * Set by checkCompany and read by checkContact: 1 sends a create request, any other value an
     * update. It stays 0 until checkCompany runs, which would route to update.
     */
    private int type;
    /**
     * Filled by checkExecutor but attached to addCustomer only in checkContact.
     */
    private AddCustomer.ExecutorBean executor = new AddCustomer.ExecutorBean();
    /**
     * Filled by checkAction but attached to addCustomer only in checkContact.
     */
    private AddCustomer.ActionBean action = new AddCustomer.ActionBean();
    private AddCustomer addCustomer = new AddCustomer();

    public AddCustomerPresenterImpl(AddCustomerContract.AddCustomerView view) {
        super(view);
    }

    @Override
    public void queryCompany() {
        // Loading is shown before the request and dismissed in both onNext and onError, so neither
        // outcome leaves the indicator up.
        mView.showLoading();
        // A new service is built for each call, and the result passes through the view's
        // bindToLife transformer and then DefaultTransformer before reaching the subscriber.
        new RetrofitUtils("http://crm-gateway.example/crm/api/").createService(ApiService.class)
                .getChildCompany()
                .compose(mView.<ChildCompany>bindToLife())
                .compose(DefaultTransformer.<ChildCompany>transform())
                .subscribeWith(new ApiSubscriber<ChildCompany>() {
                    @Override
                    public void onNext(ChildCompany company) {
                        mView.dismissLoading();
                        mView.onCompanyResult(company);
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void checkCompany(int type, String status, String id, String brand, String area, String province, String attribute, boolean isHead, String fullName, String industry, String describe,
                             String address, String source, String level, String money, String followStatus, String childCompany, String tel, String attitude, String dutyUserId, String dutyDepartmentId, String belong) {
        // type is stored before validation, so it changes even when a required field is missing
        // and nothing else is saved.
        this.type = type;
        // Required fields are checked in this order, and only the first empty one is reported,
        // always with the same required-field toast; nothing is written to addCustomer until all
        // pass. Example: brand "A" with area empty shows one toast and leaves addCustomer
        // unchanged. status, id, province, tel and belong are not checked.
        if (StringUtils.isEmpty(brand)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(area)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(attribute)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(fullName)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(industry)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(describe)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(address)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(source)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(level)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(money)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(followStatus)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(childCompany)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(attitude)) {
            mView.showToast("\"*\"为必填项");
        } else {
            // Duty user and duty department are required for every type except 5; for type 5 they
            // may be empty and are still copied below.
            if (type != 5) {
                if (StringUtils.isEmpty(dutyUserId)) {
                    mView.showToast("\"*\"为必填项");
                    return;
                } else if (StringUtils.isEmpty(dutyDepartmentId)) {
                    mView.showToast("\"*\"为必填项");
                    return;
                }
            }
            addCustomer.setBelong(belong);
            addCustomer.setStatus(status);
            addCustomer.setId(id);
            addCustomer.setBrand(brand);
            addCustomer.setArea(area);
            addCustomer.setProvince(province);
            addCustomer.setAttribute(attribute);
            // The boolean becomes the string "是" when true and "否" when false.
            if (isHead) {
                addCustomer.setHeadquarters("是");
            } else {
                addCustomer.setHeadquarters("否");
            }
            addCustomer.setCustomerCompany(fullName);
            addCustomer.setIndustry(industry);
            addCustomer.setCustomerSummary(describe);
            addCustomer.setCompanyAddress(address);
            addCustomer.setSource(source);
            addCustomer.setLevel(level);
            addCustomer.setExpectMoney(money);
            addCustomer.setFollowStatus(followStatus);
            // The selected child company is sent as the organization id.
            addCustomer.setOrganizationId(childCompany);
            addCustomer.setPhone(tel);
            addCustomer.setAttitude(attitude);
            addCustomer.setUserId(dutyUserId);
            addCustomer.setDepartmentId(dutyDepartmentId);
            // Moves the view to the action step, which continues in checkAction.
            mView.addAction();
        }
    }

    @Override
    public void checkAction(String id, String meet, String weChat, String dinner, String gift, String office, String home, String advertise, String submitPlan, String deal, String introduce) {
        // All ten action values are required, checked in this order with the first empty one
        // producing the toast; id is not checked.
        if (StringUtils.isEmpty(meet)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(weChat)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(dinner)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(gift)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(office)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(home)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(advertise)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(submitPlan)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(deal)) {
            mView.showToast("\"*\"为必填项");
        } else if (StringUtils.isEmpty(introduce)) {
            mView.showToast("\"*\"为必填项");
        } else {
            action.setId(id);
            action.setMeet(meet);
            action.setWechat(weChat);
            action.setDinner(dinner);
            action.setGifts(gift);
            action.setOffice(office);
            action.setHome(home);
            action.setAdvertisement(advertise);
            action.setSubmitPlan(submitPlan);
            action.setDeal(deal);
            action.setIntroduce(introduce);
            mView.addExecutor();
        }
    }

    @Override
    public void checkExecutor(String id, String userName, String tel, String sex, String department, String role, String wechat, String email) {
        // No validation here: every executor value, empty or not, is copied and the view moves on
        // to the contact step.
        executor.setContactName(userName);
        executor.setDepartment(department);
        executor.setEmail(email);
        executor.setJob(role);
        executor.setPhone(tel);
        executor.setSex(sex);
        executor.setWechat(wechat);
        executor.setId(id);
        mView.addContact();
    }

    @Override
    public void checkContact(List<AddCustomer.ContactsBean> contact) {
        // Attaches the contacts and the action and executor built by earlier steps; if checkAction
        // or checkExecutor never ran, the blank beans created with the fields are sent.
        addCustomer.setContacts(contact);
        addCustomer.setAction(action);
        addCustomer.setExecutor(executor);
        // type 1 creates a customer; every other type, including 5, updates one.
        if (type == 1) {
            addCustomer();
        } else {
            updateCustomer();
        }
    }

    @Override
    public void addCustomer() {
        mView.showLoading();
        // Unlike queryCompany, the response goes through ApiTransformer.create() rather than
        // DefaultTransformer.
        new RetrofitUtils("http://crm-gateway.example/crm/api/").createService(ApiService.class)
                .addCustomer(addCustomer)
                .compose(mView.<BaseEntity>bindToLife())
                .compose(ApiTransformer.<BaseEntity>create())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        // Only a successful create removes the "customer" preference entry, and it
                        // does so before onAddResult runs.
                        PreferencesUtils.remove(AppManager.appContext(), "customer");
                        mView.onAddResult(baseEntity);
                    }
                });
    }

    @Override
    public void updateCustomer() {
        mView.showLoading();
        new RetrofitUtils("http://crm-gateway.example/crm/api/").createService(ApiService.class)
                .updateCustomer(addCustomer)
                .compose(mView.<BaseEntity>bindToLife())
                .compose(ApiTransformer.<BaseEntity>create())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        // A successful update reports through onEditResult and leaves the
                        // "customer" preference entry in place.
                        mView.onEditResult(baseEntity);
                    }
                });
    }

}
