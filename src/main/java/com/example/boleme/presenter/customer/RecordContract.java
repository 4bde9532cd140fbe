/*
 * Declares the contract between a record-list screen and its presenter. The presenter loads
 * filtered, paged records, searches people and departments by key, and handles clicks on the time,
 * person and type popups. The view receives the results through refreshData, the two search
 * callbacks, onFollowResult and onError.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.model.customer.FollowPerson;

public interface RecordContract {

    interface RecordView extends BaseView {

        void onError(String code,String msg);

        void onSearchPersonResult(FollowPerson.ListBean personBean);

        void onSearchDeptResult(FollowPerson.ListBean deptBean);

        void onFollowResult(FollowPerson person);

        void refreshData(CustomerRecord record,boolean requestAll);
    }

    interface RecordPresenter {

        void refresh(String id,String trackType,String types,String rank,int pageNum,int page,boolean requestAll);

        void searchPerson(String key);

        void searchDept(String key);

        void getChooseData();

        void popTimeEventClick(String tag);

        void popPersonEventClick(String tag);

        void popTypeEventClick(String tag);

    }


}
