/*
 * Manages overlays that a subclass supplies for a BaiduMap. addToMap first clears everything, then
 * asks getOverlayOptions for options and posts each one to a Handler bound to the creating
 * thread's looper. The handler adds an option only if its icon has a bitmap and its position lies
 * inside the lat/lng box spanned by the screen's corners; it then records the title in mapid and
 * the overlay in mOverlayList. moveToMap re-posts options whose title is not yet in mapid, so
 * markers that come into view later are added without duplicating those already placed.
 */
package com.example.boleme.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.example.boleme.base.MyApplication;
import com.example.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected BaiduMap mBaiduMap = null;

    /**
     * Options from the last addToMap, kept so moveToMap can retry them.
     */
    private List<WeakReference<MarkerOptions>> mOverlayOptionList = null;
    /**
     * Titles, which are pids in MarkerOverlay, of options already added; moveToMap skips these.
     */
    private WeakHashMap<String,Boolean> mapid=null;
    /**
     * Overlays actually placed; removeFromMap and zoomToSpan walk this list.
     */
    private List<WeakReference<Overlay>> mOverlayList = null;
    /**
     * 构造覆盖物管理器
     *
     * @param baiduMap 传入BaiduMap （mBaiduMap） 对象
     */
    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
        // Only the marker click listener is registered here, so marker clicks reach the subclass's
        // onMarkerClick.
        mBaiduMap.setOnMarkerClickListener(this);
        if (this.mOverlayOptionList == null) {
            this.mOverlayOptionList = new ArrayList<>();
        }

        if (this.mOverlayList == null) {
            this.mOverlayList = new ArrayList<>();
        }
        if (this.mapid==null){
            this.mapid = new WeakHashMap<>();
        }
    }

    public abstract List<WeakReference<MarkerOptions>> getOverlayOptions();

    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

    public List<WeakReference<MarkerOptions>> getmOverlayOptionList() {
        return mOverlayOptionList;
    }
    // Adds a queued marker only if its position lies within the visible screen area
    private Handler handler=new Handler(new Handler.Callback() {
        private Point pt;

        @Override
        public boolean handleMessage(Message msg) {
            WeakReference<MarkerOptions> overlayOptions = (WeakReference<MarkerOptions>) msg.obj;
                boolean isVisualMap =false;
                // An option whose icon has no bitmap is skipped, and false is returned for that
                // message.
                if (overlayOptions.get().getIcon().getBitmap() != null) {
                    isVisualMap = true;
                    if (mBaiduMap != null && mBaiduMap.getProjection() != null) {
                        if(pt==null){
                            pt = new Point();
                        }
                        pt.x = 0;
                        pt.y = 0;

                        // Pixel (0,0) gives the top-left, north-west corner. The ScreenUtils width
                        // and height are used as the bottom-right, south-east pixel. A marker at
                        // lat 31.2, lon 121.5 passes between corners (31.3, 121.3) and (31.1,
                        // 121.6); lat 31.4 fails.
                        LatLng llleft =mBaiduMap.getProjection().fromScreenLocation(pt);
                        pt.x = ScreenUtils.getScreenWidth(MyApplication.AppContext);
                        pt.y = ScreenUtils.getScreenHeight(MyApplication.AppContext);
                        LatLng llright =mBaiduMap.getProjection().fromScreenLocation(pt);
                        double lat=overlayOptions.get().getPosition().latitude;
                        double lon=overlayOptions.get().getPosition().longitude;
                        if (llright.latitude < lat&&lat<llleft.latitude&& llleft.longitude < lon&&lon < llright.longitude) {
                            if (mapid!=null){
                                // Marking the title stops moveToMap from posting this option
                                // again.
                                mapid.put(overlayOptions.get().getTitle(),true);
                            }
                            mOverlayList.add(new WeakReference<>(mBaiduMap.addOverlay(overlayOptions.get())));
                        }
                    }

                }

            return isVisualMap;
        }
    });
    /**
     * 添加到地图
     */
    public final void addToMap() {
        if (mBaiduMap != null) {
            // Clearing first makes each call replace the previous set rather than add to it.
            removeFromMap();
            //添加覆盖物图标资源到选项对象中，准备等待渲染
            List<WeakReference<MarkerOptions>> optionList = getOverlayOptions();
            if (optionList != null && !optionList.isEmpty()) {
                // After removeFromMap the list is empty, so it now holds only the new options.
                mOverlayOptionList.addAll(optionList);
            }
            if (mOverlayOptionList.size() > 0) {
                Iterator<WeakReference<MarkerOptions>> it = mOverlayOptionList.iterator();
           synchronized(it){
               while (it.hasNext()) {
                   // Each option is sent as its own message, so the adds happen later on the
                   // handler's thread, not inside this call.
                   Message message=Message.obtain();
                   message.obj=it.next();
                   handler.sendMessage(message);
               }
           }
            }
        }

    }

    /**
     * 添加到地图
     */
    public final void moveToMap() {
        // Only options not yet placed are posted. One that was outside the screen box stays
        // unrecorded and is tried again on each later call.
        if (mOverlayOptionList.size() > 0) {
            Iterator<WeakReference<MarkerOptions>> it = mOverlayOptionList.iterator();
           synchronized(it){
               while (it.hasNext()) {
                   WeakReference<MarkerOptions> outWr = it.next();

                           if (mapid.get(outWr.get().getTitle())==null){
                               Message message = Message.obtain();
                               message.obj = outWr;
                               handler.sendMessage(message);
                       }

               }
           }
        }

    }
    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void removeFromMap() {
        if (mBaiduMap != null) {
            if (mOverlayList.size() > 0) {
                // Each placed overlay is removed from the map and its reference cleared. The three
                // collections are then emptied, so moveToMap has nothing to post until the next
                // addToMap.
                for (WeakReference<Overlay> outWr : mOverlayList) {
                    outWr.get().remove();
                    outWr.clear();
                }
            }
            mOverlayOptionList.clear();
            mOverlayList.clear();
            mapid.clear();
            System.gc();
        }
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * <p>
     * 注： 该方法只对Marker类型的overlay有效
     * </p>
     */
    public void zoomToSpan() {
        if (mBaiduMap != null) {
            // The bounds are built only from Marker overlays among those placed.
            if (mOverlayList.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (WeakReference<Overlay> overlay : mOverlayList) {
                    // polyline 中的点可能太多，只按marker 缩放
                    if (overlay.get() instanceof Marker) {
                        builder.include(((Marker) overlay.get()).getPosition());
                    }
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLngBounds(builder.build()));
            }
        }
    }
}
