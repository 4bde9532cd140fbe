/*
 * Thins a list of map markers with the Douglas-Peucker algorithm, using a tolerance chosen by the
 * zoom given at construction. dissectionMapArea is the entry point: it splits the markers into
 * four boxes that tile the map's visible bounds, runs douglasPeucker on each box and joins the
 * results. douglasPeucker measures each point's distance from the line between its list's first
 * and last points through H. H applies helen (Heron's formula) to side lengths from distance,
 * which is MapDistance.getLongDistance divided by 1000.
 */
package com.example.boleme.map.vacatute;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.example.boleme.model.home.MapMarkerModel.ValuesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 道格拉斯抽稀算法
 */

public class DouglasVacatute {
    DouglasVacatute douglasVacatute;
    String  TAG = "DouglasVacatute";
    /**
     * Zoom captured at construction; it picks the tolerance in douglasPeucker and otherwise only
     * appears in log lines.
     */
    private double mZoom;
    public DouglasVacatute(double zoom){
        mZoom = zoom;
    }
    public static DouglasVacatute newInstance(double zoom){
        return  new DouglasVacatute(zoom);
    }

    /**
     * 道格拉斯算法
     * @param markerBeans  聚合前点列表
     * @param epsilon    精度
     * @return   保留的关键点
     */
    private List<ValuesBean> douglasPeucker(List<ValuesBean> markerBeans, double epsilon) {
        // An empty list is returned as the same object.
        if(markerBeans.size() == 0){
            return markerBeans;
        }
        /**
         * 15.75 及以上不进行抽稀算法
         */
        if(mZoom >=15.75){
            return markerBeans;
        }
        // Below 15.75, exactly one quarter-level band assigns epsilon, in the same units as
        // distance. It rises by 0.05 per band from 0.1 to 0.7, then 0.8 and 0.9; for example, zoom
        // 14.6 falls in (14.5, 14.75] and gets 0.3.
        if(15.50<mZoom && mZoom <=15.75){
            epsilon = 0.1;
        }
        if(15.25<mZoom && mZoom <=15.5){
            epsilon = 0.15;
        }
        if(15.00<mZoom && mZoom <=15.25){
            epsilon = 0.2;
        }
        if(14.75<mZoom && mZoom<= 15){
            epsilon = 0.25;
        }
        if(14.5<mZoom && mZoom<= 14.75){
            epsilon = 0.3;
        }
        if(14.25<mZoom && mZoom<= 14.5){
            epsilon = 0.35;
        }
        if(14<mZoom && mZoom<= 14.25){
            epsilon = 0.4;
        }
        if(13.75<mZoom && mZoom<= 14){
            epsilon = 0.45;
        }
        if(13.5<mZoom && mZoom<= 13.75){
            epsilon = 0.5;
        }
        if(13.25<mZoom && mZoom<= 13.5){
            epsilon = 0.55;
        }
        if(13<mZoom && mZoom<= 13.25){
            epsilon = 0.6;
        }
        if(12.75<mZoom && mZoom<= 13){
            epsilon = 0.65;
        }
        if(12.5<mZoom && mZoom<= 12.75){
            epsilon = 0.7;
        }
        // Only this last test is chained with else, catching every zoom at or below 12.25.
        if(12.25<mZoom && mZoom<= 12.5){
            epsilon = 0.8;
        }else  if(mZoom<=12.25){
            epsilon = 0.9;
        }
        double d = 0;//距离
        double maxDistance = 0;// 最大距离
        int index = 0;//下标
        int end = markerBeans.size();
        // Scans interior points only, so lists of one or two points leave maxDistance at 0 and
        // keep just their endpoints.
        for (int i = 1; i < end - 1; i++) {
            d = H(markerBeans.get(i), markerBeans.get(0), markerBeans.get(end-1));
            if (d > maxDistance) {
                index = i;
                maxDistance = d;
            }
        }
        List<ValuesBean> result =new ArrayList<>();
        // Above the tolerance, the list is split at the farthest point, which goes into both
        // halves; each half recurses with the same mZoom and therefore the same epsilon.
        if (maxDistance > epsilon) {
            List<ValuesBean> left = new ArrayList<>();
            List<ValuesBean> right = new ArrayList<>();
            for (int p = 0; p < end; p++) {
                if (p <=index) {
                    left.add(markerBeans.get(p));
                    if(p==index){
                        right.add(markerBeans.get(p));
                    }
                }else {
                    right.add(markerBeans.get(p));
                }
            }
            List<ValuesBean> recResults1 = new ArrayList<>();
            List<ValuesBean> recResults2 = new ArrayList<>();
            recResults1 = douglasPeucker(left,  epsilon);
            recResults2 = douglasPeucker(right, epsilon);
            // The right result starts with the split point, which already ends the left result, so
            // it is removed to avoid a duplicate; the right half has at least two points, so its
            // result is never empty here.
            recResults2.remove(0);
            recResults1.addAll(recResults2);
            result = recResults1;
        }else {
            // Within tolerance, only the first and last points survive; a single-point list keeps
            // its point once.
            result.add(markerBeans.get(0));
            if (end > 1) {
                result.add(markerBeans.get(end -1));
            }
        }
        return result;
    }
    /**
     * Returns the distance of A from the line through B and C: twice the triangle area over side
     * CB. With AB 3, CB 4 and CA 5 the area is 6 and 2*6/4 = 3.
     */
    private double H(ValuesBean A,ValuesBean B,ValuesBean C){
        // If B and C coincide, CB is 0 and Heron's product is 0, so H is NaN; NaN never passes d >
        // maxDistance, so such a point is never chosen as the split.
        double AB = distance(A,B);
        double CB = distance(C,B);
        double CA = distance(A,C);
        double S = helen(AB,CB,CA);
        double H =2 *S /CB;
        return H;
    }
    private double helen(double ab,double cb,double ca){
        double P = (ca +cb +ab)/2;
        // For nearly collinear points, rounding can make the product slightly negative and the
        // square root NaN, which the caller's comparison also skips.
        double S =Math.sqrt( (P-cb)*P*(P-ca)*(P-ab));
        return  S;
    }
    /**
     * 计算两点之间的距离
     */
    private double distance(ValuesBean p1,ValuesBean p2) {
        // Coordinates are stored as strings; parseDouble throws NumberFormatException for
        // non-numeric text.
        double  latitue1 =Double.parseDouble(p1.getLatitude());
        double  longitude1 =Double.parseDouble(p1.getLongitude());
        double  latitude2 =Double.parseDouble(p2.getLatitude());
        double  longitude2 =Double.parseDouble(p2.getLongitude());
        // getLongDistance takes longitude before latitude; dividing by 1000 puts the result in the
        // units the epsilon tiers are compared against.
        return MapDistance.getInstance().getLongDistance(longitude1,latitue1,longitude2,latitude2) /1000;
    }
    /**
     * 将整个地图分为四个区域
     */
    public List<ValuesBean> dissectionMapArea(BaiduMap map,List<ValuesBean> markerBeans){
        // With north, south, east and west from the bounds and the center's latitude and
        // longitude, the derived corners give four boxes: south-east, south-west, north-east and
        // north-west of the center, checked in that order below.
        LatLng center = map.getMapStatus().bound.getCenter();
        LatLng   rightup = map.getMapStatus().bound.northeast;
        LatLng   leftdown = map.getMapStatus().bound.southwest;
        LatLng    leftup  = new LatLng(leftdown.latitude,rightup.longitude);
        LatLng    rightdown  = new LatLng(rightup.latitude,leftdown.longitude);
        LatLng    leaftcenter  = new LatLng(leftdown.latitude,center.longitude);
        LatLng    rightcenter  = new LatLng(rightup.latitude,center.longitude);
        LatLng    upcenter  = new LatLng(center.latitude,rightup.longitude);
        LatLng    downcenter  = new LatLng(center.latitude,rightdown.longitude);


        List<ValuesBean> leftUps = new ArrayList<>();
        List<ValuesBean> rightUps = new ArrayList<>();
        List<ValuesBean> rightDowns = new ArrayList<>();
        List<ValuesBean> leftDowns = new ArrayList<>();
        // Bounds are strict, so a marker exactly on a center line, on an edge, or outside the
        // visible bounds lands in no box and is left out of the returned list.
        for(ValuesBean markerBean:markerBeans){
            /**
             * 判断所有点在属于哪个区域
             */
            if(isInArea(markerBean,leftup,center)){
                leftUps.add(markerBean);
            }
            if(isInArea(markerBean,leaftcenter,downcenter)){
                leftDowns.add(markerBean);
            }
            if(isInArea(markerBean,upcenter,rightcenter)){
                rightUps.add(markerBean);
            }
            if(isInArea(markerBean,center,rightdown)){
                rightDowns.add(markerBean);
            }
        }
        List<List<ValuesBean>> lists = new ArrayList<>();
        lists.add(leftUps);
        lists.add(leftDowns);
        lists.add(rightUps);
        lists.add(rightDowns);
        List<ValuesBean> beans = new ArrayList<>();
        for(int i=0;i< lists.size();i++){
            List<ValuesBean> listvaluesBeans = lists.get(i);
            Log.i(TAG,"抽前大小  :"+listvaluesBeans.size()+"    地图级别   :"+mZoom);
            // Each box is thinned on its own, so points in different boxes never affect each
            // other's kept set; the results are joined in the order the boxes were added.
            List<ValuesBean> list = douglasPeucker(listvaluesBeans,(mZoom -15)/4);
            Log.i(TAG,"抽后大小  :"+list.size()+"    地图级别   ："+mZoom);
            beans.addAll(list);
        }
        return beans;
    }
    /**
     * 判断marker点是否再矩阵范围内
     */
    private boolean isInArea(ValuesBean markerBean,LatLng leftUp,LatLng rightdown){
        LatLng marker = new LatLng(Double.parseDouble(markerBean.getLatitude()),Double.parseDouble(markerBean.getLongitude()));
        // True only when the latitude is strictly between the two corners' latitudes and the
        // longitude strictly between their longitudes, with the first corner giving the lower
        // latitude and the upper longitude.
        if(marker.latitude> leftUp.latitude&&marker.latitude< rightdown.latitude&&marker.longitude>rightdown.longitude&&marker.longitude<leftUp.longitude){
            return true;
        }
        return false;
    }
}
