/*
 * Paged, pull-to-refresh list of videos from InformationPresenter, with play, detail, share and
 * release actions. The presenter reads pageSize and pageNum from this view and answers through
 * onSuccessForGetList or onError. isRefresh decides whether the next answer replaces the list or
 * is appended to it. EventBus events reload the list, scroll it to the top, or drop the video this
 * list last opened, and a child-detach listener stops playback when the playing row leaves the
 * screen.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.VideoAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.DelVideoBean;
import com.ralvetec.cymjoe.klez.bean.RefreshVideoBean;
import com.ralvetec.cymjoe.klez.bean.ToTop;
import com.ralvetec.cymjoe.klez.contract.InformationContract;
import com.ralvetec.cymjoe.klez.presenter.InformationPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseVideoActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoDetailActivity;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.JZVideoCustom;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InformationFragment extends BaseMvpFragment<InformationPresenter> implements InformationContract.View,
        RecyclerView.OnChildAttachStateChangeListener, RVBaseAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, VideoAdapter.OnShareClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.img_release)
    ImageView imgRelease;
    @BindView(R.id.ll_release)
    LinearLayout llRelease;


    List<VideoEntity> datas = new ArrayList<>();
    VideoAdapter adapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Page size and current page, read through pageSize() and pageNum(); pages count from 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * True while the next response should replace the list instead of being appended.
     */
    boolean isRefresh = true;
    /**
     * Video whose detail screen this list opened last
     */
    private VideoEntity opened;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void refreshList(RefreshVideoBean bean){
        showLoading();
        pageNum = 1;
        isRefresh = true;
        mPresenter.getVideoInfoList();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void toTop(ToTop toTop){
        if (toTop.getName().equals(InformationFragment.class.getName())){
            // The delayed hard jump leaves the list at the top even if the smooth scroll is still
            // running after 200 ms.
            rv.smoothScrollToPosition(0);
            new Handler().postDelayed(() -> rv.scrollToPosition(0),200);
        }
    }


    @Subscribe
    public void remove(DelVideoBean bean){
        // Removing the only remaining item clears the list with a full refresh. Otherwise the
        // event's position must index the item in datas. Only the list that opened that video acts
        // on the event.
        int index = bean.getPosition();
        // Identity comparison: after a refresh the entities are new objects, so a delete event for
        // a video opened before it no longer matches and is dropped.
        if (opened == null || index < 0 || index >= datas.size() || datas.get(index) != opened) return;
        opened = null;
        if (datas.size() == 1){
            datas.clear();
            adapter.notifyDataSetChanged();
        }else {
            datas.remove(bean.getPosition());
            adapter.notifyItemRemoved(bean.getPosition());
        }
    }



    @Override
    protected void initView(View view) {
        // The check avoids registering twice when the view is built again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mPresenter = new InformationPresenter();
        mPresenter.attachView(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoAdapter(getContext(), datas);
        rv.setAdapter(adapter);
        rv.addOnChildAttachStateChangeListener(this);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);
    }



    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Recycled rows get their avatar and bottom text made visible again. If the row's player
        // holds the URL now playing and that player is not fullscreen, all videos are released.
        // Exceptions are printed and swallowed.
        try {
            JZVideoCustom jzvd = view.findViewById(R.id.jz_video);
            HeadView img_user_icon = view.findViewById(R.id.img_user_icon);
            TextView tv_bottom = view.findViewById(R.id.tv_bottom);
            if (img_user_icon != null) img_user_icon.setVisibility(View.VISIBLE);
            if (tv_bottom != null) tv_bottom.setVisibility(View.VISIBLE);
            if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void initData() {
        // First load requests page 1 with isRefresh true.
        mPresenter.getVideoInfoList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Undoes a failed load-more so the same page is asked for again: pageNum 3 drops to 2, and
        // the next onLoadMore requests 3.
        if (!isRefresh && pageNum > 1) pageNum--;
        hintLoading();
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(getContext(), VideoDetailActivity.class);
        intent.putExtra("INTENT_ID",datas.get(position).getId());
        intent.putExtra("INTENT_POSITION",position);
        // The detail screen opens, and opened is recorded, only when isFastClick returns true;
        // otherwise the tap is ignored.
        if (ToolsUtil.isFastClick()) {
            opened = datas.get(position);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccessForGetList(List<VideoEntity> entities) {
        // A refresh clears old rows once, then turns isRefresh off so later pages append. If the
        // list was already empty, isRefresh stays true until onLoadMore clears it.
        if (isRefresh && datas.size() > 0) {
            datas.clear();
            isRefresh = false;
        }
        hintLoading();
        finishAll();
        datas.addAll(entities);
        adapter.notifyDataSetChanged();
    }


    private void finishAll(){
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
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
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page, whose result is appended; onError rolls pageNum back on failure.
        pageNum++;
        isRefresh = false;
        mPresenter.getVideoInfoList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getVideoInfoList();
    }

    @OnClick(R.id.img_release)
    public void onViewClicked() {
        ToolsUtil.startActivityForClass(getActivity(), ReleaseVideoActivity.class);
    }

    @Override
    public void onShareClick(int position, ImageView imageView) {
        // Items without a video URL are not shared.
        if (ToolsUtil.isEmpty(datas.get(position).getVideoUrl())){
            return;
        }

        showLoading();
        // The cover is loaded as a 500 by 500 bitmap, and the share runs only once it is ready;
        // loading is hidden on both success and failure.
        Glide.with(Objects.requireNonNull(getActivity()))
                .asBitmap()
                .load(datas.get(position).getCover())
                .apply(RequestOptions.overrideOf(500,500))
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                hintLoading();
                // The shared path carries the video's id as sid, and the title and cover bytes go
                // with it.
                String path = "/pages/consultvideo/index/index?type=share&sid="+datas.get(position).getId();
                ShareUtils.wxShare(datas.get(position).getTitle(),"",getActivity(),ToolsUtil.bmpToByteArray(resource,127),path);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hintLoading();
            }
        });

    }
}
