/*
 * Pairs an empty presenter interface with a view interface that adds nothing beyond BaseView.
 */
package com.example.boleme.presenter.home.uilayer;

import com.example.boleme.base.BaseView;

public class ElevatorPlayContract {

    public interface ElevatorPresenter {

    }


    public interface ElevatorPlayView extends BaseView {


    }

}
