/*
 * Edits a plan's monitoring-report settings through five option rows. Each row opens in a
 * PopuSecCell popup and is stored as an index into the matching Constant name and id arrays, with
 * -1 meaning unset. init loads the saved settings, and refreshData replays each one through
 * onInfoClick, so text, colour, row visibility and index follow the same path as a user pick.
 * btn_yes maps the indices back to ids, using empty strings for unset ones, and sends them with
 * planid. saveReportData closes the screen on success.
 */
package com.example.boleme.ui.activity.home;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.SchemeReportModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.presenter.home.SchemeReportContract;
import com.example.boleme.presenter.home.SchemeReportImpl;
import com.example.boleme.presenter.home.uilayer.PopuSecCell;

public class SchemeReportActivity extends BaseActivity<SchemeReportImpl> implements PopuSecCell.PickCallback, SchemeReportContract.SchemeReportView {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.tv_requirements)
    TextView tvRequirements;
    @BindView(R.id.ll_requirements)
    LinearLayout llRequirements;
    @BindView(R.id.tv_pack)
    TextView tvPack;
    @BindView(R.id.ll_pack)
    LinearLayout llPack;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.ll_bottomreport)
    LinearLayout llBottomreport;
    @BindView(R.id.tv_bottomreport)
    TextView tvBottomreport;
    @BindView(R.id.btn_yes)
    Button btnYes;
    private PopuSecCell popuSecCell;

    /**
     * Selected position for each field, -1 until chosen or loaded; each value indexes both the
     * name array and the id array in Constant.
     */
    private int photographingindex = -1;
    private int photopackindex = -1;
    private int capturemodeindex = -1;
    private int topindex = -1;
    private int bottomindex = -1;
    private int planid;
    /**
     * The popup helper is built in the constructor, before init, and one instance serves all five
     * rows.
     */
    public SchemeReportActivity() {
        popuSecCell = new PopuSecCell();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schemereport;
    }

    @Override
    protected SchemeReportImpl createPresenter() {
        return new SchemeReportImpl(this);
    }

    @Override
    protected void init() {
        planid=getIntent().getIntExtra("planid",-1);
        // Back is hidden, so btnOther, labelled cancel, is the way out.
        btnBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("监播报告");
        btnOther.setText("取消");
        btnOther.setVisibility(View.VISIBLE);
        showLoading();
        mPresenter.getData(planid + "");
    }

    @OnClick({R.id.btnOther, R.id.ll_requirements, R.id.ll_pack, R.id.ll_mode, R.id.ll_report, R.id.ll_bottomreport,R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnOther:
                finish();
                break;
            case R.id.btn_yes:
                showLoading();
                String PhotoRequire = "";
                String PhotoReport = "";
                String PhotoPack = "";
                String PhotoUp = "";
                String PhotoDown = "";
                // Each unset index leaves its value as an empty string; the parameter is still
                // passed.
                if (photographingindex != -1) {
                    PhotoRequire = Constant.photographingid[photographingindex];
                }
                if (photopackindex != -1) {
                    PhotoPack = Constant.photopackageid[photopackindex];
                }
                if (capturemodeindex != -1) {
                    PhotoReport = Constant.capturemodeid[capturemodeindex];
                }
                if (topindex != -1) {
                    PhotoUp = Constant.newspaperid[topindex];
                }
                if (bottomindex != -1) {
                    PhotoDown = Constant.nextpubliid[bottomindex];
                }
                mPresenter.getSaveReportData(planid+"", PhotoRequire, PhotoReport, PhotoPack, PhotoUp, PhotoDown);
                break;

            case R.id.ll_requirements:
                // The current index and a TYPE tag are passed; the tag comes back in onInfoClick
                // to say which field was picked.
                popuSecCell.showScreenType(this, this, photographingindex, "拍照要求", Constant.photographingname, Constant.TYPE.PHOTOGRAPHING);
                break;
            case R.id.ll_pack:
                popuSecCell.showScreenType(this, this, photopackindex, "拍照打包", Constant.photopackagename, Constant.TYPE.PHOTOPACKAGE);
                break;
            case R.id.ll_mode:
                popuSecCell.showScreenType(this, this, capturemodeindex, "拍照方式", Constant.capturemodename, Constant.TYPE.CAPTUREMODE);
                break;
            case R.id.ll_report:
                popuSecCell.showScreenType(this, this, topindex, "上刊带报", Constant.newspapername, Constant.TYPE.NEWSPAPER);
                break;
            case R.id.ll_bottomreport:
                popuSecCell.showScreenType(this, this, bottomindex, "下刊带报", Constant.nextpubliname, Constant.TYPE.NEXTPUBLI);
                break;
        }
    }

    @Override
    public void onInfoClick(String popuSecModel, int position, Constant.TYPE type) {
        switch (type) {
            case PHOTOGRAPHING:
                tvRequirements.setText(popuSecModel);
                photographingindex = position;
                setTextColor(tvRequirements);
                // The photographing choice decides which rows show: 0 hides the other four; 1
                // shows pack, mode and top report; 2 shows pack, mode and bottom report; 3 or more
                // shows all. Hiding a row keeps its index, so btn_yes still sends its id.
                if (position == 0) {
                    llPack.setVisibility(View.GONE);
                    llMode.setVisibility(View.GONE);
                    llReport.setVisibility(View.GONE);
                    llBottomreport.setVisibility(View.GONE);
                } else if (position == 1) {
                    llPack.setVisibility(View.VISIBLE);
                    llMode.setVisibility(View.VISIBLE);
                    llReport.setVisibility(View.VISIBLE);
                    llBottomreport.setVisibility(View.GONE);
                } else if (position == 2) {
                    llPack.setVisibility(View.VISIBLE);
                    llMode.setVisibility(View.VISIBLE);
                    llBottomreport.setVisibility(View.VISIBLE);
                    llReport.setVisibility(View.GONE);
                } else {
                    llPack.setVisibility(View.VISIBLE);
                    llMode.setVisibility(View.VISIBLE);
                    llReport.setVisibility(View.VISIBLE);
                    llBottomreport.setVisibility(View.VISIBLE);
                }
                break;
            case PHOTOPACKAGE:
                tvPack.setText(popuSecModel);
                photopackindex = position;
                setTextColor(tvPack);
                break;
            case CAPTUREMODE:
                // While photographing is above 0, mode position 0 is refused with a toast and the
                // previous mode stays.
                if (photographingindex > 0 && position == 0) {
                    showToast("拍照要求不为否，拍照方式不能为否");
                } else {
                    tvMode.setText(popuSecModel);
                    capturemodeindex = position;
                    setTextColor(tvMode);
                }
                break;
            case NEWSPAPER:
                tvReport.setText(popuSecModel);
                topindex = position;
                setTextColor(tvReport);
                break;
            case NEXTPUBLI:
                tvBottomreport.setText(popuSecModel);
                bottomindex = position;
                setTextColor(tvBottomreport);
                break;
        }
    }


    /**
     * Switches a field's text to the c_333 colour once a value is set.
     */
    private void setTextColor(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
    }

    @Override
    public void refreshData(SchemeReportModel entity) {
        dismissLoading();
        // Photographing is replayed first so the capture-mode check in onInfoClick sees it. For
        // example, a loaded photographing index of 1 with the stored mode at position 0 is
        // refused, and the mode stays unset.
        for (int i = 0; i < Constant.photographingname.length; i++) {
            if (Constant.photographingid[i].equals(entity.getPhotoRequire())) {
                onInfoClick(Constant.photographingname[i], i, Constant.TYPE.PHOTOGRAPHING);
                break;
            }
        }
        // Each loop is bounded by the name array but reads the id array, so both arrays must have
        // the same length. Calling equals on the constant id means a null server value matches
        // nothing and leaves the row unset.
        for (int i = 0; i < Constant.photopackagename.length; i++) {
            if (Constant.photopackageid[i].equals(entity.getPhotoPack())) {
                onInfoClick(Constant.photopackagename[i], i, Constant.TYPE.PHOTOPACKAGE);
                break;
            }
        }
        for (int i = 0; i < Constant.capturemodename.length; i++) {
            if (Constant.capturemodeid[i].equals(entity.getPhotoReport())) {
                onInfoClick(Constant.capturemodename[i], i, Constant.TYPE.CAPTUREMODE);
                break;
            }
        }
        for (int i = 0; i < Constant.newspapername.length; i++) {
            if (Constant.newspaperid[i].equals(entity.getPhotoUp())) {
                onInfoClick(Constant.newspapername[i], i, Constant.TYPE.NEWSPAPER);
                break;
            }
        }
        for (int i = 0; i < Constant.nextpubliname.length; i++) {
            if (Constant.nextpubliid[i].equals(entity.getPhotoDown())) {
                onInfoClick(Constant.nextpubliname[i], i, Constant.TYPE.NEXTPUBLI);
                break;
            }
        }
    }

    @Override
    public void saveReportData(SucessModel entity) {
        // Closes the screen after showing the server's message.
        dismissLoading();
        showToast(entity.getMsg());
        finish();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        // Selections are kept and the screen stays open.
        dismissLoading();
        showToast(errorBody);
    }
}
