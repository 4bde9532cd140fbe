/*
 * Loads one page of plans for SchemeExclusView. getData passes plan type, page number and type to
 * HomeMapParameter.getPlan and runs the request through the view's lifecycle binding and
 * DefaultTransformer. It forwards the PlanModel to refreshData, or the failure to onError. No
 * fields of its own are kept, so calls for different pages share no state in this class.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.PlanModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class SchemeExclusImpl extends BasePresenter<SchemeExclusContract.SchemeExclusView> implements SchemeExclusContract.SchemeExclusPresenter {

    public SchemeExclusImpl(SchemeExclusContract.SchemeExclusView mView) {
        super(mView);

    }

    @Override
    public void getData(int planType, int pageNumber, int type) {//获取方案数据

            new RetrofitUtils("http://api.example/app/")
                    .createService(HomeApiService.class)
                    .<PlanModel>getPlanData(HomeMapParameter.getPlan(planType, pageNumber, type))
                    .compose(mView.<PlanModel>bindToLife())
                    .compose(DefaultTransformer.<PlanModel>transform())
                    .subscribeWith(new ApiSubscriber<PlanModel>() {
                        @Override
                        protected void onError(String code, String msg) {
                            mView.onError(code, msg);
                        }

                        @Override
                        public void onNext(PlanModel entity) {
                               mView.refreshData(entity);
                        }
                    });

    }

}
