/*
 * Turns lists of map points into Baidu MarkerOptions, each with an icon rendered from a label
 * view, and feeds them to OverlayManager.addToMap through getOverlayOptions. Points come from
 * setMapMarkerModel, from setMapSelectPoint, which converts premises beans, or from
 * addMardkCircleToOerlay. The last also sets a screen Region, so that only points whose projected
 * pixel lies inside it are kept and collected in arryList. setMapDetialpoints skips that path and
 * adds each point to the map at once. Options are cached by pid in a WeakHashMap and icons in an
 * LruCache, so a pid seen before can reuse its icon.
 */
package com.example.boleme.map;

import android.graphics.Point;
import android.graphics.Region;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.example.boleme.R;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.SchemePointInfoModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MarkerOverlay extends OverlayManager {

    /**
     * Maximum heap in kilobytes, used as the LruCache size. With LruCache's default sizeOf each
     * entry counts 1, so this caps the number of icons.
     */
    int MAXMEMONRY=(int) (Runtime.getRuntime().maxMemory() / 1024);
    private TextView textView;
    /**
     * A single inflated label view is shared by every marker. Its text is rewritten before each
     * fromView snapshot, so icons must be built one at a time.
     */
    private View view = LayoutInflater.from(MyApplication.AppContext).inflate(R.layout.map_popu_compen,null);
    private WeakHashMap<String,MarkerOptions> hashMapcache =new WeakHashMap<>();
    /**
     * Points that passed the region test in the last getOverlayOptions call; getMapCircleList
     * returns this list.
     */
    private ArrayList<MapMarkerModel.ValuesBean> arryList=new ArrayList<>();
    private LruCache<String, BitmapDescriptor> imageCache = new LruCache<String, BitmapDescriptor>(MAXMEMONRY);

    private MapMarkerModel mapMarkerModel = null;
    private Region region = null;
    private BaiduMap.OnMarkerClickListener onMarkerClickListener;

    /**
     * 构造覆盖物管理器
     *
     * @param baiduMap 传入BaiduMap （mBaiduMap） 对象
     * @param onMarkerClickListener
     */
    public MarkerOverlay(BaiduMap baiduMap, BaiduMap.OnMarkerClickListener onMarkerClickListener) {
        super(baiduMap);
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public void setMapMarkerModel(MapMarkerModel mapMarkerModel) {
        this.mapMarkerModel = mapMarkerModel;
        // A null region means every point is kept when addToMap calls getOverlayOptions.
        this.region = null;
        addToMap();
    }

    public void setMapSelectPoint(List<SchemePointInfoModel.PremisesBean> premisesBean) {

        MapMarkerModel mapMarkerModel = new MapMarkerModel();
        List<MapMarkerModel.ValuesBean> list = new ArrayList<>();
        for(SchemePointInfoModel.PremisesBean premisesBean1 : premisesBean){

            MapMarkerModel.ValuesBean valuesBean = new MapMarkerModel.ValuesBean();
            valuesBean.setPname(premisesBean1.getPname());
            valuesBean.setLatitude(premisesBean1.getLat());
            valuesBean.setLongitude(premisesBean1.getLng());
            valuesBean.setPid(premisesBean1.getPid());
            list.add(valuesBean);
        }
        mapMarkerModel.setValues(list);
        this.mapMarkerModel = mapMarkerModel;
        this.region = null;
        addToMap();
    }

    /**
     * Each point goes straight onto the map through addAllMarkerIgnoreScreenToMap, bypassing the
     * handler's screen-bounds check. These overlays are not recorded in mOverlayList, so
     * removeFromMap does not take them off.
     */
    public void setMapDetialpoints(List<SchemePointInfoModel.PremisesBean> premisesBean) {

        for(SchemePointInfoModel.PremisesBean premisesBean1 : premisesBean){
            MapMarkerModel.ValuesBean valuesBean = new MapMarkerModel.ValuesBean();
            valuesBean.setPname(premisesBean1.getPname());
            valuesBean.setLatitude(premisesBean1.getLat());
            valuesBean.setLongitude(premisesBean1.getLng());
            valuesBean.setPid(premisesBean1.getPid());
            addAllMarkerIgnoreScreenToMap(valuesBean);
        }
    }

    /**
     * Sets both the points and the selection region before redrawing, so only points inside the
     * region are shown.
     */
    public void addMardkCircleToOerlay(MapMarkerModel mapMarkerModel,Region region) {
        this.mapMarkerModel = mapMarkerModel;
        this.region =region;
        addToMap();
    }


    @Override
    public List<WeakReference<MarkerOptions>> getOverlayOptions() {
        // Rebuilt on every call, so it reflects only the latest region pass.
        arryList.clear();
        List<WeakReference<MarkerOptions>> markerOptions=new ArrayList<>();
        WeakReference<MarkerOptions> marker;
        try {
            if (mapMarkerModel != null && mapMarkerModel.getValues() != null) {
                for (MapMarkerModel.ValuesBean valueBean : mapMarkerModel.getValues()) {
                    if (region != null) {
                        // Latitude and longitude are parsed from their stored form. A value that
                        // does not parse throws; the catch below ends the whole loop and returns
                        // the options gathered so far.
                        LatLng latLng = new LatLng(Double.parseDouble(valueBean.getLatitude()),
                                Double.parseDouble(valueBean.getLongitude()));
                        // Uses the map's current projection, so the same point can fall inside the
                        // region on one call and outside it after the map moves.
                        Point point = mBaiduMap.getProjection().toScreenLocation(latLng);
                        //只添加选择区域内的marker
                        if (region.contains(point.x, point.y)) {
                            if (hashMapcache.containsKey(valueBean.getPid())) {
                                marker = new WeakReference<>(hashMapcache.get(valueBean.getPid()));
                            } else {
                                marker = new WeakReference<>(addMarkeOther(valueBean));
                            }
                            arryList.add(valueBean);
                            markerOptions.add(new WeakReference<>(marker.get()));
                        }
                    } else {
                        // Without a region every point is kept, but arryList is not filled.
                        if (hashMapcache.containsKey(valueBean.getPid())) {
                            marker = new WeakReference<>(hashMapcache.get(valueBean.getPid()));
                        } else {
                            marker = new WeakReference<>(addMarkeOther(valueBean));
                        }


                        markerOptions.add(new WeakReference<>(marker.get()));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return markerOptions;
    }
    public  ArrayList<MapMarkerModel.ValuesBean> getMapCircleList(){

        return arryList;
    }


    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker clickMarker) {
        if(onMarkerClickListener !=null){
            onMarkerClickListener.onMarkerClick(clickMarker);
        }
        return false;
    }

    /**
     * Writes the point's name into the shared label and shows it only when pname is non-empty;
     * otherwise the title view is GONE.
     */
    private MarkerOptions addMarkeOther(MapMarkerModel.ValuesBean valueBean) {
        MarkerOptions mM=null;
        try {
            if (textView == null) {
                textView = (TextView) view.findViewById(R.id.title);
            }

            if(valueBean.getPname()!=null&&!valueBean.getPname().equals("")){
                textView.setVisibility(View.VISIBLE);
                textView.setText(valueBean.getPname());
            }else {
                textView.setVisibility(View.GONE);
            }
            // A cached non-null option is returned as it is. Otherwise the icon is built from the
            // view only if the LruCache has none for this pid, and a new option is created and
            // cached.
            if (hashMapcache.containsKey(valueBean.getPid())) {
                if (hashMapcache.get(valueBean.getPid())!=null) {
                    mM = hashMapcache.get(valueBean.getPid());
                }else {
                    if (imageCache.get(valueBean.getPid()) == null) {
                        imageCache.put(valueBean.getPid(), BitmapDescriptorFactory.fromView(view));
                    }
                    // The title is set to the pid. OverlayManager uses that title as its key in
                    // mapid.
                    mM = new MarkerOptions().position(new LatLng(Double.parseDouble(valueBean.getLatitude()), Double.parseDouble(valueBean.getLongitude()))).title(valueBean.getPid()).icon(imageCache.get(valueBean.getPid()));
                    hashMapcache.put(valueBean.getPid(), mM);
                }
            }else {
                if (imageCache.get(valueBean.getPid()) == null) {
                    imageCache.put(valueBean.getPid(), BitmapDescriptorFactory.fromView(view));
                }
                mM = new MarkerOptions().position(new LatLng(Double.parseDouble(valueBean.getLatitude()), Double.parseDouble(valueBean.getLongitude()))).title(valueBean.getPid()).icon(imageCache.get(valueBean.getPid()));
                hashMapcache.put(valueBean.getPid(), mM);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns null if building the option threw.
        return mM;
    }

    public void  addAllMarkerIgnoreScreenToMap(MapMarkerModel.ValuesBean valueBean){


        MarkerOptions mM = null;
        try {

            if (textView == null) {
                textView = (TextView) view.findViewById(R.id.title);
            }

            if(valueBean.getPname()!=null&&!valueBean.getPname().equals("")){
                textView.setVisibility(View.VISIBLE);
                textView.setText(valueBean.getPname());

            }else {
                textView.setVisibility(View.GONE);
            }
                // Unlike addMarkeOther, this always builds a new MarkerOptions, but caches it only
                // when the pid is absent.
                if (imageCache.get(valueBean.getPid()) == null) {
                    imageCache.put(valueBean.getPid(), BitmapDescriptorFactory.fromView(view));
                }
            mM = new MarkerOptions().position(new LatLng(Double.parseDouble(valueBean.getLatitude()), Double.parseDouble(valueBean.getLongitude()))).title(valueBean.getPid()).icon(imageCache.get(valueBean.getPid()));
            if (!hashMapcache.containsKey(valueBean.getPid())){
                hashMapcache.put(valueBean.getPid(), mM);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Added directly with addOverlay, so it does not go through the handler or into
        // OverlayManager's lists.
        if (mBaiduMap!=null&&mM!=null) {
            mBaiduMap.addOverlay(mM);
        }

    }
    /**
     * Only stores the region. It takes effect on the next addToMap.
     */
    public void setRegion(Region region) {
        this.region = region;
    }
}
