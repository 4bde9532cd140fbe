/*
 * Declares the scheme editing roles. The presenter loads a scheme by ID. The view receives scheme
 * info, duration options tagged with a Constant.TYPE, industry lists, errors, and an add-success
 * result together with an isAll flag.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.AddSchemeSucessModel;
import com.example.boleme.model.home.IndustryModel;
import com.example.boleme.model.home.SchemeInfoModel;
import com.example.boleme.model.home.TimeLongModel;

public class NewSchemeContract {
    interface NewSchemePresenter {
        void getData(String schemeId);
    }

    public interface NewSchemeView extends BaseView {
        void refreshData(SchemeInfoModel schemeModel);

        void onError(String error_code, String error);

        void refreshTimeLongData(TimeLongModel timeLongModel, Constant.TYPE type);

        void refreshIndustry(IndustryModel industryModel);

        void addShemeSucess(AddSchemeSucessModel addSchemeSucessModel, boolean isAll);
    }
}
