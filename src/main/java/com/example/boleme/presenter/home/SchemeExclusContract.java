/*
 * Pairs a presenter that asks for plans by plan type, page number and a further type value with a
 * view that receives a PlanModel or an error code and message.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.PlanModel;

public class SchemeExclusContract {
    interface SchemeExclusPresenter {
        //进入该模块提出请求
        void getData(int planType, int pageNumber, int type);

    }

    public interface SchemeExclusView extends BaseView {
        void refreshData(PlanModel mModel);

        void onError(String code, String msg);

    }
}
