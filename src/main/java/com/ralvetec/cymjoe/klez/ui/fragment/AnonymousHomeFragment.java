/*
 * Shows one tab of paged anonymous posts; the tab index from the arguments chooses the query type
 * and, for index 0 only, a row of topic tags. Refresh resets to page 1 and load-more advances the
 * page, and both then call the presenter's getData. This view exposes pageNum, pageSize and
 * qaueryType through its contract and receives results in onSuccessForList or onError. isRefresh
 * tells a result whether to replace or append rows, and loadingMore lets a failed load-more give
 * its page back. A post opened from this tab is kept in opened, so a later DeleteAnonymousBean
 * event removes that row only here.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralvetec.cymjoe.klez.adapter.AnonymousAdapter;
import com.ralvetec.cymjoe.klez.adapter.HomeAnonymousTagAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.DeleteAnonymousBean;
import com.ralvetec.cymjoe.klez.contract.AnonymousHomeFragmentContract;
import com.ralvetec.cymjoe.klez.presenter.AnonymousHomeFragmentPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AllAnonymousTopicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousTopicActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnonymousHomeFragment extends BaseMvpFragment<AnonymousHomeFragmentPresenter> implements AnonymousHomeFragmentContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {
    private static final String POSITION = "POSITION";
    @BindView(R.id.rl_flow)
    RelativeLayout rlFlow;
    @BindView(R.id.flow_all)
    TagFlowLayout flowAll;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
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
    AnonymousAdapter adapter;
    //数据源
    List<AnonymousEntity> data = new ArrayList<>();
    //默认页面大小
    private int pageSize = 10;
    //默认页号
    private int pageNum = 1;
    //榜单类型
    private String queryType;
    //主题数据
    List<TopicEntity> entities = new ArrayList<>();
    //获取页面
    private int position;
    //主题适配器
    HomeAnonymousTagAdapter homeAnonymousTagAdapter;
    //是否下拉刷新
    boolean isRefresh = true;
    /**
     * True while a load-more request is out, so a failure can give its page back.
     */
    private boolean loadingMore;
    /**
     * Post whose detail screen this tab opened last
     */
    private AnonymousEntity opened;

    /**
     * Stores the tab index in the arguments bundle so it is kept when the fragment is recreated;
     * initView reads it back into position.
     */
    public static AnonymousHomeFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        AnonymousHomeFragment fragment = new AnonymousHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // The guard keeps a repeated call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //实例化Presenter
        mPresenter = new AnonymousHomeFragmentPresenter();
        mPresenter.attachView(this);
        //实例化适配器
        adapter = new AnonymousAdapter(getContext(), data);
        //设置list视图
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置适配器
        rv.setAdapter(adapter);
        //设置点击事件
        adapter.setOnItemClickListener(this);
        //设置下拉刷新
        refresh.setOnRefreshLoadMoreListener(this);
        // Without arguments, position stays 0, which initData treats as the all-posts tab with
        // topics.
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
        rv.setFocusable(false);
        rv.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        // Only index 0 shows the topic row and asks for topics; an index outside 0 to 3 leaves
        // queryType null, yet the refresh below still runs.
        switch (position) {
            case 0:
                queryType = "ANONYMITY_ALL";
                rlFlow.setVisibility(View.VISIBLE);
                mPresenter.sbjAnonymity();
                break;
            case 1:
                rlFlow.setVisibility(View.GONE);
                queryType = "ANONYMITY_HOT";
                break;
            case 2:
                rlFlow.setVisibility(View.GONE);
                queryType = "ANONYMITY_MY";
                break;
            case 3:
                rlFlow.setVisibility(View.GONE);
                queryType = "ANONYMITY_SUBSCRIBER";
                break;
        }
        // autoRefresh ends up in onRefresh, which fetches page 1, so queryType must be set by the
        // switch before this call.
        refresh.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anonymous_home;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Only a failed load-more is undone. For example, load-more moves pageNum from 2 to 3; if
        // that request fails, pageNum returns to 2, so the next pull asks for page 3 again.
        if (loadingMore) pageNum--;
        finishAll();
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    //结束下拉和上拉
    private void finishAll() {
        // Cleared on success and on error alike, so the flag covers only the one request that set
        // it.
        loadingMore = false;
        // The null check lets a late callback finish without touching a layout that is no longer
        // bound.
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onSuccessForList(List<AnonymousEntity> entities) {
        finishAll();
        // A refresh result replaces the rows and then clears isRefresh, so later pages append. For
        // example, after a refresh of 10 rows, a load-more returning 4 gives 14 rows.
        if (isRefresh) {
            if (data.size() > 0) {
                data.clear();
            }
            isRefresh = false;
        }
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        // noMore is judged by this page alone: in the example above, 4 < 10 shows the no-more
        // text, while a full page of 10 hides it. The empty view shows only when the whole list is
        // empty.
        if (data.size() > 0) {
            noMore(entities.size() < pageSize);
            llEmpty.setVisibility(View.GONE);
        }else {
            showEmpty();
        }
    }

    @Override
    public void onSuccessForTopic(List<TopicEntity> entities) {
        // One extra tag is appended after the server topics, so it is always last and the click
        // handler below can tell it apart by index.
        if (this.entities.size()>0)this.entities.clear();
        this.entities.addAll(entities);
        this.entities.add(new TopicEntity("更多"));
        homeAnonymousTagAdapter = new HomeAnonymousTagAdapter(getContext(), this.entities);
        flowAll.setAdapter(homeAnonymousTagAdapter);
        // Inside the lambda, entities is the method parameter without the extra tag, and position
        // is the tag index rather than the tab field. With 5 topics the tags are 0 to 5: taps on 0
        // to 4 open that topic, and a tap on tag 5 fails the bound check. Returning true marks
        // each tap as handled.
        flowAll.setOnTagClickListener((view, position, parent) -> {
            if (position<=entities.size()-1){
                Intent intent = new Intent(getContext(),AnonymousTopicActivity.class);
                intent.putExtra("INTENT_DATA_ID",entities.get(position).getId());
                startActivity(intent);
            }
            return true;
        });
    }


    //是否没有更多数据
    private void noMore(boolean noMore) {
        if (noMore) {
            tvNoMore.setVisibility(View.VISIBLE);
        } else {
            tvNoMore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These getters expose the paging state through the view contract, which is why each handler
     * updates pageNum before calling getData.
     */
    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public String qaueryType() {
        return queryType;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // loadingMore is set before the request so that onError can recognise a load-more failure
        // and undo this increment.
        pageNum++;
        loadingMore = true;
        isRefresh = false;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The old rows stay on screen until the result arrives; because isRefresh is true, that
        // result then replaces them.
        isRefresh = true;
        pageNum = 1;
        mPresenter.getData();
    }
    //删除时间听的回调
    @Subscribe
    public void del(DeleteAnonymousBean bean) {
        // The index comes from the event. The list is shortened first, so the adapter is notified
        // against the already updated data. Only the tab that opened that post acts on the event.
        int index = bean.getPosition();
        // Comparing the row by identity with opened turns a wrong index into a no-op. This covers
        // an event meant for another tab, rows that shifted after a reload, and a repeated event,
        // since opened is null after the first removal.
        if (opened == null || index < 0 || index >= data.size() || data.get(index) != opened) return;
        opened = null;
        data.remove(index);
        adapter.notifyItemRemoved(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forgetting opened on return means that deletion events posted after coming back from the
        // detail screen are ignored by this tab.
        opened = null;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.tv_more, R.id.tv_empty_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_more) {
            ToolsUtil.startActivityForClass(getActivity(), AllAnonymousTopicActivity.class);
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(getContext(), AnonymousDetailActivity.class);
        intent.putExtra("INTENT_DATA_ID", data.get(position).getId());
        intent.putExtra("INTENT_POSITION", position);
        // opened is set only in the branch that starts the detail screen, so a tap rejected by the
        // check leaves it unchanged. The extra carries the row index, and del accepts an index
        // only if that row still holds the post stored in opened.
        if (ToolsUtil.isFastClick()) {
            opened = data.get(position);
            startActivity(intent);
        }
    }
}
