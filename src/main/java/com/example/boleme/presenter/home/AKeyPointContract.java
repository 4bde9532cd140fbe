/*
 * Contract for one-key point selection: the presenter sends a string map of parameters, and the
 * view gets a SucessModel or an error.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.SucessModel;

import java.util.Map;

/**
 * 一键选点
 */
public interface AKeyPointContract {

    interface AKeyPointPresenter {
        void getData(Map<String, String> parmap);
    }

    interface AKeyPointView extends BaseView {
        void refreshData(SucessModel sucessModel);

        void onError(String errorCode, String errorBody);
    }
}
