// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh), which no registry serves.
// Told when the layout starts refreshing, by a pull or by autoRefresh().
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
