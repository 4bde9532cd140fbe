/*
 * Presenter for the main customer list. It turns the view's filters, paging, sort and type into a
 * CustomerListRequest, loads the list and the filter options over Retrofit, and returns them or
 * error codes to the view given to the constructor. The navigation methods open the add, detail
 * and search screens through AppManager.jump, each with one extra. The three pop…EventClick
 * methods only send Umeng analytics events for taps in the all, sort and filter menus, chosen by
 * exact match on the tapped text.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.request.BaseRequest;
import com.example.boleme.model.request.CustomerListRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.customer.AddCustomerActivity;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;
import com.example.boleme.ui.activity.customer.CustomerSearchActivity;
import com.example.boleme.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

public class CustomerPresenterImpl extends BasePresenter<CustomerContract.CustomerView> implements CustomerContract.CustomerPresenter {

    public CustomerPresenterImpl(CustomerContract.CustomerView view) {
        super(view);
    }

    /**
     * Same request shape as the ocean list plus a type field. For example, pageIndex 1 and
     * pageSize 10 go out as "1" and "10", and isRefresh rides through to refreshData without being
     * sent.
     */
    @Override
    public void refresh(CustomerListRequest.CustomerBean customer, CustomerListRequest.ActionBean attentionList, String type, int pageSize, int pageIndex, String sort, final boolean isRefresh) {
        CustomerListRequest request = new CustomerListRequest();
        request.setCustomer(customer);
        request.setAction(attentionList);
        request.setPageNum(pageIndex + "");
        request.setPageSize(pageSize + "");
        request.setSort(sort);
        request.setType(type);
        new RetrofitUtils("http://gateway.example/crm/api/")
                .createService(ApiService.class)
                .getCustomerList(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerList>transform())
                .subscribeWith(new ApiSubscriber<CustomerList>() {
                    @Override
                    public void onNext(CustomerList homeEntity) {
                        // Responses that arrive after the view detaches are discarded, while
                        // errors are forwarded without that check.
                        if (isViewAttached()) {
                            mView.refreshData(homeEntity, isRefresh);

                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);

                    }
                });

    }

    /**
     * isOcean "0" asks getChooseData for the customer-list filter set, as opposed to "1" in the
     * ocean presenter. Loading is shown here and dismissed in either callback, before the
     * attachment check.
     */
    @Override
    public void getChooseData() {
        mView.showLoading();
        BaseRequest request = new BaseRequest();
        request.setIsOcean("0");
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getChooseData(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerChoose>transform())
                .subscribeWith(new ApiSubscriber<CustomerChoose>() {
                    @Override
                    public void onNext(CustomerChoose homeEntity) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.setChooseData(homeEntity);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }



    /**
     * The extra keys and values here ("type" 1, "customerId", "tag" 1) must match what each target
     * screen expects to read.
     */
    @Override
    public void toAddCustomerActivity() {
        AppManager.jump(AddCustomerActivity.class, "type", 1);

    }

    @Override
    public void toDetailActivity(String id) {
        AppManager.jump(CustomerDetailActivity.class, "customerId", id);

    }

    @Override
    public void toSearchActivity() {
        AppManager.jump(CustomerSearchActivity.class, "tag", 1);
    }

    /**
     * Matches the tapped text with equals, so a null str throws NullPointerException and any other
     * text logs nothing. The third menu entry is logged under the shorter label 客户_7天没跟进的客户.
     */
    @Override
    public void popAllEventClick(String str) {
        if (str.equals("我的客户")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "customer_myreturn", "客户_我的客户");
        } else if (str.equals("我协作的客户")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "customer_xzkh", "客户_我协作的客户");
        } else if (str.equals("超过七天没跟进的客户")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "customer_7tmgj", "客户_7天没跟进的客户");
        }
    }

    /**
     * Follows the same matching rules as popAllEventClick. "实际跟进时间倒序" is logged with the 倒序 suffix
     * dropped from the event label.
     */
    @Override
    public void popSortEventClick(String str) {
        if (str.equals("不限")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "customer_sort_unlimited", "客户_排序_不限");
        } else if (str.equals("实际跟进时间倒序")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "customer_sort_sjgj", "客户_排序_实际跟进时间");
        } else if (str.equals("预计成交金额")) {
            MobclickAgent.onEvent(MyApplication.AppContext, "customer_sort_yjcj", "客户_排序_预计成交金额");
        }
    }


    /**
     * Mirrors the ocean presenter's filter reporting with customer_ ids, and adds 所属部门 and 负责人,
     * which the ocean version lacks. Labels must match exactly: unknown text logs nothing, and a
     * null label throws NullPointerException.
     */
    @Override
    public void popChooseEventClick(String textItem) {
        switch (textItem) {
            case "所属部门":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_bm", "客户_筛选_所属部门");
                break;
            case "负责人":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_fzr", "客户_筛选_负责人");
                break;
            case "区域":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_qy", "客户_筛选_区域");
                break;
            case "客户级别":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_khjb", "客户_筛选_客户级别");
                break;
            case "客户来源":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_khly", "客户_筛选_客户来源");
                break;
            case "客户属性":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_khsx", "客户_筛选_客户属性");
                break;
            case "所属行业":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_sshy", "客户_筛选_所属行业");
                break;
            case "新潮子公司":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_zgs", "客户_筛选_新潮子公司");
                break;
            case "跟进状态":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_gjzt", "客户_筛选_跟进状态");
                break;
            case "对我媒体态度":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_dwmttd", "客户_筛选_对我媒体态度");
                break;
            case "实际跟进时间":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_sjgjsj", "客户_筛选_实际跟进时间");
                break;
            case "附件":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_fj", "客户_筛选_附件");
                break;
            case "见面":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_jm", "客户_筛选_见面");
                break;
            case "加微信":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_jwx", "客户_筛选_加微信");
                break;
            case "吃饭":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_cf", "客户_筛选_吃饭");
                break;
            case "送花":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_sh", "客户_筛选_送花");
                break;
            case "办公室安屏":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_bgsap", "客户_筛选_办公室安屏");
                break;
            case "家安屏":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_jap", "客户_筛选_家安屏");
                break;
            case "提交方案":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_tjfa", "客户_筛选_提交方案");
                break;
            case "成交":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_cj", "客户_筛选_成交");
                break;
            case "转介绍":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_zjs", "客户_筛选_转介绍");
                break;
            case "送广告":
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_sgg", "客户_筛选_送广告");
                break;
            // Menu labels not listed above are ignored.
            default:
                break;
        }
    }

}
