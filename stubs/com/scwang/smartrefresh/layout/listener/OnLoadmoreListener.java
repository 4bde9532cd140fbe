// Stand-in for SmartRefreshLayout's OnLoadmoreListener (com.scwang.smartrefresh), which no registry serves.
// Told when the layout starts loading more, after a pull up at the end of the content.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
