/*
 * Marker overlay that thins a model's values with DouglasVacatute, at the map's current zoom and
 * visible bounds, before handing the model to MarkerOverlay.
 */
package com.example.boleme.map.vacatute;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.example.boleme.map.MarkerOverlay;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.MapMarkerModel.ValuesBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class VacatuteMarkerOverlay extends MarkerOverlay {
    private String TAG = "VacatuteMarkerOverlay";
    private MapMarkerModel mVacacutemodel;
    public VacatuteMarkerOverlay(BaiduMap baiduMap, BaiduMap.OnMarkerClickListener onMarkerClickListener) {
        super(baiduMap,onMarkerClickListener);
    }

    @Override
    public void setMapMarkerModel(MapMarkerModel mapMarkerModel) {
        List<ValuesBean> lastvaluesBeans  =DouglasVacatute.newInstance(mBaiduMap.getMapStatus().zoom).dissectionMapArea(mBaiduMap,mapMarkerModel.getValues());
        mVacacutemodel =mapMarkerModel.clone();
        // The thinned list replaces the clone's values only when the incoming model has 500 or
        // more values; with 499, the clone is passed on with the values it was cloned with.
        if(mapMarkerModel.getValues().size()>=500){
            mVacacutemodel.setValues(lastvaluesBeans);
        }
        super.setMapMarkerModel(mVacacutemodel);
    }



    @Override
    public List<WeakReference<MarkerOptions>> getOverlayOptions() {
        return super.getOverlayOptions();
    }
}
