/*
 * Lists activity-review messages in a paged RecyclerView with pull-to-refresh. Tapping a message
 * marks it and opens the applicant list for that activity. pageNum, isRefresh and loadingMore
 * record which kind of request is in flight, so the success and error callbacks know whether to
 * replace or append and whether to step the page back. A RefreshApplyBean on the EventBus, which
 * ApplyListActivity posts when it closes, reloads page one.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SystemMessagesAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.RefreshApplyBean;
import com.ralvetec.cymjoe.klez.contract.ApplyActiveMessageContract;
import com.ralvetec.cymjoe.klez.presenter.ApplyActiveMessagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyActiveMessageActivity extends BaseMvpActivity<ApplyActiveMessagePresenter> implements
        ApplyActiveMessageContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Pages are 1-based; the presenter gets both values through pageSize() and pageNum().
     */
    int pageSize = 10, pageNum = 1;
    SystemMessagesAdapter adapter;
    /**
     * Backing list handed to the adapter; it is only changed in place, so the adapter keeps seeing
     * the same object.
     */
    List<MessageDetailEntity> list = new ArrayList<>();
    /**
     * True means the next result replaces the list; false means it is appended.
     */
    boolean isRefresh = true;
    /**
     * Set only by onLoadMore and cleared in finishAll, so only an unfinished load-more can step
     * pageNum back in onError.
     */
    private boolean loadingMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_active_message;
    }


    @Subscribe
    public void refreshApply(RefreshApplyBean bean) {
        // Same reset as onRefresh, but triggered by the event instead of a pull.
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView and runs before super so no event is delivered
        // after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Registered before any data request so a RefreshApplyBean posted while this screen is
        // covered is still received.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        mPresenter = new ApplyActiveMessagePresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemMessagesAdapter(mContext, list);
        rv.setAdapter(adapter);
        tvTitle.setText("活动审核");
        adapter.setOnItemClickListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmpty.setText("暂无审核信息");
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load-more page is requested again on the next load-more.
        if (!isRefresh && loadingMore && pageNum > 1) {
            pageNum--;
        }
        finishAll();
        // isConnect comes from the base activity; with no connection the empty view switches to
        // the no-network image and text.
        if (!isConnect) {
            showEmpty();
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        }
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        finish();
    }

    private void finishAll() {
        loadingMore = false;
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after page 1 shows 10 rows, a pull-up asks for page 2, and isRefresh false
        // makes onSuccessForGetData append it.
        pageNum++;
        isRefresh = false;
        loadingMore = true;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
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
    public void onSuccessForGetData(List<MessageDetailEntity> entities) {
        // On a refresh the old rows go before the new page is added; for example, refreshing 20
        // rows leaves only the up to 10 rows of page 1.
        if (isRefresh) {
            if (list.size() > 0) {
                list.clear();
            }
        }
        finishAll();
        list.addAll(entities);
        // Tested on the combined list, so an empty load-more page keeps the existing rows visible.
        if (list.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClickListener(View v, int position) {
        // The row gets status 0 and is redrawn at once, before the presenter call, so the tap
        // shows immediately.
        list.get(position).setStatus(0);
        adapter.notifyItemChanged(position);
        mPresenter.removeRedPoint(PreferenceUtil.getUserEntity().getId(), 3);
        Intent intentSq = new Intent(mContext, ApplyListActivity.class);
        intentSq.putExtra("INTENT_ID", list.get(position).getActivityId());
        // The activity opens only when ToolsUtil.isFastClick() returns true; the row update and
        // the red-point call above happen either way.
        if (ToolsUtil.isFastClick()) {
            startActivity(intentSq);
        }
    }
}
