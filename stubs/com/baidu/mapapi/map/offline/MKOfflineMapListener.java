// Stand-in for the Baidu map SDK's MKOfflineMapListener (com.baidu.mapapi.map.offline), which can't be had here.
package com.baidu.mapapi.map.offline;

/**
 * 离线地图事件监听
 */
public interface MKOfflineMapListener {
    /**
     * @param type  事件类型，如 MKOfflineMap.TYPE_DOWNLOAD_UPDATE
     * @param state 事件状态，下载更新时为城市 ID
     */
    void onGetOfflineMapState(int type, int state);
}
