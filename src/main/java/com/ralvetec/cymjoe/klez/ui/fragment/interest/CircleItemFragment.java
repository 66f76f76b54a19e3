/*
 * Shows one category's feed of circle posts in a pull-to-refresh list, and lets the user like each
 * post, follow its author, save it, report it or share it. The category id from the arguments is
 * handed to the presenter through getItemId, together with getPageNo and getPageSize, so the
 * presenter can page through the feed. Results come back through onGetDataSuccess and onError,
 * which replace or extend the shared circleEntities list that the adapter renders. EventBus events
 * from the detail screen remove rows or update them in place. The share menu dialog's favourite
 * toggle and share targets work on whichever row opened it.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.interest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleItemAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FinishCircleBean;
import com.ralvetec.cymjoe.klez.bean.RefreshCircleItem;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.CircleItemContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.CircleItemPresenter;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseDynamicActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ScreenUtils;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own callback for list clicks, refresh and load-more, follow and like taps, QQ share
 * results and the adapter's share button, so every interaction comes back into this class.
 */
public class CircleItemFragment extends BaseMvpFragment<CircleItemPresenter> implements CircleItemContract.View,
        RVBaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, OnCollectionClickListener, OnZanClickListener
        , IUiListener, CircleItemAdapter.OnShareListener {

    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Bundle key under which newInstance stores the category id and initData reads it back.
     */
    private static final String ID = "param1";

    /**
     * Category id of this feed, or null if the fragment was created without arguments. It is
     * compared as a string with event categories and passed to the adapter and the detail screen.
     */
    private String id;

    /**
     * Created in initRecyclerView, so it stays null when there are no arguments.
     */
    CircleItemAdapter adapter;

    /**
     * Starts a pull-to-refresh after 200 ms, but only while no page has loaded yet. After the
     * first successful load this does nothing, so a repeated call does not reload a feed that is
     * already filled.
     */
    public void refresh() {
        new Handler().postDelayed(() -> {
            if (refresh != null && !mHasLoadedOnce) {
                refresh.autoRefresh();
            }
        }, 200);
    }

    /**
     * Unlike refresh, this always reloads after 100 ms, even when data is already shown.
     */
    public void refreshs() {
        new Handler().postDelayed(() -> {
            if (refresh != null)
                refresh.autoRefresh();
        }, 100);
    }

    /**
     * Page size and 1-based page number that the presenter reads through getPageSize and
     * getPageNo. onRefresh resets pageNum to 1, onLoadMore adds one, and a failed load-more takes
     * the one back off.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Backing list of the adapter. Every change to it is followed by a notify call so the rows
     * stay in step with it.
     */
    List<CircleEntity> circleEntities = new ArrayList<>();
    /**
     * Index 0 is the favourite entry and index 1 the report entry. The order is set in initView
     * and matches the cases in showShareDialog.
     */
    List<ShareMenuData> menuData = new ArrayList<>();

    /**
     * Category id is stored in the arguments so it survives the fragment being recreated. initData
     * reads it back.
     */
    public static CircleItemFragment newInstance(String categoryId) {
        CircleItemFragment fragment = new CircleItemFragment();
        Bundle args = new Bundle();
        args.putString(ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isPrepared;
    /**
     * Set on the first successful load, after which refresh stops triggering loads.
     */
    private boolean mHasLoadedOnce;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_item;
    }


    /**
     * Unregisters from EventBus to match the registration in initView, so events stop reaching a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Row of the last follow tap. OnSubscriberAdd and OnSubscriberCancel update this row when the
     * presenter answers.
     */
    int colPosition;
    /**
     * Guide overlay, created in initData from the guide layout and used by showYd.
     */
    NoAnimImageDialog dialog;
    /**
     * Height of the navigation bar, read in initView. showYd adds it to the lower guide image's
     * bottom margin so that image clears the bar.
     */
    int navBarHeight;

    /**
     * Sets up the guide overlay once, until PreferenceUtil records it as seen under this class's
     * name. It needs initView and initData to have run first, since it uses dialog and
     * navBarHeight.
     */
    public void showYd() {
        boolean showByYD = PreferenceUtil.isShowByYD(CircleItemFragment.class.getName());
        if (showByYD) return;
        //显示引导图
        RelativeLayout rl = (RelativeLayout) dialog.mRootView.findViewById(R.id.rl);
        ImageView img1 = (ImageView) dialog.mRootView.findViewById(R.id.img1);
        ImageView img2 = (ImageView) dialog.mRootView.findViewById(R.id.img2);
        // Puts the first guide image just below the status bar plus a 44 dp offset. With a 24 px
        // status bar and 132 px for dp_44, the top margin is 156 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dp_44), 0,
                0);
        img1.setLayoutParams(layoutParams);
        // Lifts the second guide image by dp_125 plus the navigation bar height.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img2.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_125) + navBarHeight);
        img2.setLayoutParams(layoutParams2);
        // The first tap swaps the two guide images. It also replaces this listener, so the second
        // tap dismisses the dialog and saves the seen flag.
        rl.setOnClickListener(v -> {
            img2.setVisibility(View.VISIBLE);
            img1.setVisibility(View.GONE);
            rl.setOnClickListener(v1 -> {
                if (dialog.isShowing())
                    dialog.dismiss();
                PreferenceUtil.setShowByYD(CircleItemFragment.class.getName());
            });
        });
        dialog.isShowing();
    }

    /**
     * Handles a row being removed elsewhere. It acts only when the event's category, turned into a
     * string, equals this feed's id. For example, category 3 matches id "3".
     */
    @Subscribe
    public void removeItem(FinishCircleBean bean) {
            if (id.equals("" + bean.getCategory())) {
                // The event's position must be a valid index into this list, because it is used
                // directly for both the removal and the adapter notification.
                circleEntities.remove(bean.getPosition());
                adapter.notifyItemRemoved(bean.getPosition());
                if (circleEntities.size() == 0) {
                    showEmpty();
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
    }


    /**
     * Copies like, favourite, follow and comment state from the detail screen back into the row.
     * Events from this category and events whose category is "ACTIVE" are both applied.
     */
    @Subscribe
    public void refreshItem(RefreshCircleItem item) {
        if (id.equals(item.getCategory() + "") || item.getCategory().equals("ACTIVE")) {
            // Ignores positions past the end of the list, for example position 5 when only 5 rows
            // are loaded.
            if (circleEntities.size() <= item.getPosition()) return;
            // The like is stored as 1 or 0. The favourite keeps the detail's favoriteId, since
            // removing it from this list's menu sends that id.
            circleEntities.get(item.getPosition()).setThumbsUpId(item.isZanStatus() ? 1 : 0);
            circleEntities.get(item.getPosition()).setFavoriteId(item.isCollection() ? item.getFavoriteId() : 0);
            // The like count arrives as a string and is parsed here, so it must be a plain decimal
            // number or parseInt throws.
            circleEntities.get(item.getPosition()).setCountOfThumbsUp(Integer.parseInt(item.getZanNum()));
            circleEntities.get(item.getPosition()).getUserSimpleInfo().setSubscribeStatus(item.getSubscribeStatus
                    ());
            circleEntities.get(item.getPosition()).setCountOfComment(item.getTalkNum());
            adapter.notifyItemChanged(item.getPosition());
        }
    }

    /**
     * Runs before initData. It registers for events, attaches the presenter, and builds the
     * two-entry share menu whose order showShareDialog depends on.
     */
    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        isPrepared = true;
        mPresenter = new CircleItemPresenter();
        mPresenter.attachView(this);
        // One menu dialog is reused for every row. showShareDialog replaces its listeners each
        // time it opens.
        menuDialog = new ShareMenuDialog(getContext());
        menuData.add(new ShareMenuData(getContext().getResources().getString(R.string.string_sc), R.mipmap
                .ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));
        menuData.add(new ShareMenuData(getContext().getResources().getString(R.string.string_ts), R.mipmap
                .ic_tanceng_tousu));
        menuDialog.setBottomData(menuData);
        navBarHeight = ToolsUtil.getNavigationBarHeight(getActivity());
        tvEmptyBtn.setVisibility(View.GONE);
    }

    ShareMenuDialog menuDialog;

    /**
     * Tells onGetDataSuccess whether to replace the list (refresh) or append to it (load-more).
     */
    boolean isRefresh = true;
    /**
     * True while a load-more request is pending, so onError knows to undo the page increment.
     */
    private boolean loadingMore = false;

    /**
     * Opens the share menu for one row. Its two listeners capture itemPosition, so later taps
     * inside the dialog act on that row.
     */
    private void showShareDialog(CircleEntity data, int itemPosition) {
        // A nonzero favoriteId means the post is saved. The favourite entry starts checked to
        // match.
        if (circleEntities.get(itemPosition).getFavoriteId() != 0) {
            menuData.get(0).setCheck(true);
        } else {
            menuData.get(0).setCheck(false);
        }
        menuDialog.setBottomData(menuData);
        // When ToolsUtil.isLogin returns true, every menu action stops here before doing anything.
        menuDialog.setOnBottomListener((position, view) -> {
            if (ToolsUtil.isLogin(getActivity())) return;
            switch (position) {
                case 0: // 收藏
                    // A checked entry removes the favourite by its saved favoriteId. An unchecked
                    // entry adds one for the post id. The list row and the menu check are updated
                    // only after the server succeeds.
                    if (menuData.get(position).isCheck()) {
                        List<Long> favoriteIds = new ArrayList<>();
                        favoriteIds.add(circleEntities.get(itemPosition).getFavoriteId());
                        delFavorite(favoriteIds).compose(RxScheduler.Flo_io_main())
                                .as(bindAutoDispose())
                                .subscribe(new CustomSuccessConsumer<String>() {
                                               @Override
                                               public void onSuccess(String entity) {
                                                   showToast(getContext().getResources().getString(R.string
                                                           .string_qxsc));
                                                   circleEntities.get(itemPosition).setFavoriteId(0);
                                                   adapter.notifyItemChanged(itemPosition);
                                                   menuData.get(0).setCheck(false);
                                                   menuDialog.setBottomData(menuData);
                                               }
                                           }, new CustomErrorConsumer() {
                                               @Override
                                               public void onFail(Throwable e) {
                                                   onError(e);
                                               }
                                           }
                                );
                    } else {
                        // The add request returns the new favourite id. It is stored on the row so
                        // a later removal from this menu can send it.
                        addFavorite(circleEntities.get(itemPosition).getId())
                                .compose(RxScheduler.Flo_io_main())
                                .as(bindAutoDispose())
                                .subscribe(new CustomSuccessConsumer<Long>() {
                                               @Override
                                               public void onSuccess(Long entity) {
                                                   circleEntities.get(itemPosition).setFavoriteId(entity);
                                                   showToast(getContext().getResources()
                                                           .getString(R.string.string_sccg));
                                                   circleEntities.get(itemPosition).setFavoriteId(entity);
                                                   adapter.notifyItemChanged(itemPosition);
                                                   menuData.get(0).setCheck(true);
                                                   menuDialog.setBottomData(menuData);
                                               }
                                           }, new CustomErrorConsumer() {
                                               @Override
                                               public void onFail(Throwable e) {
                                                   onError(e);
                                               }
                                           }
                                );
                    }
                    break;
                case 1://投诉
                    ToolsUtil.startToFeed(getContext(), "FEED_TYPE_CIRCLE", circleEntities.get(itemPosition).getId());
                    break;

            }
        });
        // Share targets 0 and 1 both go through ShareUtils.wxShare with different overloads and
        // link forms. Targets 2 and 3 go to QQ, differing only in the last flag.
        menuDialog.setOnShareClickListener((position1, view) -> {
            List<String> imageUrlArray = circleEntities.get(itemPosition).getImageUrlArray();
            String url = "";
            String videoUrl = circleEntities.get(itemPosition).getVideoUrl();
            // The share image is the video URL if present, else the first image, else the author's
            // head image when the image list is missing or empty.
            if (!ToolsUtil.isEmpty(videoUrl)) {
                url = videoUrl;
            } else {
                if (imageUrlArray == null || imageUrlArray.isEmpty()) {
                    url = circleEntities.get(itemPosition).getUserSimpleInfo().getHeadImg();
                } else {
                    url = imageUrlArray.get(0);
                }

            }
            LogUtil.d("PPOEQWEQWE", url);


            String content = circleEntities.get(itemPosition).getContent();

            // The default text is used only by the QQ shares. The wxShare calls build their titles
            // from the author name instead.
            if (ToolsUtil.isEmpty(content)) {
                content = "我刚刚发布了一个有趣的动态，快来看看吧！";
            }
            // An unknown position matches no case and does nothing.
            switch (position1) {
                case 0:
                    showLoading();
                    // Loads the share image as a bitmap scaled to 500 by 500. The loading
                    // indicator is hidden both when the image loads and when it fails.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(url)
                            .apply(RequestOptions.overrideOf(500, 500))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The share call is made on the UI thread through
                                    // runOnUiThread, so it needs the fragment to still have an
                                    // activity when the bitmap arrives.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hintLoading();
                                            // Title and description are both the author name plus
                                            // a fixed string resource. The last argument is a page
                                            // path ending in the post id.
                                            ShareUtils.wxShare(circleEntities.get(itemPosition).getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), circleEntities.get(itemPosition).getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), getContext(), ToolsUtil.bmpToByteArray(resource, 127), "/pages/community/group/info?fromshare=1&cid=" + circleEntities.get(itemPosition).getId());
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
                    Glide.with(getContext())
                            .asBitmap()
                            .load(url)
                            .apply(RequestOptions.overrideOf(500, 500))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hintLoading();
                                            // This overload takes a link built from
                                            // Constant.CIRCLE_DETAIL_SHARE plus the post id, with
                                            // the flag set to true.
                                            ShareUtils.wxShare(circleEntities.get(itemPosition).getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), circleEntities.get(itemPosition).getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), getContext(), true, Constant.CIRCLE_DETAIL_SHARE + circleEntities.get(itemPosition).getId(), ToolsUtil.bmpToByteArray(resource, 127));
                                        }
                                    });

                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    hintLoading();
                                }
                            });
                    break;
                // Passes this fragment as the IUiListener, so QQ reports the outcome through
                // onComplete, onError(UiError) or onCancel.
                case 2:
                    ShareUtils.doShareToQQ((Activity) getContext(), circleEntities.get(itemPosition).getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), Constant
                            .CIRCLE_DETAIL_SHARE + circleEntities.get(itemPosition).getId(), content, url, this, false);

                    break;
                case 3:
                    ShareUtils.doShareToQQ((Activity) getContext(), circleEntities.get(itemPosition).getUserSimpleInfo().getName() + getContext().getResources().getString(R.string.string_fblygjcddt), Constant
                            .CIRCLE_DETAIL_SHARE + circleEntities.get(itemPosition).getId(), content, url, this, true);
                    break;

            }
        });
        menuDialog.show();
    }

    // 添加收藏
    public Flowable<ResponseEntity<Long>> addFavorite(long dataId) {
        // Builds a JSON body with the post id and type "CIRCLE" and returns the request without
        // subscribing. The caller adds the schedulers and lifecycle binding.
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(dataId);
        favoriteBean.setType("CIRCLE");
        String content = GsonUtils.toJsonString(favoriteBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return MineApi.getInstance().getService().addFavorite(body);
    }

    // 移除收藏
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> favoriteIds) {
        // Copies the ids into a Long array, the form the service method takes. An empty list gives
        // an empty array.
        Long[] objects = new Long[favoriteIds.size()];
        for (int i = 0; i < favoriteIds.size(); i++) {
            objects[i] = favoriteIds.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(objects);
    }

    /**
     * The adapter gets the same list object as circleEntities, so changes made in this class show
     * after a notify call. Only call this after id is set, because the adapter receives it.
     */
    private void initRecyclerView() {
        adapter = new CircleItemAdapter(getContext(), circleEntities, id);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setCollectionClickListener(this);
        adapter.setZanClickListener(this);
        adapter.setOnShareListener(this);
        refresh.setOnRefreshLoadMoreListener(this);
        // Turns off the default item animations, presumably because rows are refreshed in place
        // after likes, follows and favourites.
        ToolsUtil.closeDefaultAnimator(rv);

    }


    /**
     * Everything that depends on the category id is built only when arguments exist. Without them,
     * id, dialog and the adapter all stay null.
     */
    @Override
    protected void initData() {
        if (getArguments() != null) {
            id = getArguments().getString(ID);
            dialog = new NoAnimImageDialog(getActivity(), R.layout.yd_circle_fragment);
            initRecyclerView();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Ends any refresh or load-more animation, so the list never stays stuck in a loading state
     * after a failure.
     */
    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        finishAll();
        // Undoes the page increment of a failed load-more. If page 3 fails, pageNum goes back to
        // 2, and the next onLoadMore asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
        }
        // The empty view is shown only when nothing is loaded. A failed load-more on a filled list
        // leaves the rows in place.
        if (circleEntities.size() == 0) {
            showEmpty();
        }
        // Expects the host activity to be MainActivity, or the cast throws. Its isConnect flag
        // switches the empty view to the no-network look.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            if (!activity.isConnect) {
                ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
            }
        }
    }

    /**
     * Fills the shared empty view with the default image and text. onError may then override it
     * with the no-network look.
     */
    @Override
    public void showEmpty() {
        imgEmpty.setImageResource(R.mipmap.img_queshengye5);
        tvEmpty.setText("更多精彩内容即将发布，敬请期待");
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    /**
     * Clears the follow state on the row saved in colPosition by the latest onCollection.
     */
    @Override
    public void OnSubscriberCancel() {
        circleEntities.get(colPosition).getUserSimpleInfo().setSubscribeStatus("");
        adapter.notifyItemChanged(colPosition);
    }

    /**
     * Stores the follow state returned by the presenter on the row saved in colPosition.
     */
    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        circleEntities.get(colPosition).getUserSimpleInfo().setSubscribeStatus(subscribeStatus);
        adapter.notifyItemChanged(colPosition);
    }

    /**
     * Category id the presenter reads when it builds the feed request.
     */
    @Override
    public String getItemId() {
        return id;
    }

    /**
     * Handles pages from both refresh and load-more. A refresh with 0 results shows the empty
     * view. A load-more with 0 results only appends nothing.
     */
    @Override
    public void onGetDataSuccess(List<CircleEntity> entities) {
        mHasLoadedOnce = true;
        // A refresh replaces the old rows. For example, 10 rows followed by a refresh that returns
        // 4 leaves 4 rows.
        if (isRefresh) {
            if (circleEntities.size() > 0) {
                circleEntities.clear();
            }
        }
        circleEntities.addAll(entities);
        if (circleEntities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        // A full notify is used because a refresh may have changed every row.
        adapter.notifyDataSetChanged();
        loadingMore = false;
        finishAll();
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one is running. The null
     * check covers a view that was never bound.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    /**
     * Fixed at 10 rows per request.
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getPageNo() {
        return pageNum;
    }


    /**
     * Passes the post id, category id and row position to the detail screen. These are what the
     * removal and update events sent back here refer to.
     */
    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
        intent.putExtra("INTENT_DATA", circleEntities.get(position).getId());
        intent.putExtra("INTENT_TYPE", id);
        LogUtil.d("PPODASDA",id+"");
        intent.putExtra("INTENT_POSITION", position);
        // The screen opens only when ToolsUtil.isFastClick returns true, so quick repeated taps
        // are filtered out.
        if (ToolsUtil.isFastClick())
            startActivity(intent);
    }

    /**
     * Opens the screen for posting a new entry.
     */
    @OnClick(R.id.fab_teach)
    public void onViewClicked() {
        ToolsUtil.startActivityForClass(getActivity(), ReleaseDynamicActivity.class);
    }

    /**
     * Moves to the next page before asking for data, because the presenter reads the page through
     * getPageNo.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        loadingMore = true;
        mPresenter.getData();
        isRefresh = false;
    }


    /**
     * Goes back to page 1 and sets replace mode, so the next result clears the list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        loadingMore = false;
        mPresenter.getData();
    }

    /**
     * Stores the tapped row in colPosition first, so the presenter's reply updates the right row.
     */
    @Override
    public void onCollection(String type, View v, int position) {
        if (ToolsUtil.isLogin(getActivity())) return;
        colPosition = position;
        // Sends false for the "SUBSCRIBE" and "EACH_OTHER" states and true for any other state,
        // including unknown ones. The author id from the row goes with it.
        switch (type) {
            case "SUBSCRIBE":
            case "EACH_OTHER":
                mPresenter.subscriber(false, circleEntities.get(position).getUserSimpleInfo().getId());
                break;
            default:
                mPresenter.subscriber(true, circleEntities.get(position).getUserSimpleInfo().getId());
                break;
        }
    }

    /**
     * Returns early when ToolsUtil.isLogin returns true. The flag it gets is the row's current
     * like state.
     */
    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        if (ToolsUtil.isLogin(getActivity())) return;
        // A post that is already liked sends a cancel, otherwise an add. The position goes with the
        // request, so the callback updates the row it was sent for.
        if (isThumbsUp) {
            mPresenter.thumbsUpCancel(circleEntities.get(position).getId(), "CIRCLE", position);
        } else {
            mPresenter.thumbsUpAdd(circleEntities.get(position).getId(), "CIRCLE", position);
        }

    }

    /**
     * Adds one to the like count, for example 4 becomes 5. It also sets a nonzero thumbsUpId,
     * which marks the post as liked.
     */
    @Override
    public void onSuccessZan(int zanPosition) {
        int countOfThumbsUp = circleEntities.get(zanPosition).getCountOfThumbsUp();
        circleEntities.get(zanPosition).setCountOfThumbsUp(++countOfThumbsUp);
        circleEntities.get(zanPosition).setThumbsUpId(11);
        adapter.notifyItemChanged(zanPosition);
    }

    /**
     * Takes one off the like count, for example 5 becomes 4. It also resets thumbsUpId to 0, which
     * marks the post as not liked.
     */
    @Override
    public void onCancelZan(int zanPosition) {
        int countOfThumbsUp = circleEntities.get(zanPosition).getCountOfThumbsUp();
        circleEntities.get(zanPosition).setCountOfThumbsUp(--countOfThumbsUp);
        circleEntities.get(zanPosition).setThumbsUpId(0);
        adapter.notifyItemChanged(zanPosition);
    }


    /**
     * The three callbacks below receive the QQ share results and show a toast for success, failure
     * and cancel.
     */
    @Override
    public void onComplete(Object o) {
        showToast(getResources().getString(R.string.string_fxcg));
    }

    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }

    /**
     * Entry point from the adapter's share button. It opens the menu for that row.
     */
    @Override
    public void onShareShow(CircleEntity data, int position) {
        showShareDialog(data, position);
    }
}
