/*
 * Pairs the sign-in presenter, which submits a phone and a code, with a view that receives the
 * sign-in result, the code-request result, or an error code and message.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.DinDinModel;

public interface SinginContract {
    interface  SinginPresenter {

        void getData(String phone, String code);

    }
    interface SinginView extends BaseView {

       void refreshData(DinDinModel dinDinModel);

       void onError(String errorCode, String errorMsg);

       void getCodeData(AddHousesSchemeModel s);
    }
}
