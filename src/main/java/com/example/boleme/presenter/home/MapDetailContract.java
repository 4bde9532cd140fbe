/*
 * Declares the map point detail roles: a presenter that loads a point by code and plan id, and a
 * view that receives details, add-point results or errors.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.MapDetailModel;

public class MapDetailContract {
    public interface MapDetailView extends BaseView{
        void refreshData(MapDetailModel mapDetailModel);
        void refreshAddPointData(AddHousesSchemeModel addPointModel);
        void onError(String errors,String error);
    }
    interface MapDetailPresenter{
        void getData(String fcodeNamevalue,String planid);
    }
}
