/*
 * Lists a customer's attachments page by page, lets the user delete them, and uploads images
 * picked from the gallery as new attachments. Loading runs from fetchData or load-more through the
 * presenter's refresh into refreshData or onError, which share pageNum, totalPage and the
 * adapter's list. Adding runs from add through a permission check to onPermissionResult, which
 * opens the gallery; onActivityResult then uploads the picks on a worker thread. onUpLoadResult
 * registers the upload, and addResult reloads the list. getCustomerId must be called before any
 * request, because customerId is passed on unchecked.
 */
package com.example.boleme.ui.fragment.customer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseLazyFragment;
import com.example.boleme.base.MyApplication;
import com.example.boleme.callbacks.CustomDialogListener;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.Attachment;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.presenter.customer.AttachmentContract;
import com.example.boleme.presenter.customer.AttachmentPresenterImpl;
import com.example.boleme.ui.adapter.customer.DepartmentAdapter;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.Utils;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情-附件
 */
public class AccessoryFragment extends BaseLazyFragment<AttachmentPresenterImpl> implements AttachmentContract.AttachmentView {
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_accessory)
    RecyclerView rvAccessory;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    TextView tvEdit;
    private DepartmentAdapter mAdapter;
    /**
     * Taken from each first-page result; load-more requests another page only while pageNum is
     * below it.
     */
    private int totalPage = 0;
    /**
     * The page last requested: reset to 1 by fetchData, raised by load-more, and stepped back when
     * a load-more request fails.
     */
    private int pageNum = 1;
    private int pageSize = 5;
    /**
     * True while the header reads 编辑; toggled by the header and reset to true after every
     * first-page load.
     */
    private boolean isEdit = true;
    private String customerId;
    /**
     * Compressed paths of the latest gallery pick; cleared before each pick is copied in and
     * handed to the upload thread.
     */
    private List<String> mImgList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accessory;
    }

    @Override
    protected AttachmentPresenterImpl createPresenter() {
        return new AttachmentPresenterImpl(this);
    }

    @Override
    protected void init() {
        // The same status is set again before a reload retries, and refreshData sets 0 once data
        // arrives.
        llLoading.setStatus(4);
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                llLoading.setStatus(4);
                fetchData();
            }
        });
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
            }
        });
        // Only pull-to-refresh is driven by this layout; paging is handled by the adapter's
        // load-more listener set in setAdapter.
        srlRefresh.setEnableLoadmore(false);

        // If the static user data is gone, it is rebuilt from the JSON saved under "login", and
        // the token and dingId constants are refilled; an empty saved string leaves all three
        // unset.
        if (MyApplication.userData == null) {
            String login = PreferencesUtils.getString(getActivity(), "login", "");
            if (!TextUtils.isEmpty(login)) {
                MyApplication.userData = new Gson().fromJson(login, DinDinModel.class);
                Constant.token = MyApplication.userData.getToken();
                Constant.dingId = MyApplication.userData.getDingId();
            }
        }
        // The add button is shown only with the "/attachment/add" permission; with no user data or
        // no permission list, its layout visibility is left unchanged.
        if (MyApplication.userData != null && MyApplication.userData.getPermission() != null) {
            if (MyApplication.userData.getPermission().contains("/attachment/add")) {
                imgAdd.setVisibility(View.VISIBLE);
            } else imgAdd.setVisibility(View.GONE);
        }
        setAdapter();
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvAccessory.setLayoutManager(manager);
        mAdapter = new DepartmentAdapter(R.layout.item_department);
        rvAccessory.setAdapter(mAdapter);
        // The edit toggle lives in an inflated header view, so tvEdit is found here and must exist
        // before refreshData runs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit, null);
        tvEdit = view.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode passes 1 to getType and shows 完成; leaving passes 0 and shows
                // 编辑, and the edit analytics event is logged only when editing ends.
                if (isEdit) {
                    isEdit = false;
                    tvEdit.setText("完成");
                    mAdapter.getType(1);
                } else {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_fj_bj", "客户_客户详情_附件_编辑");
                    isEdit = true;
                    tvEdit.setText("编辑");
                    mAdapter.getType(0);
                }
            }
        });
        mAdapter.addHeaderView(view);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays off until refreshData turns it on with the first result, so it does
        // not show during the initial load.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 3, load-more requests pages 2 and 3, and the next
                // request ends load-more.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refresh(customerId, pageSize, pageNum, false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvAccessory);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDelDialog(position);
            }
        });
    }

    private void showDelDialog(final int position) {
        Utils.newInstance().createCustomeDialog(getActivity(), "", "确定要删除附件吗?", new CustomDialogListener() {
            @Override
            public void onPositiveClick() {
                // The position indexes the adapter's data list; the attachment id is sent as a
                // string, and the outcome arrives in onDelResult.
                mPresenter.del(mAdapter.getData().get(position).getId() + "");
            }
        });
    }

    @Override
    public void refreshData(Attachment data, boolean isRefresh) {
        llLoading.setStatus(0);
        // A first page replaces the list, takes the new page count and returns the header to
        // non-editing mode; later pages are appended and close the pending load-more.
        if (isRefresh) {
            if (srlRefresh.isRefreshing())
                srlRefresh.finishRefresh();
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(data.getList());
            totalPage = data.getTotalPage();
            // Turns load-more off when the first page does not fill the list, so a short list
            // never requests another page.
            mAdapter.disableLoadMoreIfNotFullPage();
            isEdit = true;
            tvEdit.setText("编辑");
            mAdapter.getType(0);
        } else {
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(data.getList());
        }
    }

    @Override
    public void onDelResult(BaseEntity result) {
        showToast(result.getMsg());
        // Only the "000" code reloads from page 1; any other code just shows its message.
        if (result.getCode().equals("000")) {
            fetchData();
        }
    }

    @Override
    public void onPermissionResult() {
        // At most 5 attachments are allowed: with 3 loaded the gallery allows 2 picks, and with 5
        // only a toast appears. The 188 request code is the one matched in onActivityResult.
        int size = 5 - mAdapter.getData().size();
        if (size == 0)
            showToast("最多添加5个附件");
        else PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//图片类型
                .maxSelectNum(size)
                .isCamera(true)
                .isGif(false)
                .compress(true)
                .sizeMultiplier(0.5f)
                .forResult(188);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (srlRefresh.isRefreshing())
            srlRefresh.finishRefresh();
        // A failed load-more steps pageNum back so the retry asks for the same page: a failed page
        // 2 returns pageNum to 1, and the next request raises it to 2 again.
        if (mAdapter.isLoading()) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
        showToast(errorMsg);
        // The error status replaces the list only when nothing is loaded, otherwise the toast is
        // the only feedback; noNetwork sets 3 and every other code sets 2.
        if (mAdapter.getData().size() == 0) {
            switch (errorCode) {
                case "noNetwork":
                    llLoading.setStatus(3);
                    break;
                case "timeOut":
                case "syntaxError":
                case "error":
                default:
                    llLoading.setStatus(2);
                    break;
            }
        }
    }

    @Override
    public void onUpLoadResult(String data) {
        // The upload result is passed on to register the attachment for this customer; the outcome
        // comes back in addResult.
        mPresenter.addAttachment(data, customerId);
        // The loading dialog opened in onActivityResult is closed through runOnUiThread, since the
        // upload was started from a worker thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    @Override
    public void addResult(BaseEntity result) {
        showToast(result.getMsg());
        if (result.getCode().equals("000")) {
            // autoRefresh plays the pull animation and fires the refresh listener, which reloads
            // from page 1 so the new attachment appears.
            srlRefresh.autoRefresh();
        }
    }

    @Override
    public void onOSSError(final String msg) {
        // Closes the upload's loading dialog and shows the storage error, posted to the UI thread
        // like onUpLoadResult.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    @Override
    public void fetchData() {
        // Every full reload starts from page 1 with isRefresh true, which tells refreshData to
        // replace the list.
        pageNum = 1;
        mPresenter.refresh(customerId, pageSize, pageNum, true);
    }

    public void getCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @OnClick(R.id.img_add)
    public void add() {
        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_fj_tj", "客户_客户详情_附件_添加");
        // Matches the limit in onPermissionResult: with 5 or more loaded, a toast is shown instead
        // of requesting the permission check.
        if (mAdapter.getData().size() > 4)
            showToast("最多添加5个附件");
        else mPresenter.checkPermission(getActivity());
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick does nothing; 188 is the request code used
        // when the gallery was opened.
        if (resultCode == -1)
            switch (requestCode) {
                case 188:
                    showLoading();
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Compression was enabled when the gallery opened, so the compressed path of
                    // each pick is the one uploaded.
                    mImgList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        mImgList.add(selectList.get(i).getCompressPath());
                    }
                    // The upload runs on a new thread, and its callbacks close the loading dialog
                    // through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.upLoadImg(getActivity(), mImgList, customerId);
                        }
                    }).start();
                    break;
            }
    }
}
