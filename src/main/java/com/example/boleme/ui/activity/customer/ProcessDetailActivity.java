/*
 * Displays one follow-up record, passed in as the Serializable extra "data", with no presenter
 * behind it. init reads the record, fills a three-column photo grid from its url list, then calls
 * setUI to fill in the text and hide rows that don't apply. Tapping a photo opens PictureActivity
 * with the whole record and the tapped position.
 */
package com.example.boleme.ui.activity.customer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.ui.adapter.customer.ImageAdapter;
import com.example.boleme.utils.AppManager;

import java.io.Serializable;
import java.util.Map;

public class ProcessDetailActivity extends BaseActivity {

    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_follow_type)
    TextView tvFollowType;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_follow_time)
    TextView tvFollowTime;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.ll_follow_type)
    LinearLayout llFollowType;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.tv_content_name)
    TextView tvContentName;
    @BindView(R.id.ll_other)
    LinearLayout llOther;

    private ImageAdapter mAdapter;


    /**
     * Set once in init and then read by setUI and transition; both dereference it directly.
     */
    CustomerRecord.ListBean listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: everything shown comes from the intent record.
        return null;
    }

    @Override
    protected void init() {

        setTitle("跟进详情", true);

        listBean = (CustomerRecord.ListBean) getIntent().getSerializableExtra("data");


        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);
        // The adapter is given the record's url list directly, so a grid position is also the
        // index that PictureActivity receives as position.
        mAdapter = new ImageAdapter(R.layout.item_image, listBean.getUrl());
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                transition(view, position);
            }
        });


        setUI();
    }

    /**
     * Below API 21 it opens PictureActivity through AppManager.jump without animation. From 21 on
     * it starts PictureActivity with a shared-element transition from the tapped view under the
     * name "test", and the target view must carry the same transition name.
     */
    private void transition(View view, int position) {

        if (Build.VERSION.SDK_INT < 21) {
            Map<String, Serializable> map = new ArrayMap<>();
            map.put("img", listBean);
            map.put("position", position);
            AppManager.jump(PictureActivity.class, map);
        } else {
            Intent intent = new Intent(this, PictureActivity.class);
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    view, "test");
            intent.putExtra("img", listBean);
            intent.putExtra("position", position);
            startActivity(intent, activityOptions.toBundle());
        }
    }

    private void setUI() {

        // Records of type "2" hide the person, department, follow type, content label and result
        // rows. Their text is still set below but stays invisible.
        if (listBean.getType().equals("2")) {
            llPerson.setVisibility(View.GONE);
            tvDepartment.setVisibility(View.GONE);
            llFollowType.setVisibility(View.GONE);
            tvContentName.setVisibility(View.GONE);
            llResult.setVisibility(View.GONE);

        }


        tvBrandName.setText(listBean.getUserName());
        tvPerson.setText(listBean.getVisit());
        tvDepartment.setText("部门职务：" + listBean.getRank());
        tvFollowType.setText(listBean.getTrackType());
        tvContent.setText(listBean.getContent());
        tvResult.setText(listBean.getResult());

        // The notifier row shows only when the notifier text is non-empty; TextUtils.isEmpty also
        // treats null as empty.
        if (TextUtils.isEmpty(listBean.getNotifier())) {
            llOther.setVisibility(View.GONE);
        } else {
            llOther.setVisibility(View.VISIBLE);
        }

        tvOther.setText(listBean.getNotifier());
        tvFollowTime.setText(listBean.getTime());
        tvFrom.setText(listBean.getCustomerName());

    }


}
