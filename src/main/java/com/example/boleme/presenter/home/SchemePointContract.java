/*
 * Declares the plan points contract. The presenter only loads points by plan id, while the view
 * also has callbacks for an added-point result, its key model, and a deletion tied to a list row.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.SchemePointModel;

/**
 * 方案点位
 */
public interface SchemePointContract {

    interface SchemePointPresenter {
        void getData(String planid);
    }

    interface SchemePointView extends BaseView {
        void refreshData(SchemePointModel entity);

        /**
         * Receives the result of adding points, which is the same model type that carries a task
         * key elsewhere.
         */
        void refreshAddPointData(AddPointSucessModel entity);

        void addPointKey(AddPointKeyModel entity);

        /**
         * position: 被删除的那一行
         */
        void deletPoint(AddHousesSchemeModel addHousesSchemeModel, int position);

        void onError(String errorCode, String errorBody);
    }
}
