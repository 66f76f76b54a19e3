/*
 * Shows one user's published posts as a paged list inside a CustomScrollView, with an empty-state
 * panel when there is nothing to show. The presenter reads the user id, page number and page size
 * back through getUid, pageNum and pageSize, then returns posts to onSuccessForData or the failure
 * to onError. Reaching the end of the scroll view loads the next page. A RefreshCircleBean event
 * or a call to refreshAll restarts from page 1, and a FinishCircleBean event removes one post. The
 * fields pageNum, isLoad, canLoadMore and isRefresh are shared by these paths and decide whether
 * results are appended or replace the list.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.mine;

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
import com.ralvetec.cymjoe.klez.adapter.CircleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FinishCircleBean;
import com.ralvetec.cymjoe.klez.bean.NumBean;
import com.ralvetec.cymjoe.klez.bean.RefreshCircleBean;
import com.ralvetec.cymjoe.klez.contract.MineDynamicContract;
import com.ralvetec.cymjoe.klez.presenter.MineDynamicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.ui.activity.HomePageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseDynamicActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineDynamicFragment extends BaseMvpFragment<MineDynamicPresenter> implements CustomScrollView.OnScrollChangeListener, MineDynamicContract.View, RVBaseAdapter.OnItemClickListener {
    /**
     * ARG_PARAM1 is the Bundle key under which newInstance stores the user id and initData reads
     * it.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.rv_active)
    RecyclerView rvActive;
    CircleAdapter adapter;
    @BindView(R.id.scroll)
    CustomScrollView scroll;

    private long userId;
    List<CircleNewEntity> entities = new ArrayList<>();
    int displayValue;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Also marks the last page: any batch smaller than 10 turns canLoadMore off.
     */
    int pageSize = 10;
    /**
     * Paging starts at 1, and refreshes reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Cleared once a short page arrives and set again only by refresh or refreshAll, so scrolling
     * stops requesting after the last page.
     */
    boolean canLoadMore = true;
    /**
     * True while a scroll-triggered load is running. It blocks further scroll loads and tells
     * onError to undo the page increment.
     */
    boolean isLoad = false;

    public static MineDynamicFragment newInstance(long userId) {
        MineDynamicFragment fragment = new MineDynamicFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        // Registration here is paired with unregister in onDestroy; the @Subscribe methods receive
        // events only between the two.
        EventBus.getDefault().register(this);
        rvActive.setNestedScrollingEnabled(false);
        displayValue = ToolsUtil.getNavigationBarHeight(getActivity());
        tvEmptyBtn.setText("去发布");
        tvEmpty.setText("暂时没有发布的内容哦~");
        ToolsUtil.closeDefaultAnimator(rvActive);
        initRecyclerView();
    }


    @Subscribe
    public void refresh(RefreshCircleBean item) {
        // Resets paging and sets isRefresh so that the next successful result replaces the current
        // posts instead of being appended.
        pageNum = 1;
        canLoadMore = true;
        isRefresh = true;
        mPresenter.getData();
    }

    private void initRecyclerView() {
        // The presenter is created here, during initView, because initData calls it straight
        // afterwards.
        mPresenter = new MineDynamicPresenter();
        mPresenter.attachView(this);
        adapter = new CircleAdapter(getContext(), entities);
        adapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(getContext(), TopicListDetailActivity.class);
            List<CircleNewEntity.TransmitUserListBean> transmitUserList = entities.get(position).getTransmitUserList();
            // The first forwarding entry's id is passed as INTENT_ID2 only when the post has at
            // least one such entry.
            if (transmitUserList.size() > 0) {
                intent.putExtra("INTENT_ID2", transmitUserList.get(0).getTransmitId());
            }
            intent.putExtra("INTENT_ID", entities.get(position).getId());
            intent.putExtra("INTENT_POSITION", position);
            startActivity(intent);
        });
        rvActive.setLayoutManager(new LinearLayoutManager(getContext()));
        rvActive.setAdapter(adapter);
        scroll.setOnScrollChangeListener(this);
    }

    @Override
    protected void initData() {
        // Loads only when arguments exist; without them userId stays 0 and no request is sent.
        if (getArguments() != null) {
            userId = getArguments().getLong(ARG_PARAM1);
            showLoading();
            mPresenter.getData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_dynamic;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Example: a scroll load moved pageNum from 2 to 3 and failed, so it goes back to 2 and
        // the next scroll to the end asks for page 3 again. Page 1 is never decremented.
        if (isLoad && pageNum > 1) pageNum--;
        finishAll();
        hintLoading();
        // The host must be a HomePageActivity. The no-network empty state appears only when its
        // isConnect flag is false and no posts are loaded yet.
        HomePageActivity activity = (HomePageActivity) getActivity();
        if (!activity.isConnect && entities.size() == 0) {
            showEmpty();
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        }
    }

    private void finishAll() {
        isLoad = false;
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("没有找到相关内容~");
    }

    @Override
    public void showError() {

    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public long getUid() {
        return userId;
    }

    boolean isRefresh;

    @Override
    public void onSuccessForData(List<CircleNewEntity> entite) {
        finishAll();
        // isRefresh is set by refresh and refreshAll and cleared by onScrollToEnd. On the first
        // load it is false, so results are added to the empty list.
        if (isRefresh && entities.size() > 0) {
            entities.clear();
        }
        entities.addAll(entite);
        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        // Example: with pageSize 10, a batch of 7 posts means no more pages, so later scrolls send
        // no request.
        if (entite.size() < pageSize)
            canLoadMore = false;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccessForNum(int num) {
        // The count is forwarded to other EventBus subscribers as a NumBean.
        EventBus.getDefault().post(new NumBean(num));
    }

    @Override
    public void onItemClickListener(View v, int position) {
    }

    @Subscribe
    public void removeItem(FinishCircleBean bean) {
        // A last remaining post is cleared with a full refresh. Otherwise the post at the event's
        // position is removed with an item animation, for example removing index 1 from 3 posts
        // leaves 2.
        if (entities.size() == 1) {
            entities.clear();
            adapter.notifyDataSetChanged();
        } else {
            entities.remove(bean.getPosition());
            adapter.notifyItemRemoved(bean.getPosition());
        }
        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * 收藏
     */
    public Flowable<ResponseEntity<Long>> addFavorite(long dataId) {
        // Builds a JSON body holding the post id and the type "CIRCLE" and returns the MineApi
        // Flowable for the caller to subscribe to.
        FavoriteBean bean = new FavoriteBean();
        bean.setDataId(dataId);
        bean.setType("CIRCLE");
        String content = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return MineApi.getInstance().getService().addFavorite(body);
    }

    /**
     * 取消收藏
     */
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> favoriteIds) {
        // Copies the ids into a Long array for the service call; an empty list gives an empty
        // array.
        Long[] objects = new Long[favoriteIds.size()];
        for (int i = 0; i < favoriteIds.size(); i++) {
            objects[i] = favoriteIds.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(objects);
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        // A scroll-end load appends, so any pending refresh flag is cleared first.
        isRefresh = false;
        if (canLoadMore) {
            // The page number is bumped only when no load is running, so repeated scroll-end
            // callbacks during one request send a single request.
            if (!isLoad) {
                pageNum++;
                showLoading();
                isLoad = true;
                mPresenter.getData();
            }
        }
    }

    @OnClick(R.id.ll_empty)
    public void onViewClicked() {
        // Tapping the empty-state panel opens the screen for publishing a new post.
        ToolsUtil.startActivityForClass(getActivity(), ReleaseDynamicActivity.class);
    }

    /**
     * Does the same reset as the refresh event but without a loading indicator. The presenter
     * check lets outside callers use it before initView has created the presenter.
     */
    public void refreshAll() {
        pageNum = 1;
        canLoadMore = true;
        isRefresh = true;
        if (mPresenter != null) {
            mPresenter.getData();
        }
    }
}
