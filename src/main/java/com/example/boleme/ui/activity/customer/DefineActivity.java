/*
 * Edits which filter items are enabled. The presenter loads the enabled and pending lists for the
 * given type; tapping an item moves it to the other list, and Save sends both lists back. Each
 * move builds a new bean of the other class and copies only the name, setting the chose flag to
 * match its new list. A save response with code "000" posts a MsgEvent and closes the screen; any
 * other response only shows its message.
 */
package com.example.boleme.ui.activity.customer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.DefineList;
import com.example.boleme.presenter.customer.DefineContract;
import com.example.boleme.presenter.customer.DefinePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义筛选条件：点已启用的项移到待启用，点待启用的项移到已启用，保存后筛选弹窗重新取条件。
 * type为"0"时是客户列表的条件，"1"时是公海的条件。
 */
public class DefineActivity extends BaseActivity<DefinePresenterImpl> implements DefineContract.DefineView {

    /**
     * 已启用、待启用写入请求的值
     */
    private static final String CHOSE = "1";
    /**
     * Each move sets the new bean's chose field to one of these two values.
     */
    private static final String UN_CHOSE = "0";

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.rv_use)
    RecyclerView rvUse;
    @BindView(R.id.rv_unuse)
    RecyclerView rvUnuse;

    private String type;
    /**
     * Both lists are the adapters' backing data and are never reassigned, so clear/addAll in
     * refreshData and the moves in the click handlers reach the adapters.
     */
    private List<DefineList.ChoseListBean> mUseList = new ArrayList<>();
    private List<DefineList.UnChosedListBean> mUnUseList = new ArrayList<>();
    private BaseQuickAdapter<DefineList.ChoseListBean, BaseViewHolder> mUseAdapter;
    private BaseQuickAdapter<DefineList.UnChosedListBean, BaseViewHolder> mUnUseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_define;
    }

    @Override
    protected DefinePresenterImpl createPresenter() {
        return new DefinePresenterImpl(this);
    }

    @Override
    protected void init() {
        type = getIntent().getStringExtra("type");
        // A caller that passes no "type" extra gets "0".
        if (type == null) {
            type = "0";
        }
        tvTitle.setText("筛选设置");
        btnOther.setText("保存");
        btnOther.setVisibility(View.VISIBLE);

        rvUse.setLayoutManager(new LinearLayoutManager(this));
        // Both lists use the same item_define row; only the action label differs ("移除" here, "启用"
        // below).
        mUseAdapter = new BaseQuickAdapter<DefineList.ChoseListBean, BaseViewHolder>(R.layout.item_define, mUseList) {
            @Override
            protected void convert(BaseViewHolder helper, DefineList.ChoseListBean item) {
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_action, "移除");
            }
        };
        rvUse.setAdapter(mUseAdapter);
        mUseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // remove(position) shifts the later items up; the moved item is added to the end
                // of the pending list, and only its name carries over.
                DefineList.ChoseListBean use = mUseList.remove(position);
                DefineList.UnChosedListBean unUse = new DefineList.UnChosedListBean();
                unUse.setName(use.getName());
                unUse.setChose(UN_CHOSE);
                mUnUseList.add(unUse);
                // Both adapters are notified because an item left one list and joined the other.
                mUseAdapter.notifyDataSetChanged();
                mUnUseAdapter.notifyDataSetChanged();
            }
        });

        rvUnuse.setLayoutManager(new LinearLayoutManager(this));
        mUnUseAdapter = new BaseQuickAdapter<DefineList.UnChosedListBean, BaseViewHolder>(R.layout.item_define, mUnUseList) {
            @Override
            protected void convert(BaseViewHolder helper, DefineList.UnChosedListBean item) {
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_action, "启用");
            }
        };
        rvUnuse.setAdapter(mUnUseAdapter);
        mUnUseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The mirror of the move above: the item leaves the pending list and is added to
                // the end of the enabled list with chose set to CHOSE.
                DefineList.UnChosedListBean unUse = mUnUseList.remove(position);
                DefineList.ChoseListBean use = new DefineList.ChoseListBean();
                use.setName(unUse.getName());
                use.setChose(CHOSE);
                mUseList.add(use);
                mUseAdapter.notifyDataSetChanged();
                mUnUseAdapter.notifyDataSetChanged();
            }
        });

        // Loading starts only after both adapters exist, because refreshData notifies them.
        mPresenter.refresh(type);
    }

    @OnClick({R.id.btnBack, R.id.btnOther})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOther:
                showLoading();
                // The pending list goes first, then the enabled list, then type; the lists as they
                // stand on screen are sent, including unsaved moves.
                mPresenter.save(mUnUseList, mUseList, type);
                break;
        }
    }

    @Override
    public void refreshData(DefineList list) {
        mUseList.clear();
        mUnUseList.clear();
        // A null list from the server leaves that side empty, because both lists were cleared
        // above.
        if (list.getChoseList() != null) {
            mUseList.addAll(list.getChoseList());
        }
        if (list.getUnChosedList() != null) {
            mUnUseList.addAll(list.getUnChosedList());
        }
        mUseAdapter.notifyDataSetChanged();
        mUnUseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveResult(BaseEntity entity) {
        showToast(entity.getMsg());
        // Only code "000" closes the screen; any other code leaves it open with the toast already
        // shown.
        if ("000".equals(entity.getCode())) {
            // 客户列表、公海收到后下次点筛选重新取条件
            EventBus.getDefault().post(new MsgEvent<String>(1, 8, "筛选条件已保存"));
            finish();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Errors only show the message; both lists keep their current contents, so the user can
        // tap Save again.
        showToast(errorMsg);
    }
}
