/*
 * Declares the plan report contract: the presenter loads a report by plan id, and the view gets
 * report data, a save result, or an error.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.SchemeReportModel;
import com.example.boleme.model.home.SucessModel;

/**
 * 方案上刊报告
 */
public interface SchemeReportContract {

    interface SchemeReportPresenter {
        void getData(String planid);
    }

    interface SchemeReportView extends BaseView {
        void refreshData(SchemeReportModel entity);

        void saveReportData(SucessModel entity);

        void onError(String errorCode, String errorBody);
    }
}
