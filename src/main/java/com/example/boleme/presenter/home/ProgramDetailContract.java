/*
 * Declares the plan detail contract between ProgramDetailImpl and its page. The presenter side
 * covers loading the plan, deleting it, revoking the customer's confirmation, reporting a share,
 * and two key-then-poll flows for saleable and uploaded points. The view side receives one
 * callback per result type. The view also gets an error callback whose POSTFILE flag tells the
 * page which polling flow failed.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.SchemePointInfoModel;
import com.example.boleme.model.home.SucessModel;

/**
 * 方案详情
 */
public interface ProgramDetailContract {

    interface ProgramDetailPresenter {
        /**
         * Takes an int plan id, while every other method here takes the id as a String.
         */
        void getData(int planid);

        void getDeletPlanid(String planid);

        /**
         * 撤销客户确认
         */
        void getRevokeCustom(String planid);

        /**
         * 分享成功后告诉服务器方案已发给客户
         */
        void getSendCustomYesDetail(String planid);

        /**
         * 查看可售点位数
         */
        void getExportSalePoint(String planid);

        /**
         * 导出可售点位：先取任务key
         */
        void getExportSalePointKey(String planid);

        /**
         * 导出可售点位：用key轮询结果
         */
        void getExportSalePointKeyFor(String key, String planid);

        /**
         * 上传已选点位：用key轮询结果
         */
        void fileForData(String key, String planid);
    }

    interface ProgramDetailView extends BaseView {
        void refreshData(SchemePointInfoModel entity);

        /**
         * Receives the task key from the first step of a key-then-poll flow; flag names the flow,
         * so the page knows which polling method to call next.
         */
        void sendFileKeyData(AddPointSucessModel entity, Constant.POSTFILE flag);

        /**
         * Receives each polling result, tagged with the same flag that was used when the key was
         * delivered.
         */
        void sendFileForData(AddPointKeyModel entity, Constant.POSTFILE flag);

        void deletPlanData(AddHousesSchemeModel entity);

        void sendSaleData(AddHousesSchemeModel entity);

        /**
         * 撤销确认、发送客户成功
         */
        void getSendPhone(SucessModel entity);

        /**
         * flag不为空表示轮询出错，页面会重新请求
         */
        void onError(String errorcode, String msg, Constant.POSTFILE flag);
    }
}
