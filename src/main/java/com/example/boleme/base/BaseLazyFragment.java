/*
 * Calls fetchData once per created view, as soon as the view exists and the fragment is
 * user-visible, whichever of the two happens last.
 */
package com.example.boleme.base;

import android.os.Bundle;

/**
 * 懒加载Fragment：视图建好且第一次对用户可见时才调用fetchData
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    private boolean isViewInitiated;
    private boolean isDataInitiated;

    public abstract void fetchData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a ViewPager this can run before onActivityCreated. In that case isViewInitiated is
        // still false and the fetch waits for onActivityCreated.
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (getUserVisibleHint() && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset so that a recreated view fetches again.
        isViewInitiated = false;
        isDataInitiated = false;
    }
}
