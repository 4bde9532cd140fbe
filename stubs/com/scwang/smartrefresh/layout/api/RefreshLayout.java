// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh), which no registry serves.
// What callers do with a pull-to-refresh layout; SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setEnableLoadmore(boolean enable);

    /**
     * true when no more pages follow: pulling up no longer loads.
     */
    RefreshLayout setLoadmoreFinished(boolean finished);

    /**
     * Shows the refreshing header and calls the refresh listener on the next pass of the main
     * thread, so a listener set right after this call is the one called.
     */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    boolean isRefreshing();
}
