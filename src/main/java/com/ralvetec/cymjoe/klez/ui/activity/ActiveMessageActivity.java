/*
 * Shows a paged, pull-to-refresh list of activity messages below a header row for activity review
 * that carries an unread badge. initView wires the adapter, the item clicks and the refresh
 * listener, and fires two red-point updates whose results are ignored. initData requests the first
 * page and the header's red point with type 3. Paging state is exposed through pageNum() and
 * pageSize(). Results arrive in onSuccessForActive, which replaces the list on refresh and appends
 * to it on load-more. A toolbar toggle enters a delete mode in which tapping an item checks it,
 * and the checked items are sent to the presenter and removed locally.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ActiveMessageAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.ActiveMessageContract;
import com.ralvetec.cymjoe.klez.presenter.ActiveMessagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息主页面
 */
public class ActiveMessageActivity extends BaseMvpActivity<ActiveMessagePresenter> implements ActiveMessageContract.View, RVBaseAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener {

    /**
     * This list is handed to the adapter in initView and changed in place here, and every change
     * is followed by a notify call.
     */
    List<MessageDetailEntity> list = new ArrayList<>();
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_titles)
    TextView tv_titles;
    ActiveMessageAdapter adapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.img_to_right)
    ImageView imgToRight;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_icon)
    ImageView imgIcon;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The page number starts at 1. onRefresh resets it to 1, onLoadMore raises it by one, and a
     * failed load-more lowers it again.
     */
    int pageNum = 1;
    int pageSize = 10;
    @BindView(R.id.rll)
    RelativeLayout rll;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_message;
    }

    /**
     * While this is true the adapter shows check boxes, and tapping an item toggles its check
     * instead of opening its detail.
     */
    boolean showCheck;

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvDelete.setVisibility(View.VISIBLE);
        tvDelete.setText("删除");
        // The presenter is attached here because initData, the refresh callbacks and the click
        // handlers all call into it.
        mPresenter = new ActiveMessagePresenter();
        mPresenter.attachView(this);
        rv.setLayoutManager(new LinearLayoutManager(ActiveMessageActivity.this));
        adapter = new ActiveMessageAdapter(mContext, list);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        tvTitle.setText("活动助手");
        rv.setNestedScrollingEnabled(false);
        refresh.setOnRefreshLoadMoreListener(this);
        // Both red-point update calls are fire-and-forget: their callbacks are empty, so a failure
        // is silent.
        MineApi.getInstance().updateRedPoints(new HttpObserver<String>() {
            @Override
            public void onSuccess(String value) {

            }

            @Override
            public void onFail(Throwable e) {

            }
        });
        MineApi.getInstance().updateRedMessagePoint(new HttpObserver<String>() {
            @Override
            public void onSuccess(String value) {

            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    @Override
    public void initData() {
        tvTime.setVisibility(View.GONE);
        tv_titles.setText("活动审核");
        tvMsg.setText("暂无需要审核的活动");
        imgToRight.setVisibility(View.VISIBLE);
        GlideUtils.loadCircle(R.mipmap.ic_hd_shenghe, imgIcon, mContext);
        mPresenter.getData();
        // The answer to this call arrives in onSuccessForGetRedPoint and fills in the header's
        // text and badge.
        mPresenter.getRedPoint(3);
    }


    private void finishAll(){
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // For example, a load-more moves pageNum from 2 to 3 and the request fails; pageNum goes
        // back to 2, so the next load-more asks for page 3 again. The guard keeps pageNum from
        // ever dropping below 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        finishAll();
        showToast(throwable.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {
    }


    @Override
    public void showError() {
    }

    private void showChecks() {
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(true);
    }

    private void hintCheck() {
        try {
            rlDelete.setVisibility(View.GONE);
            showCheck = false;
            adapter.showCheck(false);
            // 清空选择
            adapter.checkAll(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_back, R.id.tv_deletes, R.id.tv_delete, R.id.rll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                // The label switches between "删除" and "完成" to match the mode.
                if (!showCheck) {
                    showChecks();
                    tvDelete.setText("完成");
                } else {
                    hintCheck();
                    tvDelete.setText("删除");
                }
                break;
            case R.id.rll:
                // The badge is hidden locally before the review list opens.
                tvNum.setVisibility(View.GONE);
                ToolsUtil.startActivityForClass(mContext, ApplyActiveMessageActivity.class);
                break;
            case R.id.tv_deletes:
                // This gathers the checked items so the presenter receives them before any of them
                // is removed from the local list.
                int count = 0;
                List<MessageDetailEntity> dataDelete = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        count++;
                        dataDelete.add(list.get(i));
                    }
                }
                mPresenter.delete(dataDelete);
                //全部删除就刷新列表
                if (count == list.size()) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // For example, with four items and indexes 1 and 2 checked: index 1 is
                    // removed, i steps back to 0, and the loop then reaches the former index 2,
                    // now at 1. notifyItemRemoved gets the shifted index each time.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            list.remove(i);
                            adapter.notifyItemRemoved(i);
                            // 删除后下标回退，避免跳过下一项
                            i--;
                        }
                    }
                }
                // The delete button stays hidden whenever there is nothing left to delete.
                if (list.size() == 0) {
                    tvDelete.setVisibility(View.GONE);
                } else {
                    tvDelete.setVisibility(View.VISIBLE);
                }
                // This leaves delete mode and resets the label, even when nothing was checked.
                hintCheck();
                tvDelete.setText("删除");
                break;
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        if (showCheck) {
            adapter.checkPosition(position);
        } else {
            // The red-point call and the local status change to 0 happen on every tap, before the
            // fast-click check.
            mPresenter.removeRedPoint(PreferenceUtil.getUserEntity().getId(), 1);
            list.get(position).setStatus(0);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(mContext, ActiveDetailActivity.class);
            intent.putExtra("INTENT_ID", list.get(position).getActivityId());
            // Only the start of the detail screen is limited by isFastClick.
            if (ToolsUtil.isFastClick()) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Stops any refresh or load-more animation that is still running.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finishAll();
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }


    @Override
    public void onSuccessForGetRedPoint(RedEntity msg, int type) {
        tvMsg.setText(msg.getMessageContent());
        // A status above 0 shows the badge; 0 or below hides it.
        if (msg.getStatus() > 0) {
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessForActive(List<MessageDetailEntity> entities) {
        // A refresh replaces the list, while a load-more (isRefresh false) appends to it.
        if (isRefresh) {
            if (list.size() > 0) {
                list.clear();
            }
        }
        loadingMore = false;
        list.addAll(entities);
        adapter.notifyDataSetChanged();

        finishAll();
        if (list.size() == 0) {
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        isRefresh = false;
        loadingMore = true;
        mPresenter.getData();
    }

    /**
     * True while a load-more request is out, so a failure of that request rolls pageNum back.
     */
    boolean loadingMore;

    /**
     * This starts true, so the first page requested in initData replaces the list.
     */
    boolean isRefresh = true;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        mPresenter.getRedPoint(3);
        mPresenter.getData();
    }
}
