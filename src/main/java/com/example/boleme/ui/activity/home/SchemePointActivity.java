/*
 * Shows the points chosen for a plan, lets the user delete them one at a time or in a batch, and
 * saves edited counts, talking to SchemePointImpl through the SchemePointView callbacks. init
 * reads planid and isshow from the intent and loads either the editable list (getData) or a
 * read-only one (getRetainData), and results come back in refreshData. After a save request,
 * refreshAddPointData starts MyRunnable, which every 2 s sends MyHandler a step number that picks
 * a loading message. Meanwhile the returned key is polled through addKeyPointData until
 * addPointKey gets a flag other than 20. onDestroy clears every pending post on the shared
 * handler.
 */
package com.example.boleme.ui.activity.home;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.SchemePointModel;
import com.example.boleme.presenter.home.SchemePointContract;
import com.example.boleme.presenter.home.SchemePointImpl;
import com.example.boleme.ui.adapter.home.SchemePointAdapter;
import com.example.boleme.ui.widget.TouchableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SchemePointActivity extends BaseActivity<SchemePointImpl> implements SchemePointContract.SchemePointView, SchemePointAdapter.Onclick {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;

    @BindView(R.id.tv_pointinfo)
    TextView tvPointinfo;

    @BindView(R.id.recycleview)
    TouchableRecyclerView recycleview;
    @BindView(R.id.tv_savepoint)
    TextView tvSavepoint;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;

    @BindView(R.id.img_deletchoose)
    ImageView imgDeletchoose;
    @BindView(R.id.tv_deletyes)
    TextView tvDeletyes;
    @BindView(R.id.ll_delet)
    LinearLayout llDelet;

    private SchemePointAdapter schemePointAdapter;
    /**
     * True while the delete footer (ll_delet) replaces the save footer; btnOther toggles it, and a
     * batch delete resets it.
     */
    private boolean isdelet = false;
    /**
     * Stays -1 when the intent has no planid extra; it is always sent to the presenter as its
     * decimal string, e.g. "-1".
     */
    private int planid = -1;

    /**
     * Progress messages shown in order during a save; MyHandler indexes this array by the
     * message's what value and clamps anything past the end to the last entry.
     */
    private String[] loadinginfo = {"上传已选点位", "分析库存点位", "踢出被选点位", "排斥点位", "生成点位"};
    private int i = 0;
    /**
     * The progress runnable and pollKey share this one handler, so onDestroy can drop both with a
     * single call.
     */
    private MyHandler myHandler = new MyHandler(this);
    private MyRunnable myRunnable = new MyRunnable(myHandler);

    /**
     * Read-only mode: the delete and save controls are hidden and retained data is loaded instead
     * of the editable list.
     */
    private boolean isshow = false;
    /**
     * Latest save response; pollKey reads its key on each re-poll.
     */
    private AddPointSucessModel addPointSucessModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schemepoint;
    }

    @Override
    protected SchemePointImpl createPresenter() {
        return new SchemePointImpl(this);
    }

    @Override
    protected void init() {
        planid = getIntent().getIntExtra("planid", -1);
        isshow = getIntent().getBooleanExtra("isshow", false);
        tvTitle.setText("已选");
        // The adapter starts with no data and rows arrive through refreshData; isshow is handed to
        // the adapter as well.
        schemePointAdapter = new SchemePointAdapter(R.layout.item_schemepoint, null, this,isshow);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setAdapter(schemePointAdapter);
        if (!isshow) {
            btnOther.setText("删除");
            btnOther.setVisibility(View.VISIBLE);
            // Loading is shown only on this branch, and refreshData dismisses it.
            showLoading();
            mPresenter.getData(planid + "");
        } else {
            btnOther.setVisibility(View.INVISIBLE);
            tvSavepoint.setVisibility(View.GONE);
            mPresenter.getRetainData(planid + "");
        }

    }

    @OnClick({R.id.btnBack, R.id.btnOther, R.id.tv_savepoint, R.id.img_deletchoose, R.id.tv_deletyes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOther:
                // Leaving delete mode restores the save footer and the back button; entering it
                // swaps the footers, hides back and tells the adapter to redraw in delete state.
                if (isdelet) {
                    btnOther.setText("");
                    isdelet = false;
                    btnOther.setText("删除");
                    llPoint.setVisibility(View.VISIBLE);
                    llDelet.setVisibility(View.GONE);
                    btnBack.setVisibility(View.VISIBLE);
                    schemePointAdapter.setIsdelet(false);
                    schemePointAdapter.notifyDataSetChanged();
                } else {
                    isdelet = true;
                    btnOther.setText("取消");
                    llPoint.setVisibility(View.GONE);
                    llDelet.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.INVISIBLE);
                    schemePointAdapter.setIsdelet(true);
                    schemePointAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.img_deletchoose:
                // isChooseAll returns true for an empty list, so with no rows this branch runs,
                // clearing the selection and showing the unchosen icon.
                if (isChooseAll()) {
                    setNoChooseAll();
                    imgDeletchoose.setImageResource(R.mipmap.icon_mappopu_nochoose);
                } else {
                    setChooseAll();
                    imgDeletchoose.setImageResource(R.mipmap.icon_mappopu_choose);
                }
                break;
            case R.id.tv_deletyes:
                // Collects the pids of ticked rows; with none ticked an empty list is still sent.
                // Position -1 tells deletPoint to remove every ticked row.
                List<String> list = new ArrayList<>();

                for (SchemePointModel.ValuesBean schemePointModel : schemePointAdapter.getData()
                ) {
                    if (schemePointModel.isIschoose()) {
                        list.add(schemePointModel.getPid());
                    }
                }
                showLoading();
                mPresenter.deletPoint(planid + "", list,-1);
                break;
            case R.id.tv_savepoint:
                List<AddPointModel> addPointModelList = new ArrayList<>();
                for (SchemePointModel.ValuesBean schemePointModel : schemePointAdapter.getData()) {
                    // A row's new total is |chooseNowNum + choosePointNum| and is sent only if it
                    // is non-zero and differs from choosePointNum. With a current count of 3:
                    // adding 2 sends "5"; 0 gives 3 and is skipped; -3 gives 0 and is skipped; -5
                    // gives |-2| and sends "2".
                    if (Math.abs(schemePointModel.getChooseNowNum() + schemePointModel.getChoosePointNum()) > 0 && Math.abs(schemePointModel.getChooseNowNum() + schemePointModel.getChoosePointNum()) != schemePointModel.getChoosePointNum()) {
                        AddPointModel addPointModel = new AddPointModel();
                        addPointModel.setPid(schemePointModel.getPid());
                        addPointModel.setNumber(Math.abs(schemePointModel.getChooseNowNum() + schemePointModel.getChoosePointNum()) + "");
                        addPointModelList.add(addPointModel);
                    }
                }
                // With no changed rows nothing is sent to the presenter.
                if (addPointModelList.size()==0){
                    showToast("请修改点位后再保存");
                }else {
                    // The dialog is made non-cancellable so it stays up through the progress
                    // messages and key polling until addPointKey or onError dismisses it.
                    mLoadingDialog.setCancelable(false);//是否可以按“返回键”消失
                    mLoadingDialog.setCanceledOnTouchOutside(false);//点击加载框以外的区域
                    showLoading();
                    mPresenter.addPointData(planid + "", addPointModelList);
                }

                break;
        }
    }

    @Override
    public void refreshData(SchemePointModel entity) {
        tvPointinfo.setText("已选         楼盘" + entity.getTotalPremisesNum() + "        点位" + entity.getTotalPointNum());
        schemePointAdapter.setNewData(entity.getValues());
        dismissLoading();
    }

    @Override
    public void refreshAddPointData(AddPointSucessModel entity) {
        this.addPointSucessModel = entity;
        // Resetting the counter restarts the messages at loadinginfo[0]; the first message appears
        // 2 s later, while the key is polled at once.
        myRunnable.i = 0;
        myHandler.postDelayed(myRunnable, 2000);
        mPresenter.addKeyPointData(entity.getKey());
    }

    /**
     * One-shot re-poll of the save key; an empty key is passed if no save response has been stored
     * yet.
     */
    private final Runnable pollKey = new Runnable() {
        @Override
        public void run() {
            mPresenter.addKeyPointData(addPointSucessModel != null ? addPointSucessModel.getKey() : "");
        }
    };

    @Override
    public void addPointKey(AddPointKeyModel entity) {
        // A flag of 20 re-polls after 500 ms. Any other flag ends the save: the progress runnable
        // is cancelled and the header shows the new totals.
        if (entity.getFlag() == 20) {
            myHandler.postDelayed(pollKey, 500);
        } else {
            showToast("保存成功");
            myHandler.removeCallbacks(myRunnable);
            tvPointinfo.setText("已选         楼盘" + entity.getTotalPremisesNum() + "        点位" + entity.getTotalPointNum());
            dismissLoading();
        }
    }

    @Override
    public void deletPoint(AddHousesSchemeModel addHousesSchemeModel, int position) {
        // position comes from onClick for a single row, or is -1 from the batch delete; the
        // single-row case leaves delete mode as it is.
        if (position != -1) {
            schemePointAdapter.getData().remove(position);
        } else {
            // Removing through the iterator avoids a ConcurrentModificationException on the list
            // being walked.
            Iterator<SchemePointModel.ValuesBean> deletIterator = schemePointAdapter.getData().iterator();
            while (deletIterator.hasNext()) {
                SchemePointModel.ValuesBean schemeJson = deletIterator.next();
                if (schemeJson.isIschoose()) {
                    deletIterator.remove();
                }
            }
            // Same reset as leaving delete mode in onViewClicked.
            btnOther.setText("");
            isdelet = false;
            btnOther.setText("删除");
            llPoint.setVisibility(View.VISIBLE);
            llDelet.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            schemePointAdapter.setIsdelet(false);
            schemePointAdapter.notifyDataSetChanged();
        }
        schemePointAdapter.notifyDataSetChanged();
        showToast("删除成功");
        dismissLoading();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        // Error code 100011 re-polls the key after 500 ms and keeps the dialog up; any other code
        // ends loading and shows the error body.
        if (errorCode.equals("100011")) {
            myHandler.postDelayed(pollKey, 500);
        } else {
            dismissLoading();
            showToast(errorBody);
        }
    }

    /**
     * Single-row delete raised by the adapter; the position is carried through the presenter so
     * deletPoint removes just that index.
     */
    @Override
    public void onClick(int position) {
        showLoading();
        List<String> list = new ArrayList<>();
        list.add(schemePointAdapter.getItem(position).getPid());
        mPresenter.deletPoint(planid + "", list, position);
    }

    /**
     * Runs after a row is ticked or unticked and syncs the select-all icon with the rows.
     */
    @Override
    public void onChoose(int position) {
        if (isChooseAll()) {
            imgDeletchoose.setImageResource(R.mipmap.icon_mappopu_choose);
        } else {
            imgDeletchoose.setImageResource(R.mipmap.icon_mappopu_nochoose);
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every queued runnable and message, stopping both the progress loop
        // and any pending pollKey.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 设置全选
     */
    private void setChooseAll() {
        for (SchemePointModel.ValuesBean schemePointModel : schemePointAdapter.getData()
        ) {
            schemePointModel.setIschoose(true);
        }
        schemePointAdapter.notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    private void setNoChooseAll() {
        for (SchemePointModel.ValuesBean schemePointModel : schemePointAdapter.getData()
        ) {
            schemePointModel.setIschoose(false);
        }
        schemePointAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否全选
     */
    private boolean isChooseAll() {
        // Starts true, so an empty list counts as all chosen; the loop stops at the first unticked
        // row.
        boolean isAll = true;
        for (SchemePointModel.ValuesBean schemePointModel : schemePointAdapter.getData()
        ) {
            if (!schemePointModel.isIschoose()) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive, and ignores messages once
     * it is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SchemePointActivity> atyInstance;

        public MyHandler(SchemePointActivity schemePointActivity) {
            atyInstance = new WeakReference<>(schemePointActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchemePointActivity schemePointActivity = atyInstance == null ? null : atyInstance.get();
            if (schemePointActivity != null && !schemePointActivity.isFinishing()) {
                // keep showing the last step once the runnable has gone past the list
                int index = Math.min(msg.what, schemePointActivity.loadinginfo.length - 1);
                schemePointActivity.mLoadingDialog.setLoadingMassage(schemePointActivity.loadinginfo[index]);
            }
        }
    }

    /**
     * Sends step i to the handler, increments it, and reschedules itself every 2 s until removed;
     * refreshAddPointData resets i before each save.
     */
    private static class MyRunnable implements Runnable {
        private MyHandler myHandler;
        int i = 0;

        public MyRunnable(MyHandler myHandler) {
            this.myHandler = myHandler;
        }

        @Override
        public void run() {
            myHandler.sendEmptyMessage(i);
            i++;
            myHandler.postDelayed(this, 2000);
        }
    }
}
