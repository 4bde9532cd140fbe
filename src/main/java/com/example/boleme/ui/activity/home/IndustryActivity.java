/*
 * Shows a two-level industry picker: a left list of categories and a right list of the selected
 * category's children. The selection comes in and goes out through the "leftindex" and
 * "rightindex" extras. The tree is read from the ACache entry "cacheindustry" when present;
 * otherwise it is fetched and then cached. Selection is stored as iIscheck flags on the shared
 * IndustryModel beans, which both adapters render. Tapping a left item only swaps the right list,
 * while tapping a right item returns code, name and both indexes with RESULT_OK and closes the
 * screen.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.BaseView;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.IndustryModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.adapter.home.IndustryLeftAdapter;
import com.example.boleme.ui.adapter.home.IndustryRightAdapter;
import com.example.boleme.utils.ACache;

public class IndustryActivity extends BaseActivity implements BaseView {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.industry_left)
    RecyclerView industryLeft;
    @BindView(R.id.industry_right)
    RecyclerView industryRight;
    private IndustryLeftAdapter industryLeftAdapter; //左边adapter
    private IndustryRightAdapter industryRightAdapter;//右边adpater

    /**
     * Used as the save time when the fetched tree is cached; 604800 = 7 × 86400, the seven days in
     * the note when read as seconds.
     */
    private int cachetime = 604800;//缓存7天
    private IndustryModel industryModel = null;
    /**
     * Selected category index, read from the intent and updated on each left tap; the right-tap
     * handler uses it to know whose children are shown.
     */
    private int leftindex = 0;
    /**
     * Selected child within the leftindex category; both indexes default to 0 when the caller
     * passes nothing.
     */
    private int rightindex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("行业选择");
        industryLeft.setLayoutManager(new LinearLayoutManager(this));
        industryRight.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with no data; setNewData supplies the lists once a model is
        // available.
        industryLeft.setAdapter(industryLeftAdapter = new IndustryLeftAdapter(R.layout.item_industryleft, null));
        industryRight.setAdapter(industryRightAdapter = new IndustryRightAdapter(R.layout.item_industryright, null));

        Intent intent = getIntent();
        leftindex = intent.getIntExtra("leftindex", 0);
        rightindex = intent.getIntExtra("rightindex", 0);

        // A cached tree skips the request entirely, and its check flags are set again below.
        industryModel = (IndustryModel) ACache.get(MyApplication.AppContext).getAsObject("cacheindustry");
        if (industryModel == null) {
            showLoading();
            getIndustry();
        } else {
            // Both indexes must fall inside the loaded lists, since get() throws otherwise. The
            // flags are set on the same beans the adapters show, so they appear in both lists.
            industryModel.getValues().get(leftindex).setIscheck(true);
            industryLeftAdapter.setNewData(industryModel.getValues());
            industryModel.getValues().get(leftindex).getChild().get(rightindex).setIscheck(true);
            industryRightAdapter.setNewData(industryModel.getValues().get(leftindex).getChild());
        }

        industryLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The flags change before the refresh so the left list redraws with only the
                // tapped category checked.
                setLeftChoose(position);
                industryLeftAdapter.notifyDataSetChanged();
                // Shows the tapped category's children; rightindex keeps its old value until a
                // child is tapped.
                industryRightAdapter.setNewData(industryModel.getValues().get(position).getChild());
                industryRightAdapter.notifyDataSetChanged();
                leftindex = position;
            }
        });

        industryRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rightindex = position;
                // Clears every child's flag across all categories before marking this one, so only
                // one child stays checked even after moving between categories.
                setLeftChoose(leftindex, position);
                Intent intent = new Intent();
                intent.putExtra("leftindex", leftindex);
                intent.putExtra("rightindex", rightindex);
                // The code and name come from the same (leftindex, rightindex) pair that is
                // returned, which init reads back if the picker is opened again with these extras.
                intent.putExtra("code", industryModel.getValues().get(leftindex).getChild().get(rightindex).getCode());
                intent.putExtra("name", industryModel.getValues().get(leftindex).getChild().get(rightindex).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Unchecks every category, then checks the one at position; child flags are not touched.
     */
    public void setLeftChoose(int position) {
        for (IndustryModel.ValuesBean bean : industryModel.getValues()) {
            bean.setIscheck(false);
        }
        industryModel.getValues().get(position).setIscheck(true);
    }

    /**
     * Unchecks every child of every category, then checks child rightindex of category position.
     * Category flags are not touched, and the parameter rightindex shadows the field.
     */
    public void setLeftChoose(int position, int rightindex) {
        for (IndustryModel.ValuesBean valuesBean : industryModel.getValues()) {
            for (IndustryModel.ValuesBean.ChildBean childBean : valuesBean.getChild()) {
                childBean.setIscheck(false);
            }
        }
        industryModel.getValues().get(position).getChild().get(rightindex).setIscheck(true);
    }

    /**
     * 行业信息
     */
    public void getIndustry() {

        // Loading was shown by init and is dismissed on both the success path and the error path.
        new RetrofitUtils("http://api.example/blm/")
                .createService(HomeApiService.class)
                .getIndustyInfoData(HomeMapParameter.getHeader())
                .compose(bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<IndustryModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        dismissLoading();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onNext(IndustryModel industryModel) {
                        // The parameter shadows the field, so the outer reference is needed to
                        // keep the model for the click handlers.
                        IndustryActivity.this.industryModel = industryModel;
                        // Stored for cachetime, so later openings take the cached branch in init.
                        ACache.get(MyApplication.AppContext).put("cacheindustry", industryModel, cachetime);
                        dismissLoading();
                        // Same marking as the cached branch, but here the flags are set before the
                        // adapters receive the data.
                        industryModel.getValues().get(leftindex).setIscheck(true);
                        industryModel.getValues().get(leftindex).getChild().get(rightindex).setIscheck(true);
                        industryLeftAdapter.setNewData(industryModel.getValues());
                        industryRightAdapter.setNewData(industryModel.getValues().get(leftindex).getChild());
                    }
                });
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
