/*
 * Contract between the customer-play screen and its presenter: the presenter fetches by keyword,
 * and the view receives a list of play records, an industry model or an error.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.model.home.CustomTradeModel;

import java.util.List;

public class CustomPlayContract {
    interface CustomPlayPresenter{
        void getData( String keyworlds);
    }

    public interface CustomPlayView extends BaseView{
        void onError(String errorCode, String errorMsg);

        void refreshData(List<CustomPlayModel> data);

        void refreshIndustryData(CustomTradeModel data);
    }
}
