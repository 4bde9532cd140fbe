/*
 * Declares the city-list roles: a presenter that fetches the data and a view that receives the
 * result or an error.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.CityModel;

public interface MapCityContract {
    interface MapCityPresenter{
        void getData();
    }
    interface MapCityView extends BaseView{
        void refreshData(CityModel homeEntity);
        void onError(String errorCode,String error);
    }
}
