/*
 * Lists a user's videos, loading further pages when the custom scroll view reports reaching its
 * end, and lets each row open a detail screen or be shared. The presenter reads userId, pageNum
 * and pageSize through the contract getters. It returns each page through onSuccessForGetList and
 * the total through onGetNum, which is re-posted on EventBus as NumVideoBean. The fragment is
 * registered on EventBus from initView until onDestroy and receives DelVideoBean to drop a row
 * deleted elsewhere. isLoad and canLoadMore gate scroll paging so that one request runs at a time
 * and paging stops after a short page.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.VideoAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.DelVideoBean;
import com.ralvetec.cymjoe.klez.bean.NumVideoBean;
import com.ralvetec.cymjoe.klez.contract.MineVideoContract;
import com.ralvetec.cymjoe.klez.presenter.MineVideoPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoDetailActivity;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineVideoFragment extends BaseMvpFragment<MineVideoPresenter> implements MineVideoContract
        .View, CustomScrollView.OnScrollChangeListener, VideoAdapter.OnShareClickListener, RVBaseAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener {

    /**
     * Bundle key under which newInstance stores the user id read back in initData.
     */
    private static final String ARG_PARAM1 = "param1";

    private long userId;

    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    VideoAdapter adapter;
    List<VideoEntity> data = new ArrayList<>();
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    int pageNum = 1;
    int pageSize = 10;
    boolean isRefresh = true;
    /**
     * Becomes false once a page shorter than pageSize arrives; onScrollToEnd then requests nothing
     * more.
     */
    boolean canLoadMore = true;
    /**
     * True from a scroll-triggered request until its result or error; it blocks duplicate requests
     * and tells onError to undo the page increment.
     */
    boolean isLoad = false;
    /**
     * Video whose detail screen this list opened last
     */
    private VideoEntity opened;


    public static MineVideoFragment newInstance(long userId) {
        MineVideoFragment fragment = new MineVideoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void remove(DelVideoBean bean) {
        // When the last remaining item is removed, the whole list is cleared with a full notify.
        // Only the list that opened that video acts on the event.
        int index = bean.getPosition();
        // The row at the given index must be the very object recorded in opened, so a position
        // that now points to another row is ignored. Clearing opened makes a repeated event a
        // no-op.
        if (opened == null || index < 0 || index >= data.size() || data.get(index) != opened) return;
        opened = null;
        if (data.size() == 1) {
            data.clear();
            adapter.notifyDataSetChanged();
        } else {
            data.remove(bean.getPosition());
            adapter.notifyItemRemoved(bean.getPosition());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        // Registration here is paired with the unregister in onDestroy, which keeps the fragment
        // from receiving events after it is gone.
        EventBus.getDefault().register(this);
        mPresenter = new MineVideoPresenter();
        mPresenter.attachView(this);

        adapter = new VideoAdapter(getContext(), data);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);

        scroll.setOnScrollChangeListener(this);

    }

    @Override
    protected void initData() {

        if (getArguments() != null) {
            // userId is set before the first request because the presenter reads it through
            // userId().
            userId = getArguments().getLong(ARG_PARAM1);
            mPresenter.getVideoInfoList();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_video;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Only a scroll-triggered load is rolled back, e.g. pageNum 3 fails and becomes 2, so the
        // next scroll to the end asks for 3 again.
        if (isLoad) {
            isLoad = false;
            --pageNum;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @Override
    public long userId() {
        return userId;
    }

    @Override
    public void onGetNum(int totalElements) {
        EventBus.getDefault().post(new NumVideoBean(totalElements));
    }

    @Override
    public void onShareClick(int position, ImageView img) {
        // Rows without a cover are not shared. Otherwise the cover is loaded as a bitmap capped at
        // 500 by 500, converted to bytes, and passed to ShareUtils.wxShare with the title and a
        // path containing the video id. The loading indicator is hidden on both success and
        // failure.
        if (ToolsUtil.isEmpty(data.get(position).getCover())) {
            return;
        }
        showLoading();

        Glide.with(Objects.requireNonNull(getActivity())).asBitmap().load(data.get(position).getCover()).apply(RequestOptions
                .overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // The share runs on the UI thread, and it reads data at the given position when it
                // runs rather than when the tap happened.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hintLoading();
                        String path = "/pages/index/index?id=" + data.get(position).getId();
                        ShareUtils.wxShare(data.get(position).getTitle(), "",
                                getActivity(), ToolsUtil.bmpToByteArray(resource, 127), path);

                    }
                });
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                hintLoading();
            }

        });


    }

    @Override
    public void onItemClickListener(View view, int position) {
        Intent intent = new Intent(getContext(), VideoDetailActivity.class);
        intent.putExtra("INTENT_ID", data.get(position).getId());
        intent.putExtra("INTENT_POSITION", position);
        if (ToolsUtil.isFastClick()) {
            // opened is recorded only when the detail screen actually starts, so a later
            // DelVideoBean can be matched to this exact row.
            opened = data.get(position);
            startActivity(intent);
        }

    }

    @Override
    public void onSuccessForGetList(List<VideoEntity> entities) {
        // On refresh, old rows are cleared before the new page is appended. A page shorter than
        // pageSize, e.g. 7 rows of 10, stops further scroll paging. The placeholder follows the
        // total row count.
        isLoad = false;

        if (isRefresh) {
            if (data.size() > 0) {
                data.clear();
                isRefresh = false;
            }
        }

        if (entities.size() < pageSize) {
            canLoadMore = false;
        }

        data.addAll(entities);
        adapter.notifyDataSetChanged();
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);

        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public int pageSize() {
        return pageSize;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ++pageNum;
        isRefresh = false;
        mPresenter.getVideoInfoList();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getVideoInfoList();
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        // The result of this load is appended rather than replacing rows. The page advances and
        // isLoad is set only when another page is allowed and none is in flight.
        isRefresh = false;
        if (canLoadMore) {
            if (!isLoad) {
                ++pageNum;
                isLoad = true;
                mPresenter.getVideoInfoList();
            }

        }
    }

    @Override
    public int pageNum() {
        return pageNum;
    }
}
