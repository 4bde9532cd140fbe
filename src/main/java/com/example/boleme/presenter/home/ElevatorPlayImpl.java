/*
 * Presenter for elevator play that only attaches its view through BasePresenter and makes no
 * requests itself.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.presenter.home.uilayer.ElevatorPlayContract;

public class ElevatorPlayImpl extends BasePresenter<ElevatorPlayContract.ElevatorPlayView> implements ElevatorPlayContract.ElevatorPresenter {


    public ElevatorPlayImpl(ElevatorPlayContract.ElevatorPlayView mView) {
        super(mView);
    }
}
