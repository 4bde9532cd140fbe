/*
 * Contract for adding an order: one getData call carries customer, agent and an int flag, and
 * three view callbacks cover the result, an order prompt and customer data, plus errors.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.CustomModel;
import com.example.boleme.model.home.SucessModel;

/**
 * 新增订单
 */
public interface AddOrderContract {

    interface AddOrderPresenter {
        void getData(String customid, String customname, String agentId, int isFlightCode);
    }

    interface AddOrderView extends BaseView {
        void refreshData(SucessModel sucessModel);

        void orderPromptData(SucessModel sucessModel);

        void refreshOrderData(CustomModel customModel);

        void onError(String errorCode, String errorBody);
    }
}
