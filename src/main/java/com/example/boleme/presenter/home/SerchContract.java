/*
 * Declares the map search contract: the presenter searches a keyword within a city, and the view
 * gets a SearchModel or an error.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.SearchModel;

/**
 * 地图搜索
 */
public interface SerchContract {

    interface SerchPresenter {
        void getData(String city, String keyword);
    }

    interface SerchView extends BaseView {
        void refreshData(SearchModel entity);

        void onError(String errorCode, String errorBody);
    }
}
