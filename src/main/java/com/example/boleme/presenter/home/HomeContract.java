/*
 * Contract for the home screen: the presenter loads home data and starts locating the device, and
 * the view receives a HomeModel or an error code and message.
 */
package com.example.boleme.presenter.home;

import android.content.Context;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.HomeModel;

public interface HomeContract {
    interface HomePresenter{
        void getData();
        void getLocaionAdress(Context context);
    }

    interface HomeView extends BaseView{
        void onError(String errorCode, String errorMsg);

        void refreshData(HomeModel data);
    }
}
