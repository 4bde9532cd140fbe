/*
 * A screen that creates a reminder for one customer. init reads the brand and customer id from the
 * launching Intent, shows the brand and the current time, and caps the content field at 100
 * characters while showing a live count. The remind-time row opens a minute-precision time picker
 * whose choice is written into tvRemindTime. Save passes brand, id, trimmed content and the
 * displayed time string to the presenter. When the presenter reports the result, onRemindResult
 * shows its message and, only for code "000", closes the screen and posts a MsgEvent on the
 * default EventBus.
 */
package com.example.boleme.ui.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.presenter.customer.AddRemindContract;
import com.example.boleme.presenter.customer.AddRemindPresenterImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AddRemindActivity extends BaseActivity<AddRemindPresenterImpl> implements AddRemindContract.AddRemindView {

    /**
     * Both values come from Intent extras in init. getStringExtra gives null when an extra is
     * absent, and that null is passed on unchanged at save time.
     */
    private String customerId;
    private String brandName;

    /**
     * These fields are assigned by AddRemindActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_word_num)
    TextView tvWordNum;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;

    /**
     * Holds the time captured in init. Later picker choices only update tvRemindTime's text, not
     * this field.
     */
    private Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_remind;
    }

    @Override
    protected AddRemindPresenterImpl createPresenter() {
        return new AddRemindPresenterImpl(this);
    }

    @Override
    protected void init() {
        setTitle("新增提醒", true);
        Intent intent = getIntent();
        brandName = intent.getStringExtra("brand");
        customerId = intent.getStringExtra("customerId");
        tvBrand.setText(brandName);
        date = new Date(System.currentTimeMillis());
        tvRemindTime.setText(getTime(date));

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = etContent.getText().toString();
                if (content.length() >= 30) {
                    tvWordNum.setTextColor(ContextCompat.getColor(mContext, R.color.c_999));
                } else {
                    tvWordNum.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                }
                // The counter shows the raw character count, including surrounding spaces that are
                // trimmed at save time.
                tvWordNum.setText(content.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 120 characters makes s.delete(100, 120) run. That edit fires the watcher
                // again, but the length is now 100, so the check fails and the recursion stops.
                if (s.length() > 100) {
                    showToast("已超出最大字数限制");
                    s.delete(100, s.length());
                }
            }
        });

    }


    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        // The time that is submitted is the displayed text in "yyyy-MM-dd HH:mm" form, not the
        // date field.
        mPresenter.submitRemindInfo(brandName, customerId, etContent.getText().toString().trim(), tvRemindTime.getText().toString().trim());
    }

    @OnClick(R.id.ll_remind_time)
    public void chooseTime() {
        showDatePickerView();
        closeKeyboard();
    }

    @Override
    public void onRemindResult(BaseEntity baseEntity) {
        showToast(baseEntity.getMsg());
        // The screen closes and the event is posted only when the code is exactly "000". For any
        // other code the toast is still shown, but the screen stays open.
        if (baseEntity.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<>(1, 11, "提醒刷新数据"));
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * 时间选择器
     */
    public void showDatePickerView() {
        // setType shows year, month, day, hour and minute and hides seconds, which matches the
        // minute precision of getTime. The labels line up with these five visible columns.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvRemindTime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.c_line))
                .setContentSize(16)
                .setDecorView(null)
                .build();
        // The picker always opens at the current time, whatever time tvRemindTime already shows.
        Calendar instance = Calendar.getInstance();
        pvTime.setDate(instance);
        pvTime.show();
    }

    private String getTime(Date date) {
        // The formatter uses the default locale and time zone, and any seconds are dropped from
        // the output.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
