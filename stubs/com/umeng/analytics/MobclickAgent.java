// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which can't be had here: counts events instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> counts = new HashMap<>();

    /**
     * @param label 事件说明，只供统计后台显示
     */
    public static synchronized void onEvent(Context context, String eventId, String label) {
        Integer count = counts.get(eventId);
        counts.put(eventId, count == null ? 1 : count + 1);
    }

    /**
     * How often the event was sent since the process started.
     */
    public static synchronized int getEventCount(String eventId) {
        Integer count = counts.get(eventId);
        return count == null ? 0 : count;
    }
}
