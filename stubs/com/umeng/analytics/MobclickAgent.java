// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which can't be had here: an analytics service, not rebuilt; events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * @param label 事件说明，只供统计后台显示
     */
    public static void onEvent(Context context, String eventId, String label) {
    }
}
