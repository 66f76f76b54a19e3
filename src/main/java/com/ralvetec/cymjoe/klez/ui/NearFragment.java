/*
 * Lists users for one tab of the walking ranking, loading pages from NearPresenter with the
 * RankingBean and isNear read back from the fragment arguments. Pull-to-refresh resets pageNum to
 * 1 and load-more increments it; getPageNum exposes the current value. onSuccessData replaces the
 * list for page 1 and appends to it otherwise. A subscribe tap remembers its row in positionGz,
 * and the add or cancel callbacks rewrite that row's subscribe status.
 */
package com.ralvetec.cymjoe.klez.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SubscriberRecommendAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.NearContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.presenter.NearPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 行走排行里的一页用户：isNear 为 true 时是附近的人（按位置查），否则是推荐的人（今日步数）。
 * 查询条件 RankingBean 由 newInstance 传入，每行可以关注或取消关注。
 */
public class NearFragment extends BaseMvpFragment<NearPresenter> implements NearContract.View,
        OnCollectionClickListener, OnRefreshLoadMoreListener {

    private static final String RANKING_BEAN = "RANKING_BEAN";
    private static final String IS_NEAR = "IS_NEAR";

    @BindView(R.id.rv)
    RecyclerView rv;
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

    SubscriberRecommendAdapter adapters;
    List<SubscriberRecommendEntity> datas = new ArrayList<>();
    RankingBean rankingBean;
    boolean isNear;
    int pageNum = 1;

    /**
     * 最后一次点关注的行，关注/取消的结果都回到这一行
     */
    int positionGz;

    /**
     * @param bean   查询条件（位置、地区码），以 JSON 放进参数
     * @param isNear true 附近的人，false 推荐的人
     */
    public static NearFragment newInstance(RankingBean bean, boolean isNear) {
        Bundle args = new Bundle();
        // Stored as JSON, so the bean needs no Parcelable or Serializable support.
        args.putString(RANKING_BEAN, GsonUtils.toJsonString(bean));
        args.putBoolean(IS_NEAR, isNear);
        NearFragment fragment = new NearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_concern;
    }

    @Override
    protected void initView(View view) {
        // Created and attached here so that later requests can call back into this view.
        mPresenter = new NearPresenter();
        mPresenter.attachView(this);
        if (getArguments() != null) {
            rankingBean = GsonUtils.fromJson(getArguments().getString(RANKING_BEAN), RankingBean.class);
            isNear = getArguments().getBoolean(IS_NEAR, false);
        }
        // Falls back to an empty bean when the arguments are missing or the JSON yields no object.
        if (rankingBean == null) {
            rankingBean = new RankingBean();
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setNestedScrollingEnabled(false);
        adapters = new SubscriberRecommendAdapter(getActivity(), datas, isNear);
        rv.setAdapter(adapters);
        adapters.setOnCollectionClickListener(this);
        refresh.setOnRefreshLoadMoreListener(this);
        // This page has no action button in its empty state.
        tvEmptyBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Loads page 1, since pageNum starts at 1.
        mPresenter.getData(rankingBean, isNear);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void onSuccessData(List<SubscriberRecommendEntity> entities) {
        // Both indicators are stopped because the same callback serves refresh and load-more.
        finishAll();
        // 第一页替换，之后追加
        if (pageNum == 1 && datas.size() > 0) {
            datas.clear();
        }
        // An empty page keeps whatever is already shown.
        if (entities != null && entities.size() > 0) {
            datas.addAll(entities);
        }
        // 每行按本页的类型显示距离或步数
        for (SubscriberRecommendEntity e : datas) {
            // Applied to the whole list, including rows from earlier pages.
            e.setNear(isNear);
        }
        adapters.notifyDataSetChanged();
        if (datas.size() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            showEmpty();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        finishAll();
        // 加载更多失败时退回页码，下次重新请求这一页
        if (pageNum > 1) {
            pageNum--;
        }
        // Existing rows stay visible on error; the placeholder only appears when nothing has been
        // loaded.
        if (datas.size() == 0) {
            showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText(isNear ? "暂时没有人在你附近呦~" : "暂时没有推荐的人呦~");
    }

    @Override
    public void showError() {

    }

    private void finishAll() {
        // Guards against a missing refresh view.
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void OnSubscriberAdd(String message) {
        // positionGz can point past the end if the list shrank after the tap, for example through
        // a refresh in between.
        if (positionGz < datas.size()) {
            datas.get(positionGz).getUserSimpleInfo().setSubscribeStatus(message);
            adapters.notifyItemChanged(positionGz);
        }
    }

    @Override
    public void OnSubscriberCancel() {
        if (positionGz < datas.size()) {
            datas.get(positionGz).getUserSimpleInfo().setSubscribeStatus("");
            adapters.notifyItemChanged(positionGz);
        }
    }

    /**
     * 已关注（SUBSCRIBE / EACH_OTHER）时取消，否则关注
     */
    @Override
    public void onCollection(String status, View view, int position) {
        // Ignores positions outside the current list.
        if (position < 0 || position >= datas.size()) return;
        if (ToolsUtil.isLogin(getActivity())) return;
        positionGz = position;
        long id = datas.get(position).getUserSimpleInfo().getId();
        // The boolean passed to subscriber is true for the cancel case and false for a new
        // subscription.
        if ("SUBSCRIBE".equals(status) || "EACH_OTHER".equals(status)) {
            mPresenter.subscriber(true, id);
        } else {
            mPresenter.subscriber(false, id);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; onError rolls it back if the page fails, so page 3
        // failing returns pageNum to 2.
        pageNum++;
        mPresenter.getData(rankingBean, isNear);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1 makes onSuccessData clear the old rows.
        pageNum = 1;
        mPresenter.getData(rankingBean, isNear);
    }
}
