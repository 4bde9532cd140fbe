/*
 * Edits the list of plans excluded from one plan, whose id comes from the launching intent. init
 * asks the presenter for the current exclusions, and refreshData fills the adapter with them. The
 * user can append plans chosen in SelectionSchemeActivity or clear the whole list. Pressing back
 * opens a dialog: "yes" sends the list as JSON to saveExclusion, and "no" leaves without saving.
 * Both paths finish with RESULT_OK and the list's item count under "size". Failures hide the
 * loading indicator and show a toast.
 */
package com.example.boleme.ui.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.home.ExclusionModel;
import com.example.boleme.model.home.PlanModel;
import com.example.boleme.model.home.SchemeExclusionModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.presenter.home.SchemeExclusionContract;
import com.example.boleme.presenter.home.SchemeExclusionImpl;
import com.example.boleme.ui.adapter.home.SchemeExcluAdapter;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.TouchableRecyclerView;
import com.example.boleme.utils.AppManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案排斥
 */
public class SchemeExclusionActivity extends BaseActivity<SchemeExclusionImpl> implements SchemeExclusionContract.SchemeExclusionView {


    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recycleview)
    TouchableRecyclerView recycleview;
    @BindView(R.id.ll_addschemee)
    LinearLayout llAddschemee;

    private SchemeExcluAdapter schemeExcluAdapter;
    /**
     * Request code for SelectionSchemeActivity; onActivityResult matches on it to accept a
     * returned plan.
     */
    private int SECHEME_EXCLUS = 11001;
    /**
     * Stays -1 when the intent has no "planid", and that value is then sent to both getData and
     * saveExclusion (as "-1").
     */
    private int planid = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schemeexclu;
    }

    @Override
    protected SchemeExclusionImpl createPresenter() {
        return new SchemeExclusionImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("方案排斥");
        btnOther.setText("清空");
        btnOther.setVisibility(View.VISIBLE);

        recycleview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is assigned inline, so the field is set before
        // getData's callback can reach refreshData.
        recycleview.setAdapter(schemeExcluAdapter = new SchemeExcluAdapter(R.layout.item_schemeexclu, null));
        planid = getIntent().getIntExtra("planid", -1);
        // Shown before the request; refreshData, saveExclusion and onError each dismiss it.
        showLoading();
        mPresenter.getData(planid);
    }

    private CustomDialog customDialog;

    @OnClick({R.id.btnBack, R.id.btnOther, R.id.ll_addschemee})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Back does not finish directly; the dialog's two buttons decide whether to save
                // before leaving.
                customDialog = new CustomDialog.Builder(this).setTitle("提示")
                        .setMessage("是否保存所选排斥方案")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading();
                                // Each adapter item becomes a ValuesBean with its id and
                                // schemetype; two items with ids 5 and 8 give a two-entry JSON
                                // array. An empty list serializes to "[]", so clearing and saving
                                // still sends a request.
                                List<SchemeExclusionModel.ValuesBean> valuesBeans = new ArrayList<>();
                                if (schemeExcluAdapter.getData().size() > 0) {
                                    for (PlanModel.PlanBean planBean : schemeExcluAdapter.getData()) {
                                        Log.e("type", planBean.getSchemetype() + "");
                                        SchemeExclusionModel.ValuesBean bean = new SchemeExclusionModel.ValuesBean();
                                        bean.setPlanId(planBean.getId());
                                        bean.setType(planBean.getSchemetype());
                                        valuesBeans.add(bean);
                                    }
                                }
                                // The activity closes only after saveExclusion is called back on
                                // success; on error it stays open.
                                mPresenter.saveExclusion(planid + "", new Gson().toJson(valuesBeans));
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Returns the current count without saving, so the caller sees a
                                // size that includes unsaved additions or clears.
                                customDialog.dismiss();
                                Intent data = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("size", schemeExcluAdapter.getData().size());
                                data.putExtras(bundle);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }).create();

                customDialog.show();
                break;
            case R.id.btnOther:
                // Clears only the local list; the server keeps the old exclusions until the user
                // saves from the back dialog.
                schemeExcluAdapter.getData().clear();
                schemeExcluAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_addschemee:
                AppManager.jumpForResult(SelectionSchemeActivity.class, SECHEME_EXCLUS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Needs both RESULT_OK and the matching request code; the chosen plan arrives under
            // "model" and is appended without a duplicate check.
            if (requestCode == SECHEME_EXCLUS && data != null) {
                PlanModel.PlanBean planBean = (PlanModel.PlanBean) data.getExtras().getSerializable("model");
                schemeExcluAdapter.addData(planBean);
            }
        }
    }

    @Override
    public void refreshData(ExclusionModel entity) {
        dismissLoading();
        // A null or empty list leaves the adapter unchanged. Otherwise only six fields are copied
        // into new beans, and the "" prefix turns a null saleUser or name into the text "null".
        // setNewData replaces the whole list.
        if (entity.getValues() != null && entity.getValues().size() > 0) {
            List<PlanModel.PlanBean> planBeans = new ArrayList<>();
            PlanModel.PlanBean planBean1;
            for (PlanModel.PlanBean planBean : entity.getValues()) {
                planBean1 = new PlanModel.PlanBean();
                planBean1.setSchemetype(planBean.getSchemetype());
                planBean1.setSaleUser("" + planBean.getSaleUser());
                planBean1.setName("" + planBean.getName());
                planBean1.setId(planBean.getId());
                planBean1.setBeginTime(planBean.getBeginTime());
                planBean1.setEndTime(planBean.getEndTime());
                planBeans.add(planBean1);
            }
            schemeExcluAdapter.setNewData(planBeans);
        }
    }

    @Override
    public void saveExclusion(SucessModel entity) {
        dismissLoading();
        showToast(entity.getMsg());
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("size", schemeExcluAdapter.getData().size());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(String code, String msg) {
        dismissLoading();
        showToast(msg);
    }
}
