/*
 * Declares the plan exclusion contract: the presenter loads by int plan id, and the view gets
 * exclusion data, a SucessModel from saving, or an error.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.ExclusionModel;
import com.example.boleme.model.home.SucessModel;

/**
 * 方案排他
 */
public interface SchemeExclusionContract {

    interface SchemeExclusionPresenter {
        void getData(int planid);
    }

    interface SchemeExclusionView extends BaseView {
        void refreshData(ExclusionModel entity);

        void saveExclusion(SucessModel entity);

        void onError(String code, String msg);
    }
}
