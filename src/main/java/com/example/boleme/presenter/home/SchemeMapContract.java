/*
 * Defines the map screen contract: the presenter loads markers from a longitude, latitude, scheme
 * id, user id and page number. The view receives marker, detail and add-house results. Upload
 * callbacks and errors carry a Constant.POSTFILE value, so one method can serve several upload
 * kinds. The view also exposes its BaiduMap, its MarkerOverlay and the path-button state, so a
 * presenter can read or change the map directly.
 */
package com.example.boleme.presenter.home;

import com.baidu.mapapi.map.BaiduMap;
import com.example.boleme.base.BaseView;
import com.example.boleme.constant.Constant;
import com.example.boleme.map.MarkerOverlay;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;

public class SchemeMapContract {
    interface SchemeMapPresenter {
        //进入该模块提出请求
        void getData(String lng, String lat, String schemeid, String userid, int page);

    }

    public interface SchemeMapView extends BaseView {
        void refreshData(MapMarkerModel mModel);

        void mapDetailData(MapDetailModel mMapDetailModel);

        void addHouses(AddHousesSchemeModel mModel);

        void sendFileKeyData(AddPointSucessModel mAddPointSucessModel, Constant.POSTFILE type);

        void sendFileForData(AddPointKeyModel mAddPointKeyModel, Constant.POSTFILE type);

        void onError(String code, String msg, Constant.POSTFILE type);

        MarkerOverlay getMarkerOverlay();//返回实例以来管理点

        BaiduMap getBaiduMap();
        void getCirclePoint();
        Boolean getPathStatues();//获取选择绘制路径按钮的状态
    }

}
