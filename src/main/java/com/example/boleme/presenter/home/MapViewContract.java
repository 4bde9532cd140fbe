/*
 * Declares the main map screen roles. The presenter loads markers for a position, city code and
 * filter string, and drives device location. The view exposes its BaiduMap, marker overlay and
 * path mode so the presenter can draw markers and region selections. It also receives markers,
 * point details, location fixes and errors.
 */
package com.example.boleme.presenter.home;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.example.boleme.base.BaseView;
import com.example.boleme.map.MarkerOverlay;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;

public interface MapViewContract {
    interface MapViewPresenter{
        void getData(int selectPosition,LatLng latLng,String citycode,String consdition);
        void getLocaionAdress();
        void requesLocation();
    }
    interface MapView extends BaseView{
        void refreshData(MapMarkerModel mapMarkerModel);
        void onError(String errorCode,String error);
        void mapDetailData(MapDetailModel mapDetailModel);
        MarkerOverlay getMarkerOverlay();
        void getCirclePoint();
        BaiduMap getBaiduMap();
        Boolean getPathStatues();
        void location(BDLocation poistion);
        void requestMapPointDataError();
    }
}
