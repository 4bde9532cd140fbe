/*
 * Shows a summary of three message categories: system, work notices and daily reports. Each has an
 * unread count badge, the latest content and a time. getData fetches all three in one request and
 * runs from onResume, so the summary reloads each time the screen returns to the foreground.
 * Tapping a category opens MessageActivity with that category's title and type number.
 */
package com.example.boleme.ui.activity.user;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.user.MessageNumberModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.AppManager;
import com.example.utils.TimeUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能  我的消息数据
 */

public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_messagetitle)
    TextView tvMessagetitle;
    @BindView(R.id.tv_messagetime)
    TextView tvMessagetime;
    @BindView(R.id.tv_messagenumber)
    TextView tvMessagenumber;
    @BindView(R.id.tv_messcontent)
    TextView tvMesscontent;
    @BindView(R.id.tv_worktitle)
    TextView tvWorktitle;
    @BindView(R.id.tv_worktime)
    TextView tvWorktime;
    @BindView(R.id.tv_worknumber)
    TextView tvWorknumber;
    @BindView(R.id.tv_workcontent)
    TextView tvWorkcontent;
    @BindView(R.id.tv_dailytitle)
    TextView tvDailytitle;
    @BindView(R.id.tv_dailytime)
    TextView tvDailytime;
    @BindView(R.id.tv_dailynumber)
    TextView tvDailynumber;
    @BindView(R.id.tv_dailycontent)
    TextView tvDailycontent;
    @BindView(R.id.img_messge)
    ImageView imgMessge;
    @BindView(R.id.img_work)
    ImageView imgWork;
    @BindView(R.id.img_daily)
    ImageView imgDaily;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rl_work)
    RelativeLayout rlWork;
    @BindView(R.id.rl_daily)
    RelativeLayout rlDaily;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mymessage;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("我的消息");
    }

    /**
     * Fetching in onResume rather than init refreshes the counts when the user comes back from a
     * message list where items were marked read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * 获取各消息状态
     */
    private void getData() {
        new RetrofitUtils("http://bapp.vendor.example/blm/")
                .createService(HomeApiService.class)
                .getAllMessageNumberData(HomeMapParameter.getHeader())
                .compose(bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<MessageNumberModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        // Errors are only logged, so a failed request leaves the previous values
                        // on screen.
                        Logger.e(errorCode+":"+errorMsg);
                    }

                    @Override
                    public void onNext(MessageNumberModel messageNumberModel) {
                        // Each category follows the same three steps. The badge shows the count
                        // only when it is above zero, the content falls back to a no-unread
                        // placeholder when empty, and the time row is hidden when the time string
                        // is empty.
                        if(messageNumberModel.getSystem() > 0){//系统消息
                            tvMessagenumber.setVisibility(View.VISIBLE);
                            tvMessagenumber.setText(""+messageNumberModel.getSystem());
                        }else{
                            // Hiding the badge, rather than showing 0, keeps it absent when
                            // nothing is unread.
                            tvMessagenumber.setVisibility(View.GONE);
                        }

                        // Each content and time check calls isEmpty on the string, so the model
                        // must supply non-null values.
                        if(!messageNumberModel.getSystemContent().isEmpty()){
                            tvMesscontent.setText(messageNumberModel.getSystemContent());
                        }else{
                            tvMesscontent.setText("暂无未读消息");
                        }
                        if(!messageNumberModel.getSystemTime().isEmpty()){
                            tvMessagetime.setVisibility(View.VISIBLE);
                            // The time string is parsed as a long and formatted with
                            // DATE_FORMAT_DATE_TIME; a non-numeric string makes Long.parseLong
                            // throw NumberFormatException.
                            tvMessagetime.setText(TimeUtils.getTime(Long.parseLong(messageNumberModel.getSystemTime()),TimeUtils.DATE_FORMAT_DATE_TIME));
                        }else{
                            tvMessagetime.setVisibility(View.GONE);
                        }

                        // CRM counts feed the work notice row, whose list opens with type 1.
                        if(messageNumberModel.getCrm() > 0){//CRM消息
                            tvWorknumber.setVisibility(View.VISIBLE);
                            tvWorknumber.setText(""+messageNumberModel.getCrm());
                        }else{
                            tvWorknumber.setVisibility(View.GONE);
                        }

                        if(!messageNumberModel.getCrmContent().isEmpty()){
                            tvWorkcontent.setText(messageNumberModel.getCrmContent());
                        }else{
                            tvWorkcontent.setText("暂无未读消息");
                        }

                        if(!messageNumberModel.getCrmTime().isEmpty()){
                            tvWorktime.setVisibility(View.VISIBLE);
                            tvWorktime.setText(TimeUtils.getTime(Long.parseLong(messageNumberModel.getCrmTime()),TimeUtils.DATE_FORMAT_DATE_TIME));
                        }else{
                            tvWorktime.setVisibility(View.GONE);
                        }

                        // Journal counts feed the daily report row, whose list opens with type 0.
                        if(messageNumberModel.getJournal() >0){//工作日报
                            tvDailynumber.setVisibility(View.VISIBLE);
                            tvDailynumber.setText(""+messageNumberModel.getJournal());
                        }else{
                            tvDailynumber.setVisibility(View.GONE);
                        }

                        if(!messageNumberModel.getJournalContent().isEmpty()){
                            tvDailycontent.setText(messageNumberModel.getJournalContent());
                        }else{
                            tvDailycontent.setText("暂无未读消息");
                        }
                        if(!messageNumberModel.getJournalTime().isEmpty()){
                            tvDailytime.setVisibility(View.VISIBLE);
                            tvDailytime.setText(TimeUtils.getTime(Long.parseLong(messageNumberModel.getJournalTime()),TimeUtils.DATE_FORMAT_DATE_TIME));
                        }else{
                            tvDailytime.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Each row's map carries the "title" and "type" keys that MessageActivity.init reads. type is
     * boxed to an Integer, which is Serializable, and MessageActivity sends it as the category in
     * its requests.
     */
    @OnClick({R.id.btnBack, R.id.rl_message, R.id.rl_work, R.id.rl_daily})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.rl_message:
                Map<String,Serializable> messageMap = new ArrayMap<>();
                messageMap.put("title","系统消息");
                // System messages are category 2 in MessageActivity's requests.
                messageMap.put("type",2);
                AppManager.jump(MessageActivity.class,messageMap);
                break;
            case R.id.rl_work:
                Map<String,Serializable> worMap = new ArrayMap<>();
                worMap.put("title","工作通知");
                worMap.put("type",1);
                AppManager.jump(MessageActivity.class,worMap);
                break;
            case R.id.rl_daily:
                Map<String,Serializable> dayMap = new ArrayMap<>();
                dayMap.put("title","工作日报");
                dayMap.put("type",0);
                AppManager.jump(MessageActivity.class,dayMap);
                break;
        }
    }
}
