/*
 * Shows a form for writing a new follow-up record for a customer, or for editing an existing one,
 * chosen by the integer "type" extra: 0 means edit, with the record passed as "recordInfo", and
 * any other value means a new record for the "brand" and "customerId" extras. Picked images are
 * compressed and uploaded by the presenter on a background thread, and the returned addresses
 * collect in mResult, the list the image grid adapter displays. People to notify come back from
 * AddCooperatorActivity and are kept as name and id lists joined with semicolons. Saving sends
 * every field to the presenter's refresh (edit) or addRecord (new), and a response code of "000"
 * closes the screen.
 */
package com.example.boleme.ui.activity.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.presenter.customer.RecordEditContract;
import com.example.boleme.presenter.customer.RecordEditPresenterImpl;
import com.example.boleme.ui.adapter.customer.ImageEditAdapter;
import com.example.boleme.utils.AppManager;
import com.example.utils.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view side of the record-edit contract: the presenter calls back refreshData,
 * onAddResult, onPermissionResult, onUpLoadResult, onError and onOSSError.
 */
public class EditProcessActivity extends BaseActivity<RecordEditPresenterImpl> implements RecordEditContract.RecordEditView {

    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.et_visit)
    EditText etVisit;
    @BindView(R.id.et_department)
    EditText etDepartment;
    @BindView(R.id.tv_follow_method)
    TextView tvFollowMethod;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_text_num)
    TextView tvNum;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.tv_follow_time)
    TextView tvFollowTime;
    @BindView(R.id.rv_add_img)
    RecyclerView rvAddImg;
    @BindView(R.id.tv_remind_other)
    TextView tvOther;
    @BindView(R.id.iv_remind_del)
    ImageView ivRemindDel;

    /**
     * 0 selects edit mode; a missing extra gives -1, which like any non-zero value takes the
     * new-record path.
     */
    private int type;
    /**
     * Only set when type is 0, and only the type 0 branches read it.
     */
    private CustomerRecord.ListBean recordInfo;
    private String brand;
    private String customerId;
    /**
     * Holds the time the new-record form opened, used just to fill the initial follow time.
     */
    private Date date;

    private ImageEditAdapter mAdapter;
    /**
     * Local compressed paths from the latest gallery pick, handed to the upload thread; cleared at
     * each new pick.
     */
    private List<String> mImgList = new ArrayList<>();

    private String[] mFollow = new String[]{"面访", "非面访"};
    private String[] mFollowStatus = new String[]{"初步接触", "提交方案", "达成意向", "成交", "已拒绝"};
    /**
     * The adapter is built on this same list object, so every change here needs
     * notifyDataSetChanged to show in the grid.
     */
    private List<String> mResult = new ArrayList<>();//已经上传的图片

    /**
     * Semicolon-joined names of the people to notify, sent unchanged on save; set to null by the
     * delete button.
     */
    private String other;
    private String otherId;

    /**
     * Lists behind other and otherId, each deduplicated on its own when new picks arrive.
     */
    private ArrayList<String> otherList = new ArrayList<>();
    private ArrayList<String> otherIdList = new ArrayList<>();
    /**
     * Request code for the notifier picker, told apart from the gallery's 188 in onActivityResult.
     */
    private final int OTHER_REQUEST = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_process;
    }

    @Override
    protected RecordEditPresenterImpl createPresenter() {
        return new RecordEditPresenterImpl(this);
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            setTitle("编辑跟进", true);
            // The edit path fills its fields later in setUI, after the adapter and text watcher
            // exist.
            recordInfo = (CustomerRecord.ListBean) getIntent().getSerializableExtra("recordInfo");
        } else {
            brand = getIntent().getStringExtra("brand");
            customerId = getIntent().getStringExtra("customerId");
            setTitle("写跟进", false);
            // In new-record mode the back button is rebound so it logs an analytics event before
            // finishing.
            findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_retur", "跟进过程_写跟进_返回");
                    finish();
                }
            });
            tvBrandName.setText(brand);
            // The follow time defaults to now, formatted by getTime to minute precision.
            date = new Date(System.currentTimeMillis());
            tvFollowTime.setText(getTime(date));
        }
        // The adapter is given mResult here, so images that setUI adds later land in the list it
        // displays.
        setAdapter();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter turns grey at 30 or more characters and red below, e.g. 29
                // characters shows red and 30 grey.
                String content = etContent.getText().toString();
                if (content.length() >= 30) {
                    tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.c_999));
                } else {
                    tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                }
                tvNum.setText(content.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text past 200 characters is cut off; the delete fires the watcher again, which
                // then sees length 200 and stops.
                if (s.length() > 200) {
                    showToast("已超出最大字数限制");
                    s.delete(200, s.length());
                }
            }
        });
        // Because the watcher is already attached, setting the content in setUI fires it; setUI
        // then overwrites the counter with a "length/200" form.
        if (type == 0) {
            setUI();
        }
    }

    private void setAdapter() {
        // Nested scrolling is turned off for the grid, which lays images out in three columns.
        rvAddImg.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvAddImg.setLayoutManager(manager);
        mAdapter = new ImageEditAdapter(R.layout.item_image, mResult);
        rvAddImg.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 1 is handled as the add-image cell; only it starts the permission
                // check, whose success arrives in onPermissionResult.
                if (mAdapter.getItemViewType(position) == 1) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_sctp", "跟进过程_写跟进_上传图片");
                    mPresenter.checkPermission(EditProcessActivity.this);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click drops the image at that position from mResult, which also frees a
                // slot under the five-image limit.
                mResult.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setUI() {
        tvBrandName.setText(recordInfo.getCustomerName());
        etVisit.setText(recordInfo.getVisit());
        etDepartment.setText(recordInfo.getRank());
        tvFollowMethod.setText(recordInfo.getTrackType());
        etContent.setText(recordInfo.getContent());
        // The counter here takes the "n/200" form, unlike the plain count the watcher writes.
        tvNum.setText(recordInfo.getContent().length() + "/200");
        etResult.setText(recordInfo.getResult());
        tvFollowStatus.setText(recordInfo.getStatus());
        tvFollowTime.setText(recordInfo.getTime());
        // Existing image URLs seed mResult, so they count toward the five-image limit and are sent
        // again on save.
        mResult.addAll(recordInfo.getUrl());
        // Notifier names and ids are split on ';' into the lists so later picks merge with them,
        // e.g. "A;B" gives [A, B].
        if (!StringUtils.isEmpty(recordInfo.getNotifier())) {
            ivRemindDel.setVisibility(View.VISIBLE);
            otherList.addAll(Arrays.asList(recordInfo.getNotifier().split(";")));
            otherIdList.addAll(Arrays.asList(recordInfo.getNotifierId().split(";")));
        }
        // The raw joined strings are kept as they came, so an edit that leaves notifiers alone
        // sends them back unchanged.
        other = recordInfo.getNotifier();
        tvOther.setText(other);
        otherId = recordInfo.getNotifierId();
    }

    @OnClick({R.id.tv_follow_method, R.id.tv_follow_status, R.id.tv_follow_time, R.id.tv_remind_other, R.id.iv_remind_del, R.id.btn_save})
    public void onViewClicked(View view) {
        // Every click in this group first hides the soft keyboard.
        closeKeyboard();
        switch (view.getId()) {
            case R.id.tv_follow_method:
                showPickerView(tvFollowMethod, mFollow);
                break;
            case R.id.tv_follow_status:
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_gjzt", "跟进过程_写跟进_跟进状态");
                showPickerView(tvFollowStatus, mFollowStatus);
                break;
            case R.id.tv_follow_time:
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_sjgjsj", "跟进过程_写跟进_实际跟进时间");
                showDatePickerView();
                break;
            case R.id.tv_remind_other:
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_tztr", "跟进过程_写跟进_通知他人");
                // Type 1 and the current notifier count go to AddCooperatorActivity; its picks
                // return through onActivityResult under OTHER_REQUEST.
                Map<String, Serializable> map = new ArrayMap<>();
                map.put("type", 1);
                map.put("otherNum", otherList.size());
                AppManager.jumpForResult(AddCooperatorActivity.class, map, OTHER_REQUEST);
                break;
            case R.id.iv_remind_del:
                // Text, joined strings and both lists are all reset, so the next pick starts from
                // nothing instead of merging.
                tvOther.setText("");
                otherId = null;
                other = null;
                otherList.clear();
                otherIdList.clear();
                ivRemindDel.setVisibility(View.GONE);
                break;
            case R.id.btn_save:
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_done", "跟进过程_写跟进_保存");
                // Image URLs are joined with ';', e.g. [u1, u2] becomes "u1;u2"; with no images
                // null is sent instead of an empty string.
                if (mResult.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mResult.size(); i++) {
                        if (sb.length() > 0) {
                            sb.append(";");
                        }
                        sb.append(mResult.get(i));
                    }
                    // Edit sends the record's id, customer id and creator id as strings; a new
                    // record sends null for id and creator plus the customerId extra. Only the
                    // visit field is trimmed.
                    if (type == 0) {
                        mPresenter.refresh(recordInfo.getId() + "", recordInfo.getCustomerId() + "", etVisit.getText().toString().trim(), etDepartment.getText().toString(),
                                tvFollowMethod.getText().toString(), etContent.getText().toString(), etResult.getText().toString(), sb.toString(),
                                tvFollowTime.getText().toString(), tvFollowStatus.getText().toString(), otherId, other, recordInfo.getCreatorId() + "");
                    } else {
                        mPresenter.addRecord(null, customerId, etVisit.getText().toString().trim(), etDepartment.getText().toString(),
                                tvFollowMethod.getText().toString(), etContent.getText().toString(), etResult.getText().toString(), sb.toString(),
                                tvFollowTime.getText().toString(), tvFollowStatus.getText().toString(), otherId, other, null);
                    }
                } else {
                    if (type == 0) {
                        mPresenter.refresh(recordInfo.getId() + "", recordInfo.getCustomerId() + "", etVisit.getText().toString().trim(), etDepartment.getText().toString(),
                                tvFollowMethod.getText().toString(), etContent.getText().toString(), etResult.getText().toString(), null,
                                tvFollowTime.getText().toString(), tvFollowStatus.getText().toString(), otherId, other, recordInfo.getCreatorId() + "");
                    } else {
                        mPresenter.addRecord(null, customerId, etVisit.getText().toString().trim(), etDepartment.getText().toString(),
                                tvFollowMethod.getText().toString(), etContent.getText().toString(), etResult.getText().toString(), null,
                                tvFollowTime.getText().toString(), tvFollowStatus.getText().toString(), otherId, other, null);
                    }
                }
                break;
        }
    }

    @Override
    public void refreshData(BaseEntity entity) {
        showToast(entity.getMsg());
        // Only code "000" counts as success; the screen then closes and, for an edit, a refresh
        // event is posted on the EventBus.
        if (entity.getCode().equals("000")) {
            finish();
            if (type == 0) {
                EventBus.getDefault().post(new MsgEvent<>(1, 2, "刷新跟进过程"));
            }
        }
    }

    @Override
    public void onAddResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            // Here the refresh event is posted only when type is exactly 1, so a new record opened
            // without a type extra (-1) finishes without posting it.
            if (type == 1) {
                EventBus.getDefault().post(new MsgEvent<>(1, 2, "刷新跟进过程"));
            }
        }
    }

    @Override
    public void onPermissionResult() {
        // The gallery allows five images in all, e.g. with 3 already uploaded only 2 more can be
        // picked; results come back under request code 188 as compressed copies at half size.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(5 - mResult.size())
                .isCamera(true)
                .isGif(false)
                .compress(true)
                .sizeMultiplier(0.5f)
                .forResult(188);
    }

    @Override
    public void onUpLoadResult(List<String> result) {
        // Upload runs on the thread started in onActivityResult, so the UI work is posted back to
        // the main thread, with a copy of the list that the presenter clears.
        final List<String> uploaded = new ArrayList<>(result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResult.addAll(uploaded);
                dismissLoading();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onOSSError(final String errorMsg) {
        // Posted to the UI thread, since it can be called from the upload thread, and it dismisses
        // the loading dialog that onActivityResult opened.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The loading dialog stays up until onUpLoadResult or onOSSError dismisses it.
                    showLoading();
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    mImgList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        // The compressed path is queued, matching the compress(true) request made
                        // when opening the gallery.
                        mImgList.add(selectList.get(i).getCompressPath());
                        Logger.e(selectList.get(i).getCompressPath());
                    }
                    // Upload runs on a new thread so it stays off the main thread, and it starts
                    // at index 0 of mImgList.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.upLoadImg(getApplicationContext(), mImgList, 0);
                        }
                    }).start();
                    break;
                case OTHER_REQUEST:
                    ArrayList<String> name = data.getStringArrayListExtra("other");
                    ArrayList<String> id = data.getStringArrayListExtra("otherId");
                    // Each returned name or id is appended only if not already present, keeping
                    // earlier entries first, e.g. existing [A] plus returned [A, B] gives [A, B].
                    for (int i = 0; i < name.size(); i++) {
                        if (!otherList.contains(name.get(i))) {
                            otherList.add(name.get(i));
                        }
                    }
                    for (int i = 0; i < id.size(); i++) {
                        if (!otherIdList.contains(id.get(i))) {
                            otherIdList.add(id.get(i));
                        }
                    }
                    // Both lists are joined again with ';' into other and otherId, the form sent
                    // on save and shown in the field.
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sbId = new StringBuilder();
                    for (int i = 0; i < otherList.size(); i++) {
                        if (sb.length() > 0) {
                            sb.append(";");
                        }
                        sb.append(otherList.get(i));
                    }
                    for (int i = 0; i < otherIdList.size(); i++) {
                        if (sbId.length() > 0) {
                            sbId.append(";");
                        }
                        sbId.append(otherIdList.get(i));
                    }
                    other = sb.toString();
                    otherId = sbId.toString();
                    tvOther.setText(other);
                    ivRemindDel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 选择项目
     *
     * @param tv
     * @param list
     */
    public void showPickerView(final TextView tv, final String[] list) {
        // The chosen index options1 maps straight back into the array, so the label text itself is
        // what ends up saved.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv.setText(list[options1]);
            }
        }).setDividerColor(ContextCompat.getColor(this, R.color.c_line)).setTextColorCenter(Color.BLACK).setContentTextSize(16).build();
        // A single-level picker listing the array items in order.
        pvOptions.setPicker(Arrays.asList(list));
        pvOptions.show();
    }

    /**
     * 时间选择器
     */
    public void showDatePickerView() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The range runs from 1 January 2000 at 00:00 up to the current minute, so later times
        // cannot be picked.
        startDate.set(2000, 0, 1, 0, 0);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE),
                endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvFollowTime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setRangDate(startDate, endDate)
                .setDividerColor(ContextCompat.getColor(this, R.color.c_line))
                .setContentSize(16)
                .setDecorView(null)
                .build();
        // The picker opens on the current time, not on the time already shown in the field.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private String getTime(Date date) {
        // The pattern uses a 24-hour clock, so 2:05 pm prints as 14:05 after the date, in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
