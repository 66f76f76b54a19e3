/*
 * Shows a paged, pull-to-refresh list of circle posts and lets the user like them, open their
 * detail page, favorite them or share them. initView creates the presenter and builds the adapter
 * over the shared data list. initData, onRefresh and onLoadMore all call getData on the presenter,
 * which reads pageNum(), pageSize() and getItemId() from this view. Results come back through
 * onSuccessForGetData or onError. Thumbs-up results come back through onSuccessZan and
 * onCancelZan, while favorites are posted straight through MineApi from one reused share dialog
 * whose listeners are rebound on every opening.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.ralvetec.cymjoe.klez.adapter.Circle2ItemAdapter;
import com.ralvetec.cymjoe.klez.adapter.CircleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ConcernContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.ConcernPresenter;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as the presenter's view and also as the listener for refresh, item clicks, thumbs-up, share
 * and QQ share callbacks, so one object takes all of these events.
 */
public class ConcernFragment extends BaseMvpFragment<ConcernPresenter> implements IUiListener, ConcernContract.View, OnRefreshLoadMoreListener, OnCollectionClickListener, RVBaseAdapter.OnItemClickListener, OnZanClickListener, Circle2ItemAdapter.OnShareListener {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Built over the same data list instance, so the code changes data and then notifies the
     * adapter instead of handing it a new list.
     */
    CircleAdapter adapter;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    List<CircleNewEntity> data = new ArrayList<>();
    ShareMenuDialog menuDialog;
    /**
     * Fixed value handed to the presenter through getItemId; this class never changes it.
     */
    String id = "-3";
    int navBarHeight;

    /**
     * The presenter reads these through pageNum() and pageSize(). pageNum starts at 1 and is moved
     * only by onRefresh, onLoadMore and the rollback in onError.
     */
    private int pageSize = 10, pageNum = 1;
    /**
     * Decides whether onSuccessForGetData replaces the list (true) or appends to it (false).
     */
    boolean isRefresh = true;
    /**
     * Set only while a load-more request is pending, so onError knows whether to undo the page
     * increment.
     */
    private boolean loadingMore = false;
    /**
     * Entry 0 is the favorite item; it is the one built with a second, checked icon, and its check
     * state is kept in sync with the shown circle. Entry 1 opens the complaint feed. These indexes
     * match the positions passed to the dialog's bottom listener.
     */
    List<ShareMenuData> menuData = new ArrayList<>();

    @Override
    protected void initView(View view) {
        // initData calls getData on mPresenter, so the presenter must be created and attached here
        // before any load starts.
        mPresenter = new ConcernPresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter = new CircleAdapter(getContext(), data);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        menuDialog = new ShareMenuDialog(getContext());
        // The first entry is built with two icons so it can show a checked state. That state is
        // set to match each circle in showShareDialog.
        menuData.add(new ShareMenuData(getContext().getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));
        menuData.add(new ShareMenuData(getContext().getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        menuDialog.setBottomData(menuData);

        ToolsUtil.closeDefaultAnimator(rv);

        navBarHeight = ToolsUtil.getNavigationBarHeight(getActivity());
    }

    @Override
    protected void initData() {
        // The loading indicator is hidden again in onError; onSuccessForGetData does not hide it.
        showLoading();
        mPresenter.getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Handles failures of list loads and, through the share dialog, of favorite calls. It hides
     * loading, stops both refresh indicators and, if the list is still empty, shows an empty
     * state.
     */
    @Override
    public void onError(Throwable e) {
        hintLoading();
        finishAll();
        // Undoes the increment made in onLoadMore. For example, if loading page 2 fails, pageNum
        // returns to 1, so the next load-more asks for page 2 again.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
        }
        if (data.size() == 0) {
            showEmpty();
            // The empty view is chosen from the host activity's isConnect flag.
            AddConcernActivity activity = (AddConcernActivity) getActivity();
            if (activity != null) {
                // With no connection the no-network empty view is shown. Otherwise the empty view
                // showEmpty just made visible stays.
                if (!activity.isConnect) {
                    ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
                }
            }
        }
    }


    @Override
    public void showEmpty() {
        // Sets the standard empty image and text. onError may then replace them with the
        // no-network version.
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("没有找到相关内容~");
    }

    @Override
    public void showError() {

    }

    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances to the next page before the request, because the presenter reads pageNum() when
        // getData runs.
        pageNum++;
        isRefresh = false;
        loadingMore = true;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts at page 1 and clears loadingMore, so a failure of this request does not change
        // pageNum.
        pageNum = 1;
        isRefresh = true;
        loadingMore = false;
        mPresenter.getData();
    }

    /**
     * Stops both the refresh and the load-more indicator, since the caller does not track which
     * one started the request. Nothing happens while refresh is null.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    int colPosition;

    int zanPosition;

    @Override
    public void onCollection(String type, View view, int position) {
        // Records the position only; neither case of the switch does anything with it.
        colPosition = position;
        switch (type) {
            case "SUBSCRIBE":

                break;
            case "EACH_OTHER":

                break;
        }
    }

    @Override
    public void OnSubscriberCancel() {
    }

    @Override
    public void OnSubscriberAdd(String entity) {
    }

    @Override
    public void onSuccessForGetData(List<CircleNewEntity> entities) {
        // On refresh an empty entities list leaves the list empty; this method does not call
        // showEmpty.
        if (isRefresh) {
            if (data.size() > 0) {
                data.clear();
            }
        }
        data.addAll(entities);
        // Notifies the whole list because a refresh may have removed rows as well as added them.
        adapter.notifyDataSetChanged();
        loadingMore = false;
        finishAll();
    }

    @Override
    public void onSuccessZan() {

        // Uses the position stored by the latest onZanClick. If a second click comes before the
        // first answer, both answers update that second row.
        data.get(zanPosition).setThumbsUpId(11L);
        adapter.notifyItemChanged(zanPosition);

    }

    @Override
    public void onCancelZan() {
        // Setting the id to 0 clears the liked state on the row last recorded in zanPosition.
        data.get(zanPosition).setThumbsUpId(0L);
        adapter.notifyItemChanged(zanPosition);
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
    public void onItemClickListener(View view, int position) {
        // The intent is built before the fast-click check, but the activity starts only when
        // ToolsUtil.isFastClick returns true.
        Intent intent = new Intent(getContext(), TopicListDetailActivity.class);
        intent.putExtra("INTENT_POSITION", position);

        List<CircleNewEntity.TransmitUserListBean> transmitUserList = data.get(position).getTransmitUserList();
        // INTENT_ID2 is added only when the post has at least one transmit entry, and it is taken
        // from the first one.
        if (transmitUserList.size() > 0) {
            intent.putExtra("INTENT_ID2", transmitUserList.get(0).getTransmitId());
        }
        intent.putExtra("INTENT_ID", data.get(position).getId());
        if (ToolsUtil.isFastClick()) {
            startActivity(intent);
        }
    }

    @Override
    public void onZanClick(boolean isThumbsUp, View view, int position) {
        zanPosition = position;
        if (isThumbsUp) {
            mPresenter.thumbsUpCancel(data.get(position).getId(), "CIRCLE");
        } else {
            mPresenter.thumbsUpAdd(data.get(position).getId(), "CIRCLE");
        }
    }

    /**
     * Serializes a FavoriteBean of type "CIRCLE" to JSON and sends it as the request body.
     * Threading and subscription are left to the caller; showShareDialog adds the io-to-main
     * scheduler and auto-dispose.
     */
    public Flowable<ResponseEntity<Long>> addFavorite(long dataId) {
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(dataId);
        favoriteBean.setType("CIRCLE");
        String json = GsonUtils.toJsonString(favoriteBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().addFavorite(body);
    }

    public Flowable<ResponseEntity<String>> delFavorite(List<Long> favoriteIds) {
        // Copies the ids into an array in the same order, because the service takes an array. An
        // empty list gives an empty array.
        Long[] longs = new Long[favoriteIds.size()];
        for (int i = 0; i < favoriteIds.size(); i++) {
            longs[i] = favoriteIds.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(longs);
    }

    private void showShareDialog(CircleEntity circle, int itemPosition) {
        // A nonzero favoriteId marks the circle as already favorited, so the dialog opens with the
        // favorite entry checked.
        if (circle.getFavoriteId() != 0) {
            menuData.get(0).setCheck(true);
        } else {
            menuData.get(0).setCheck(false);
        }
        menuDialog.setBottomData(menuData);
        // The dialog is shared, and each call replaces both listeners. They therefore act on the
        // circle and itemPosition of the latest call.
        menuDialog.setOnBottomListener((position, view) -> {
            // The click is ignored whenever ToolsUtil.isLogin returns true.
            if (ToolsUtil.isLogin(getActivity())) return;
            switch (position) {
                case 0:
                    // The check state chooses the request: a checked entry deletes the favorite by
                    // its favoriteId, and an unchecked one adds it by the circle id.
                    if (menuData.get(position).isCheck()) {
                        List<Long> favoriteIds = new ArrayList<>();
                        favoriteIds.add(circle.getFavoriteId());
                        delFavorite(favoriteIds)
                                .compose(RxScheduler.Flo_io_main())
                                .as(bindAutoDispose())
                                .subscribe(new CustomSuccessConsumer<String>() {
                                    @Override
                                    public void onSuccess(String entity) {
                                        // After the delete, the local circle and the menu entry
                                        // are reset together, so the row and a reopened dialog
                                        // both show the post as not favorited.
                                        circle.setFavoriteId(0L);
                                        showToast(getContext().getResources().getString(R.string.string_qxsc));
                                        adapter.notifyItemChanged(itemPosition);
                                        menuData.get(0).setCheck(false);
                                        menuDialog.setBottomData(menuData);
                                    }
                                }, new CustomErrorConsumer() {
                                    @Override
                                    public void onFail(Throwable e) {
                                        // Favorite failures go to the same onError used for list
                                        // loads. It hides loading and shows the empty view only if
                                        // the list is empty.
                                        ConcernFragment.this.onError(e);
                                    }
                                });
                    } else {
                        addFavorite(circle.getId())
                                .compose(RxScheduler.Flo_io_main())
                                .as(bindAutoDispose())
                                .subscribe(new CustomSuccessConsumer<Long>() {
                                    @Override
                                    public void onSuccess(Long entity) {
                                        // Stores the id returned by the server so that a later tap
                                        // can delete this exact favorite.
                                        circle.setFavoriteId(entity);
                                        showToast(getContext().getResources().getString(R.string.string_sccg));
                                        adapter.notifyItemChanged(itemPosition);
                                        menuData.get(0).setCheck(true);
                                        menuDialog.setBottomData(menuData);
                                    }
                                }, new CustomErrorConsumer() {
                                    @Override
                                    public void onFail(Throwable e) {
                                        ConcernFragment.this.onError(e);
                                    }
                                });
                    }
                    break;
                case 1:
                    // Opens the complaint feed with the "FEED_TYPE_CIRCLE" type and the circle id.
                    ToolsUtil.startToFeed(getContext(), "FEED_TYPE_CIRCLE", circle.getId());
                    break;
            }
        });
        menuDialog.setOnShareClickListener((position1, view) -> {
            List<String> imageUrlArray = circle.getImageUrlArray();
            String videoUrl = circle.getVideoUrl();
            String imgUrl;
            // The cover image is chosen in this order: the video URL if present, then the poster's
            // head image when the image list is missing or empty, then the first image.
            if (!ToolsUtil.isEmpty(videoUrl)) {
                imgUrl = videoUrl;
            } else if (imageUrlArray == null || imageUrlArray.isEmpty()) {
                imgUrl = circle.getUserSimpleInfo().getHeadImg();
            } else {
                imgUrl = imageUrlArray.get(0);
            }
            LogUtil.d("PPOEQWEQWE", imgUrl);
            String content = circle.getContent();
            String summary;
            // The summary falls back to a fixed sentence when the post has no text. Only the two
            // QQ cases use it.
            if (ToolsUtil.isEmpty(content)) {
                summary = "我刚刚发布了一个有趣的动态，快来看看吧！";
            } else {
                summary = content;
            }
            // Positions 0 and 1 share to WeChat with a downloaded bitmap. Positions 2 and 3 share
            // to QQ with the image URL and differ only in their final flag.
            switch (position1) {
                case 0:
                    showLoading();
                    // The bitmap is requested at 500×500 before it is turned into bytes for the
                    // share. Loading is hidden once the bitmap is ready or fails to load.
                    Glide.with(getContext()).
                            asBitmap().
                            load(imgUrl).
                            apply(RequestOptions.overrideOf(500, 500)).
                            into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Posts the share to the UI thread before hiding loading and
                                    // starting the share.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hintLoading();
                                            // Sends the mini-program path with the circle id and
                                            // the compressed thumbnail bytes.
                                            ShareUtils.wxShare(circle.getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), circle.getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt),
                                                    getContext(), ToolsUtil.bmpToByteArray(resource, 127), "/pages/community/group/info?fromshare=1&cid=" + circle.getId());
                                        }
                                    });

                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    hintLoading();
                                }
                            });
                    break;
                case 1:
                    showLoading();
                    Glide.with(getContext()).
                            asBitmap().
                            load(imgUrl).
                            apply(RequestOptions.overrideOf(500, 500)).
                            into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hintLoading();
                                            // Differs from case 0 in the call it makes: a true
                                            // flag and a web link built from CIRCLE_DETAIL_SHARE
                                            // plus the circle id.
                                            ShareUtils.wxShare(circle.getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt),
                                                    circle.getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt),
                                                    getContext(), true, Constant.CIRCLE_DETAIL_SHARE + circle.getId(), ToolsUtil.bmpToByteArray(resource, 127));
                                        }
                                    });

                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    hintLoading();
                                }
                            });
                    break;
                case 2:
                    // Passes this fragment as the QQ callback listener. Its onComplete,
                    // onError(UiError) and onCancel are empty, so the share result is not acted
                    // on.
                    ShareUtils.doShareToQQ((Activity) getContext(), circle.getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), Constant.CIRCLE_DETAIL_SHARE + circle.getId(), summary, imgUrl, this, false);
                    break;
                case 3:
                    ShareUtils.doShareToQQ((Activity) getContext(), circle.getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), Constant.CIRCLE_DETAIL_SHARE + circle.getId(), summary, imgUrl, this, true);
                    break;
            }
        });
        menuDialog.show();
    }

    @Override
    public void onShareShow(CircleEntity data, int position) {
        // Entry point from the adapter's share button. The circle object passed in is the same one
        // the favorite callbacks change.
        showShareDialog(data, position);
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
