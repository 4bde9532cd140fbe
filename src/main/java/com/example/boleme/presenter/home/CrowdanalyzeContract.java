/*
 * Empty presenter and view contracts for crowd analysis; the view inherits only what BaseView
 * declares.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;

public class CrowdanalyzeContract {

    public interface CrowdAnalyzePresenter{

    }

    public interface CrowdAnalyzeView extends BaseView{
        
    }
}
