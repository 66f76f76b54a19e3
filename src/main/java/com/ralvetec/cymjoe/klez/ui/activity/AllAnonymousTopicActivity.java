/*
 * Shows a paged list of topics that can be refreshed and extended by loading more. The presenter
 * reads the current page through pageNum() and pageSize() and returns results to onSuccess, which
 * appends them, or replaces the list after a refresh. Tapping an item depends on the INTENT_TYPE
 * extra. When it is positive, the chosen topic is posted on EventBus and the screen closes.
 * Otherwise AnonymousTopicActivity opens with the topic id.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.TopicListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.AllAnonymousTopicContract;
import com.ralvetec.cymjoe.klez.presenter.AllAnonymousTopicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllAnonymousTopicActivity extends BaseMvpActivity<AllAnonymousTopicPresenter> implements AllAnonymousTopicContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_back)
    ImageView imgBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_anonymous_topic;
    }

    @Override
    public void initView() {
        setStatusColor(Color.parseColor("#323232"));

        // The presenter is created and attached before initData calls getData.
        mPresenter = new AllAnonymousTopicPresenter();
        mPresenter.attachView(this);
        topicListAdapter = new TopicListAdapter(mContext, topicEntities, false);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(topicListAdapter);
        topicListAdapter.setOnItemClickListener(this);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load-more undoes its page increment, so the next attempt asks for the same page
        // again. For example, pageNum 3 fails and falls back to 2, and the next load-more requests
        // 3 again. Refresh failures leave pageNum at 1.
        if (!isRefresh && pageNum > 1) {
            pageNum--;
        }
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum++;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    /**
     * Defaults to false, so the first result from initData is appended to the still-empty list.
     */
    boolean isRefresh;

    private void finishAll() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    List<TopicEntity> topicEntities = new ArrayList<>();
    TopicListAdapter topicListAdapter;

    @Override
    public void onSuccess(List<TopicEntity> entity) {
        // Old topics are dropped only for a refresh result. The flag is reset in every case, so
        // every later result appends.
        if (isRefresh) {
            if (topicEntities.size() > 0) {
                topicEntities.clear();
            }
        }
        isRefresh = false;
        topicEntities.addAll(entity);
        topicListAdapter.notifyDataSetChanged();
        finishAll();
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // A missing extra reads as 0, which opens the detail screen. Any positive value turns the
        // list into a picker.
        int indent_type = getIntent().getIntExtra("INTENT_TYPE", 0);
        if (indent_type > 0) {
            // The TopicEntity at the tapped position is posted on the default bus for any
            // registered subscriber, and then this screen closes.
            EventBus.getDefault().post(topicEntities.get(position));
            finish();
        } else {
            Intent intent = new Intent(mContext, AnonymousTopicActivity.class);
            intent.putExtra("INTENT_DATA_ID", topicEntities.get(position).getId());
            // The intent is built on every tap, but it is started only when isFastClick returns
            // true.
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }
    }
}
