/*
 * A person picker that reads a mode from the launching intent, loads a paged, searchable list of
 * people through the presenter, and lets the user check entries under rules that depend on the
 * mode. Typing or an IME search calls presenter.refresh, whose reply reaches refreshData and fills
 * the adapter. Each tap toggles isCheck on adapter items and then copies the whole adapter list
 * into mData, which the title button reads. In modes 1, 2 and 4–6 the button returns the checked
 * people through setResult. In every other mode it hands mData to the presenter, and onRequest and
 * onAddResult finish the submission.
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.TotalCooperate;
import com.example.boleme.presenter.customer.ChooseCustomerContract;
import com.example.boleme.presenter.customer.ChooseCustomerPresenterImpl;
import com.example.boleme.ui.adapter.customer.ChooseCustomerAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.utils.StringUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the view side of the choose-customer contract: the presenter calls refreshData with
 * list pages, onRequest during submission, onAddResult with the server reply and onError on
 * failure.
 */
public class AddCooperatorActivity extends BaseActivity<ChooseCustomerPresenterImpl> implements ChooseCustomerContract.ChooseCustomerView {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;

    /**
     * Holds the list rows; the check flag of each row lives on its ListBean, not in the view.
     */
    private ChooseCustomerAdapter mAdapter;
    /**
     * Paging is 1-based: a new search resets pageNum to 1, and load-more raises it only while it
     * is below totalPage.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Updated only by a refreshing response, so appended pages never change it.
     */
    private int totalPage = 1;
    /**
     * The code reads this from the intent with -1 as default. 1 notifies others, 2 picks a
     * responsible person, and 4, 5 and 6 transfer. Any other value, including 3 and -1, takes the
     * add-cooperator path.
     */
    private int mType = 0;  //协作人类型 0为添加协作人，1为通知他人,
    /**
     * Passed unchanged to presenter.add when cooperators are submitted.
     */
    private String mCustomersId;
    private String mRightText;
    /**
     * Copy of the adapter list taken after each accepted tap and cleared on each refresh. The
     * title button reads only this list, so checks from before the last refresh are not returned.
     */
    private List<TotalCooperate.ListBean> mData = new ArrayList<>();
    /**
     * How many cooperators (personNum) or notified people (otherPersonNum) the caller already has,
     * or -1 if not passed; item clicks cap the total at 5.
     */
    private int personNum, otherPersonNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cooperator;
    }

    @Override
    protected ChooseCustomerPresenterImpl createPresenter() {
        return new ChooseCustomerPresenterImpl(this);
    }

    @Override
    protected void init() {
        mType = getIntent().getIntExtra("type", -1);
        mCustomersId = getIntent().getStringExtra("customerId");
        personNum = getIntent().getIntExtra("num", -1);
        otherPersonNum = getIntent().getIntExtra("otherNum", -1);
        // Picks the title and right-button text per mode; the right button says "确定" for 1, 2 and
        // 4–6 and "添加" otherwise.
        if (mType == 1) {
            setTitle("通知他人", true);
            mRightText = "确定";
        } else if (mType == 2) {
            setTitle("添加负责人", true);
            mRightText = "确定";
        } else if (mType == 4 || mType == 5 || mType == 6) {
            setTitle("转移给他人", true);
            mRightText = "确定";
        } else {
            setTitle("添加协作人", true);
            mRightText = "添加";
        }
        setTitleRightBtn(mRightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 1) {
                    // Notify mode may return several people, so names and ids are collected as two
                    // parallel lists in the same order.
                    ArrayList<String> other = new ArrayList<>();
                    ArrayList<String> otherId = new ArrayList<>();
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isCheck()) {
                            other.add(mData.get(i).getName());
                            otherId.add(String.valueOf(mData.get(i).getId()));
                        }
                    }
                    Intent intent = new Intent();
                    // With nothing checked the screen stays open and shows a toast instead of
                    // returning an empty result.
                    if (other.size() == 0) {
                        showToast("请选择客户");
                    } else {
                        intent.putStringArrayListExtra("other", other);
                        intent.putStringArrayListExtra("otherId", otherId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (mType == 2) {
                    // The loop keeps the last checked row; item clicks in this mode leave at most
                    // one row checked, so that is the only one.
                    String dutyUserId = "", dutyDepartmentId = "", dutyUser = "", dutyDepartment = "";
                    Intent intent = new Intent();
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isCheck()) {
                            dutyUser = mData.get(i).getName();
                            dutyDepartment = mData.get(i).getDeptName();
                            dutyUserId = mData.get(i).getId() + "";
                            dutyDepartmentId = mData.get(i).getDeptId() + "";
                        }
                    }
                    // The check is made on the name field, not the id.
                    if (StringUtils.isEmpty(dutyUser)) {
                        showToast("请选择负责人");
                    } else {
                        intent.putExtra("dutyUser", dutyUser);
                        intent.putExtra("dutyDepartment", dutyDepartment);
                        intent.putExtra("dutyUserId", dutyUserId);
                        intent.putExtra("dutyDepartmentId", dutyDepartmentId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (mType == 4 || mType == 5 || mType == 6) {
                    // Transfer works like mode 2: one checked row gives an id and a name to
                    // return.
                    String transferId = "", transferName = "";
                    Intent intent = new Intent();
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isCheck()) {
                            transferId = mData.get(i).getId() + "";
                            transferName = mData.get(i).getName();
                        }
                    }
                    if (StringUtils.isEmpty(transferId)) {
                        showToast("请选择要转移的人");
                    } else {
                        intent.putExtra("transferId", transferId);
                        intent.putExtra("transferName", transferName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Add mode does not return a result; the presenter receives the full list with
                    // its check flags, and onRequest below carries the submission on.
                    mPresenter.addRequestData(mData);
                }
            }
        });
        // Modes 3 to 6 search by name, so the hint is changed only for them.
        if (mType == 3 || mType == 4 || mType == 5 || mType == 6) {
            etSearch.setHint("请输入姓名");
        }

        // The adapter must exist before any search runs, because refreshData and onError use
        // mAdapter.
        setAdapter();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An IME search runs at once, resets to page 1 and consumes the action; an empty
                // box only shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String condition = etSearch.getText().toString().trim();
                    if (StringUtils.isEmpty(condition)) {
                        showToast("请输入搜索内容");
                    } else {
                        pageNum = 1;
                        // The final true marks a refresh, so refreshData replaces the list rather
                        // than appending.
                        mPresenter.refresh(null, condition, pageNum + "", pageSize + "", true);
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit builds its own one-item stream on the io scheduler. throttleLast lets
                // that item through at the end of the current one-second window, and the filter
                // drops empty text so clearing the box does not search. observeOn brings the call
                // back to the main thread, because search changes pageNum and calls the presenter.
                final String searchWord = s.toString().trim();
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> e) throws Exception {
                        e.onNext(searchWord);
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .throttleLast(1, TimeUnit.SECONDS)
                        .filter(new Predicate<String>() {
                            @Override
                            public boolean test(String s) throws Exception {
                                return !TextUtils.isEmpty(s);
                            }
                        })
                        .compose(AddCooperatorActivity.this.<String>bindToLife())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                search(s);
                            }
                        });
            }
        });
    }

    /**
     * Every search starts again from the first page and replaces the list.
     */
    private void search(String o) {
        pageNum = 1;
        mPresenter.refresh(null, o, pageNum + "", pageSize + "", true);
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvCustomer.setLayoutManager(manager);
        mAdapter = new ChooseCustomerAdapter(R.layout.item_department);
        rvCustomer.setAdapter(mAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until the first refresh enables it, so the screen does not
        // show "empty" before any search has run.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 3, pages 2 and 3 are requested in turn; at pageNum 3
                // loadMoreEnd stops further requests. The next page uses the box's current text.
                if (pageNum < totalPage) {
                    pageNum = pageNum + 1;
                    mPresenter.refresh(null, etSearch.getText().toString().trim(), String.valueOf(pageNum), String.valueOf(pageSize), false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvCustomer);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Tap rules depend on the mode: capped multi-select for 1 and for the add path,
                // and single select for 2 and 4–6.
                if (mType == 1) {
                    // A caller that already has 5 or more notified people cannot add any. The
                    // default -1 passes this check.
                    if (otherPersonNum >= 5) {
                        new CustomDialog.Builder(AddCooperatorActivity.this)
                                .setMessage("通知人已满，不能添加")
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        // The cap is checked only when a row is being checked; unchecking is
                        // always allowed.
                        if (!mAdapter.getData().get(position).isCheck()) {
                            int count = 0;
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (mAdapter.getData().get(i).isCheck()) {
                                    count = count + 1;
                                }
                            }
                            // count is the number of rows checked before this tap. Example:
                            // otherPersonNum 2 gives a limit of 4-2=2. With 3 rows already
                            // checked, 3>2 blocks the tap and the dialog says 3 more are allowed.
                            // With 2 checked, the tap goes through and makes the third.
                            if (count > 4 - otherPersonNum) {
                                new CustomDialog.Builder(AddCooperatorActivity.this)
                                        .setMessage("最多还能添加" + (5 - otherPersonNum) + "个，请调整")
                                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                                return;
                            }
                        }
                        // Only the tapped row's icon is swapped in place, so no full rebind is
                        // needed.
                        if (mAdapter.getData().get(position).isCheck()) {
                            mAdapter.getData().get(position).setCheck(false);
                            ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_unselect);
                        } else {
                            mAdapter.getData().get(position).setCheck(true);
                            ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_select);
                        }
                        // mData is refreshed after every accepted toggle so the title button sees
                        // the current checks.
                        mData.clear();
                        mData.addAll(mAdapter.getData());
                    }
                } else if (mType == 2) {
                    // Checking a row unchecks all others and notifyDataSetChanged redraws their
                    // icons, which keeps at most one row checked.
                    if (!mAdapter.getData().get(position).isCheck()) {
                        mAdapter.getData().get(position).setCheck(true);
                        ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_select);
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (position != i) {
                                if (mAdapter.getData().get(i).isCheck()) {
                                    mAdapter.getData().get(i).setCheck(false);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Tapping the checked row again leaves nothing checked, and the title
                        // button then shows its toast.
                        mAdapter.getData().get(position).setCheck(false);
                        ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_unselect);
                    }
                    mData.clear();
                    mData.addAll(mAdapter.getData());
                } else if (mType == 4 || mType == 5 || mType == 6) {
                    if (!mAdapter.getData().get(position).isCheck()) {
                        mAdapter.getData().get(position).setCheck(true);
                        ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_select);
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (position != i) {
                                if (mAdapter.getData().get(i).isCheck()) {
                                    mAdapter.getData().get(i).setCheck(false);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.getData().get(position).setCheck(false);
                        ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_unselect);
                    }
                    mData.clear();
                    mData.addAll(mAdapter.getData());
                } else {
                    // Same cap logic as notify mode, but against personNum. Example: personNum 4
                    // allows one more, since count > 0 blocks any second check.
                    if (personNum >= 5) {
                        new CustomDialog.Builder(AddCooperatorActivity.this)
                                .setMessage("协作人已满，不能添加")
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        if (!mAdapter.getData().get(position).isCheck()) {
                            int count = 0;
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (mAdapter.getData().get(i).isCheck()) {
                                    count = count + 1;
                                }
                            }
                            if (count > 4 - personNum) {
                                new CustomDialog.Builder(AddCooperatorActivity.this)
                                        .setMessage("最多还能添加" + (5 - personNum) + "个，请调整")
                                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                                return;
                            }
                        }
                        if (mAdapter.getData().get(position).isCheck()) {
                            mAdapter.getData().get(position).setCheck(false);
                            ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_unselect);
                        } else {
                            mAdapter.getData().get(position).setCheck(true);
                            ((ImageView) mAdapter.getViewByPosition(position, R.id.img_del)).setImageResource(R.mipmap.ic_red_circle_select);
                        }
                        mData.clear();
                        mData.addAll(mAdapter.getData());
                    }
                }
            }
        });
    }

    @Override
    public void onRequest(String cooperates) {
        mPresenter.add(mCustomersId, cooperates);
    }

    @Override
    public void refreshData(TotalCooperate list, boolean isRefresh) {
        // A refresh replaces the rows, turns the empty view on and clears mData so checks from the
        // old list are dropped. It also takes the new page count.
        if (isRefresh) {
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(list.getList());
            mData.clear();
            totalPage = list.getTotalPage();
        } else {
            // A load-more reply appends its rows and ends the loading indicator so the next page
            // can be requested.
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(list.getList());
        }
    }

    @Override
    public void onAddResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            if (mType == 3) {
                EventBus.getDefault().post(new MsgEvent<String>(1, 1, "协作人界面更新数据"));
                EventBus.getDefault().post(new MsgEvent<String>(1, 15, "activity更新数据"));
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // A failed load-more rolls pageNum back so the next attempt asks for the same page.
        // Example: moving from page 1 to 2 fails, pageNum returns to 1, and the retry asks for 2
        // again.
        if (mAdapter.isLoading()) {
            pageNum = pageNum - 1;
            mAdapter.loadMoreFail();
        }
        showToast(errorMsg);
    }
}
