/*
 * Lists paged anonymous posts for one topic, taking dataId and the tab index from the arguments.
 * type() returns HOT for index 0, NEW for index 1 and an empty string otherwise. Refresh and
 * load-more set pageNum and isRefresh, then call the presenter's getData. onSuccessForTopic
 * replaces or appends rows, and onError steps the page back after a failed load-more. A post
 * opened from this tab is kept in opened so that only this tab drops it on a DeleteAnonymousBean
 * event, and the join button opens the release screen for the same topic.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.AnonymousAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.DeleteAnonymousBean;
import com.ralvetec.cymjoe.klez.contract.AnonymousTopicFragmentContract;
import com.ralvetec.cymjoe.klez.presenter.AnonymousTopicFragmentPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseAnonymousActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnonymousTopicFragment extends BaseMvpFragment<AnonymousTopicFragmentPresenter> implements AnonymousTopicFragmentContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
    @BindView(R.id.tv_join_topic)
    TextView tvJoinTopic;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * 适配器
     */
    AnonymousAdapter adapter;
    /**
     * 数据
     */
    List<AnonymousEntity> data = new ArrayList<>();
    /**
     * 页面大小
     */
    int pageSize = 10;
    /**
     * 页面
     */
    int pageNum = 1;
    /**
     * 主题编号
     */
    long dataId;
    /**
     * 是否下拉刷新
     */
    boolean isRefresh = true;

    /**
     * 页面编号
     */
    private static final String POSITION = "POSITION";
    int position;
    /**
     * 主题编号
     */
    private static final String DATAID = "DATAID";
    /**
     * Post whose detail screen this tab opened last
     */
    private AnonymousEntity opened;

    /**
     * Both the tab index and the topic id go into the arguments bundle; initData reads them back.
     */
    public static AnonymousTopicFragment newInstance(int position, long dataId) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putLong(DATAID, dataId);
        AnonymousTopicFragment fragment = new AnonymousTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 删除监听
     */
    @Subscribe
    public void del(DeleteAnonymousBean bean) {
        // The index comes from the event. The list is shortened before the adapter is notified so
        // both stay in step. Only the tab that opened that post acts on the event.
        int index = bean.getPosition();
        // The row must still be the very object that was opened, so an event meant for another
        // tab, an index changed by a reload, or a second event for the same post returns here
        // without touching the list.
        if (opened == null || index < 0 || index >= data.size() || data.get(index) != opened) return;
        opened = null;
        data.remove(index);
        adapter.notifyItemRemoved(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing opened on return leaves del ignoring any events posted after the detail screen
        // closes.
        opened = null;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //实例化presenter
        mPresenter = new AnonymousTopicFragmentPresenter();
        mPresenter.attachView(this);
        adapter = new AnonymousAdapter(getContext(), data);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load starts only when arguments exist; without them nothing is fetched and
        // dataId stays 0.
        if (getArguments() != null) {
            dataId = getArguments().getLong(DATAID);
            position = getArguments().getInt(POSITION);
            refresh.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anonymous_topic;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // There is no in-flight flag here, so the rollback is inferred: the last request was not a
        // refresh and had gone past page 1. For example, load-more to page 2 fails and pageNum
        // returns to 1.
        if (!isRefresh && pageNum > 1) pageNum--;
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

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
    public long dataId() {
        return dataId;
    }

    @Override
    public String type() {
        // Any index other than 0 or 1 gives an empty type.
        if (position == 0) return "HOT";
        if (position == 1) return "NEW";
        return "";
    }

    @Override
    public void onSuccessForTopic(List<AnonymousEntity> entities) {
        finishAll();
        // A refresh replaces the old rows and then clears the flag, so the next pages append to
        // them.
        if (isRefresh) {
            if (data.size() > 0){
                data.clear();
            }
            isRefresh=false;
        }
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        // The no-more text follows the size of this page alone, for example 4 rows < 10 shows it.
        // The empty view shows only when no rows remain at all.
        if (data.size()>0){
            noMore(entities.size()<pageSize);
            llEmpty.setVisibility(View.GONE);
        }else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }


    //是否没有更多了
    private void noMore(boolean noMore){
        if (noMore) {
            tvNoMore.setVisibility(View.VISIBLE);
        } else {
            tvNoMore.setVisibility(View.INVISIBLE);
        }
    }

    //停止刷新
    private void finishAll() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Clearing isRefresh makes the result append, and also lets onError roll the page back if
        // the request fails.
        pageNum++;
        isRefresh=false;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // pageNum returns to 1 and isRefresh is set, so the result replaces the rows already
        // shown.
        pageNum=1;
        isRefresh=true;
        mPresenter.getData();
    }

    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(getContext(),AnonymousDetailActivity.class);
        intent.putExtra("INTENT_DATA_ID",data.get(position).getId());
        intent.putExtra("INTENT_POSITION",position);
        // opened changes only when the detail screen actually starts. del later accepts the passed
        // row index only while that row is still this post.
        if (ToolsUtil.isFastClick()) {
            opened = data.get(position);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_join_topic)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), ReleaseAnonymousActivity.class);
        // Passes this tab's topic id from the arguments on to the release screen.
        intent.putExtra("INTENT_DATA_ID",dataId);
        startActivity(intent);
    }
}
