/*
 * Lists the messages of one category, chosen by the "type" extra, in pages fetched from the server
 * and appended to a MessageAdapter inside a pull-to-refresh layout. Refresh clears the list and
 * restarts at page 1, and load-more asks for the next page. Both go through getMessageData, which
 * reads the isRefresh and isLoadMore flags to decide which spinner to stop. Tapping an item opens
 * a screen chosen by the item's own type and turnpage, then asks the server to mark that item
 * read. The header button marks every message of the category read in one call.
 */
package com.example.boleme.ui.activity.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.MessageModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;
import com.example.boleme.ui.activity.customer.CustomerOceanActivity;
import com.example.boleme.ui.activity.customer.WorkReportActivity;
import com.example.boleme.ui.activity.home.ProgramDetailsActivity;
import com.example.boleme.ui.adapter.user.MessageAdapter;
import com.example.boleme.utils.AppManager;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 功能 消息列表
 */

public class MessageActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.nodata)
    LinearLayout nodata;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Backs the list. Refresh clears its data and each accepted page is appended to it, so its
     * size is the number of loaded messages.
     */
    private MessageAdapter messageAdapter;
    private MessageModel messageModel;
    /**
     * Set by the refresh and load-more listeners just before getMessageData, so the shared
     * callback knows which gesture to finish; the listeners never set both to true.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Message category sent to the server; MyMessageActivity passes 2 for system, 1 for work and 0
     * for daily report messages.
     */
    private int type = 0;
    /**
     * Next page to request, starting at 1. It advances only after a page arrives with items, so a
     * failed or empty request leaves the same page for the next load-more.
     */
    private int page = 1;
    private int totalPages = 0;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type",0);
        btnOther.setText("一键已读");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is kept in messageAdapter, which the listeners below
        // use.
        recyclerview.setAdapter(messageAdapter = new MessageAdapter(R.layout.item_message,null));
        refresh.autoRefresh();
        refresh.setRefreshFooter(new ClassicsFooter(this));
        refresh.setEnableLoadmore(true);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Old items are cleared and page is reset before the request, so the first page
                // replaces the list instead of being appended after it.
                messageAdapter.getData().clear();
                messageAdapter.notifyDataSetChanged();
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                getMessageData();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is left as the last accepted response set it, so load-more asks for the
                // page after the last one received.
                isRefresh = false;
                isLoadMore = true;
                getMessageData();
            }
        });
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The type read here is a string on the message itself and shadows the type field.
                // "0" opens a daily report, "1" opens a customer screen chosen by turnpage, and
                // "2" opens a promotion plan.
                String turnPage = ((MessageModel.ListBean) adapter.getItem(position)).getTurnpage();
                String type = ((MessageModel.ListBean) adapter.getItem(position)).getType();
                if(type.equals("0")){//跳转工作日报
                    // A daily report item with an empty url opens nothing, but it is still marked
                    // read below.
                    if(!((MessageModel.ListBean) adapter.getItem(position)).getUrl().isEmpty()){
                        Intent intent = new Intent(MessageActivity.this, WorkReportActivity.class);
                        intent.putExtra("url",((MessageModel.ListBean) adapter.getItem(position)).getUrl());
                        startActivity(intent);
                    }

                }else if(type.equals("1")){//跳转至CRM
                    if(turnPage.equals("recordAdd")
                            ||turnPage.equals("customerDetail")
                            ||turnPage.equals("willFallOcean")){//跳转至客户详情
                        Intent intent = new Intent(MessageActivity.this, CustomerDetailActivity.class);
                        // Both customer screens receive the customer id converted to a String
                        // under "customerId".
                        intent.putExtra("customerId", String.valueOf(((MessageModel.ListBean) adapter.getItem(position)).getCustomerId()));
                        startActivity(intent);
                    }else if(turnPage.equals("fallOcean")){//跳转至公海客户
                        Intent intent = new Intent(MessageActivity.this, CustomerOceanActivity.class);
                        intent.putExtra("customerId", String.valueOf(((MessageModel.ListBean) adapter.getItem(position)).getCustomerId()));
                        startActivity(intent);
                    }
                }else if(type.equals("2")){//跳转至推广方案
                    // For plan messages, the customerId field supplies the value passed as
                    // "planid".
                    AppManager.jump(ProgramDetailsActivity.class,"planid",((MessageModel.ListBean) adapter.getItem(position)).getCustomerId());
                }
                   // Runs for every tapped item, whatever the branch and even when no screen was
                   // opened, after navigation has been started.
                   setMessgeReder(""+((MessageModel.ListBean) adapter.getItem(position)).getId(),position);
            }
        });
    }

    /**
     * 设置已读
     * @param id
     * @param position
     */
    private void setMessgeReder(String id,int position) {
        // The bean is taken before the request so the callback updates that same item. On success
        // its state is set to 0, the value this screen writes for a read message.
        final MessageModel.ListBean bean = messageAdapter.getItem(position);
        new RetrofitUtils("http://bapp.vendor.example/blm/")
                .createService(HomeApiService.class)
                .markMessageRead(HomeMapParameter.getRederMessage(id))
                .compose(bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<MessageModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onNext(MessageModel messageModel) {
                        bean.setState(0);
                        messageAdapter.notifyDataSetChanged();

                    }
                });
    }

    private void markAllMessageRead() {
        // Sends the category type rather than item ids, so the request covers the whole category.
        // On success every loaded item gets state 0 locally and a toast confirms it.
        new RetrofitUtils("http://bapp.vendor.example/blm/")
                .createService(HomeApiService.class)
                .markAllMessageRead(HomeMapParameter.getAllReaderMessage(String.valueOf(type)))
                .compose(bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<MessageModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onNext(MessageModel messageModel) {
                        List<MessageModel.ListBean> dataList = messageAdapter.getData();
                        // A null or empty list skips the loop, but the adapter is still notified
                        // and the toast is still shown.
                        if(dataList != null && dataList.size() >0){//一键已读
                            for(MessageModel.ListBean bean : dataList){
                                bean.setState(0);
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                        showToast("全部已读");
                    }
                });
    }

    /**
     * 获取消息数据
     */
    private void getMessageData() {
        new RetrofitUtils("http://bapp.vendor.example/blm/")
                .createService(HomeApiService.class)
                .getMessageData(HomeMapParameter.getMessage(""+type,""+page,""+pageSize))
                .compose(bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<MessageModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        showToast(errorMsg);
                        if (isLoadMore) {
                            refresh.finishLoadmore();
                        } else if (isRefresh) {
                            refresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onNext(MessageModel messageModel) {
                        totalPages = messageModel.getPages();
                        MessageActivity.this.messageModel = messageModel;
                        List<MessageModel.ListBean> list = messageModel.getList();
                        Logger.i("current page ="+page +" total pages ="+totalPages);
                        // A page is accepted only when it has items and its number does not exceed
                        // the server's page count. For example, with 3 pages and page 3, the items
                        // are appended and page becomes 4.
                        if (list != null && !list.isEmpty() && messageModel.getPages()>=page) {
                            page++;
                            messageAdapter.addData(list);
                            nodata.setVisibility(View.GONE);
                            btnOther.setVisibility(View.VISIBLE);
                        } else {
                            // The empty view appears only when nothing is loaded at all, so an
                            // empty later page leaves the earlier items visible.
                            if(messageAdapter.getData().isEmpty()){
                                nodata.setVisibility(View.VISIBLE);
                                btnOther.setVisibility(View.GONE);
                            }
                        }
                        List<MessageModel.ListBean> messageAdapterData = messageAdapter.getData();
                        if (isLoadMore) {
                            refresh.finishLoadmore();
                        } else if (isRefresh) {
                            refresh.finishRefresh();
                            // After a refresh, load-more is turned back on, since an earlier
                            // load-more may have marked the list finished.
                            refresh.setLoadmoreFinished(false);
                        }
                        // Load-more stops when a load-more has gone past the last page, or has
                        // returned nothing while items are already shown. Continuing the example,
                        // 3 pages with page now 4 gives 3 < 4, so no further page is requested.
                        if(isLoadMore&&(messageModel.getPages()<page||!messageAdapterData.isEmpty()&&(list == null||list.isEmpty()))){
                            refresh.setLoadmoreFinished(true);
                        }
                    }
                });
    }




    @OnClick({R.id.btnBack, R.id.btnOther})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOther:
                // The mark-all request is sent only when some messages are loaded; with an empty
                // list the button does nothing.
                if(messageAdapter != null){
                    if(messageAdapter.getData()!= null&&messageAdapter.getData().size()>0){
                        markAllMessageRead();
                    }
                }
                break;
        }
    }
}
