/*
 * Runs the searches behind brand choosing and hands each result to the view. refresh starts a
 * brand search at page 1 and keeps its text and industry, which loadMore reuses for later pages,
 * so refresh has to come first. The other calls query company data and customer lists on their
 * own. Each request is tied to the view's life through bindToLife; success callbacks hand data to
 * the view only while it is attached, while errors go to it unchecked.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.BrandChoose;
import com.example.boleme.model.customer.ChildCompany;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.request.BrandChooseRequest;
import com.example.boleme.model.request.CompanyRequest;
import com.example.boleme.model.request.CustomerListRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;

public class BrandChoosePresenterImpl extends BasePresenter<BrandChooseContract.BrandChooseView> implements BrandChooseContract.BrandChoosePresenter {

    /**
     * The text and industry of the last brand search, which its further pages keep.
     */
    private String name;
    private String industry;

    public BrandChoosePresenterImpl(BrandChooseContract.BrandChooseView view) {
        super(view);
    }

    /**
     * Always asks for page 1 with 20 rows; storing name and industry first lets loadMore ask for
     * later pages of this same search.
     */
    @Override
    public void refresh(String name, String industry) {
        this.name = name;
        this.industry = industry;
        BrandChooseRequest brandChooseRequest = new BrandChooseRequest();
        brandChooseRequest.setPageNum("1");
        brandChooseRequest.setPageSize("20");
        brandChooseRequest.setIndustry(industry);
        brandChooseRequest.setName(name);

        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).getBrandData(brandChooseRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<BrandChoose>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BrandChoose checkRepeat) {
                        if (isViewAttached()) {
                            mView.refreshData(checkRepeat);
                        }
                    }

                });
    }

    /**
     * Searches companies by name, page 1 of 20. The result type is BrandChoose and it goes to
     * refreshData just like a brand search, while the stored name and industry stay as they were,
     * so a later loadMore still pages the last brand search.
     */
    @Override
    public void queryCompany(String companyName) {
        CompanyRequest companyRequest = new CompanyRequest();
        companyRequest.setPageNum("1");
        companyRequest.setPageSize("20");
        companyRequest.setName(companyName);
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).getCompanyInfo(companyRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<BrandChoose>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BrandChoose checkRepeat) {
                        if (isViewAttached()) {
                            mView.refreshData(checkRepeat);
                        }
                    }

                });
    }

    /**
     * pageNum is sent as given. Before any refresh, name and industry are still null and go into
     * the request that way.
     */
    @Override
    public void loadMore(String pageNum) {
        BrandChooseRequest brandChooseRequest = new BrandChooseRequest();
        brandChooseRequest.setPageNum(pageNum);
        brandChooseRequest.setPageSize("20");
        brandChooseRequest.setIndustry(industry);
        brandChooseRequest.setName(name);
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).getBrandData(brandChooseRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<BrandChoose>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BrandChoose checkRepeat) {
                        if (isViewAttached()) {
                            // Further pages go to loadMoreData instead of refreshData.
                            mView.loadMoreData(checkRepeat);
                        }
                    }

                });
    }

    /**
     * mParams needs at least two entries, the page number and then the record condition; with
     * fewer, an ArrayIndexOutOfBoundsException is thrown before any request. The type is fixed at
     * "0" and the customer filter is an empty CustomerBean.
     */
    @Override
    public void queryCustomer(final boolean tag, String... mParams) {
        CustomerListRequest customerList = new CustomerListRequest();
        CustomerListRequest.CustomerBean customerBean = new CustomerListRequest.CustomerBean();
        customerList.setCustomer(customerBean);
        customerList.setPageNum(mParams[0]);
        customerList.setType("0");
        customerList.setPageSize("20");
        customerList.setRecordCondition(mParams[1]);

        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).getCustomerList(customerList)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<CustomerList>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(CustomerList customerList) {
                        if (isViewAttached()) {
                            // tag is not read here; it only reaches onCustomerRefresh together
                            // with the list.
                            mView.onCustomerRefresh(customerList, tag);
                        }
                    }

                });
    }

    /**
     * Sends an empty CompanyRequest to getOcean and shows loading until the answer comes.
     */
    @Override
    public void queryCompany() {
        CompanyRequest companyRequest = new CompanyRequest();
        mView.showLoading();
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class).getOcean(companyRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<ChildCompany>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(ChildCompany response) {
                        // Loading is dismissed before the attached check, so it happens even when
                        // the data is then dropped.
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onCompanyResult(response);
                        }
                    }

                });
    }


}
