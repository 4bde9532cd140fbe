/*
 * Presenter for crowd analysis that only binds its view through BasePresenter and makes no
 * requests of its own.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;

public class CrowdAnalyzeImpl extends BasePresenter<CrowdanalyzeContract.CrowdAnalyzeView> implements CrowdanalyzeContract.CrowdAnalyzePresenter {

    public CrowdAnalyzeImpl(CrowdanalyzeContract.CrowdAnalyzeView mView) {
        super(mView);
    }
}
