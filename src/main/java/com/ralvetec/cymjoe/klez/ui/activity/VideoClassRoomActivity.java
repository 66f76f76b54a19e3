/*
 * Drives a course screen with a collapsing header whose green toolbar fades in as the page
 * scrolls, three fragments in one container switched by a radio group, a favorite toggle and
 * sharing. Most data arrives through EventBus subscriptions registered in initView: ShareClassBean
 * carries share content, PositionBean sets up the study button and CollectionBean carries favorite
 * state. The presenter returns the fragment list and favorite results through the view contract.
 * Favorite callbacks keep isCollection, menu item 0 and the bottom icon in step. Menu shares and
 * ShareClassQQBean/ShareClassWXBean events read the stored ShareClassBean; points come later
 * through addScore on onRestart or the Tencent onComplete for a pending QQ share.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.CollectionBean;
import com.ralvetec.cymjoe.klez.bean.FinishGetDataBean;
import com.ralvetec.cymjoe.klez.bean.PositionBean;
import com.ralvetec.cymjoe.klez.bean.ShareClassBean;
import com.ralvetec.cymjoe.klez.bean.ShareClassQQBean;
import com.ralvetec.cymjoe.klez.bean.ShareClassWXBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.ShowTalkDialog;
import com.ralvetec.cymjoe.klez.bean.UnLock1Bean;
import com.ralvetec.cymjoe.klez.bean.UnLockBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.VideoClassRoomContract;
import com.ralvetec.cymjoe.klez.presenter.VideoClassRoomPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.videoclass.RelevantCoursesFragment;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view and as the listener for the tab radio group, the share menu's
 * bottom items and share targets, and the Tencent share callbacks; the activity itself is passed
 * as listener to doShareToQQ and to the Tencent result calls.
 */
public class VideoClassRoomActivity extends BaseMvpActivity<VideoClassRoomPresenter> implements VideoClassRoomContract.View, RadioGroup.OnCheckedChangeListener, ShareMenuDialog.OnBottomListener, ShareMenuDialog.OnShareClickListener, IUiListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.rl_video)
    LinearLayout rlVideo;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.rb_jj)
    RadioButton rbJj;
    @BindView(R.id.rb_xgkc)
    RadioButton rbXgkc;
    @BindView(R.id.rb_pl)
    RadioButton rbPl;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_collection_bottom)
    LinearLayout llCollectionBottom;
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.ll_talk_bottom)
    LinearLayout llTalkBottom;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.tv_study)
    TextView tvStudy;
    @BindView(R.id.ll_study)
    LinearLayout llStudy;
    @BindView(R.id.img_add_pic)
    ImageView imgAddPic;
    @BindView(R.id.tv_play_title)
    TextView tvPlayTitle;
    /**
     * Set by initFragment; onRestart casts index 1 to RelevantCoursesFragment, so the list must
     * hold at least two entries with that type at index 1 before the activity restarts.
     */
    List<Fragment> fragments;
    /**
     * Course id from the INTENT_ID extra, 0 when the extra is absent; returned by getIds and put
     * into share links, the comment-dialog event and outgoing intents.
     */
    long id;
    /**
     * Id of the favorite record, set by a favorited CollectionBean or onAddFavoriteSuccess and
     * sent back as a one-element list to delFavorite.
     */
    long favoriteId;
    ShareMenuDialog menuDialog;
    /**
     * Index 0 is the favorite item whose check flag mirrors isCollection, index 1 opens the feed
     * screen; the favorite callbacks call get(0), so they rely on initData having filled the list.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    /**
     * Raised after a wxShare call from the share menu so that the next onRestart, when the user
     * returns, adds 8 points once and clears it.
     */
    boolean addScore = false;
    /**
     * Latest ShareClassBean event; while it is null, onShareClick shows a wait toast instead of
     * sharing.
     */
    ShareClassBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_class_room;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Applies a favorite state posted over EventBus: stores the record id only when favorited,
     * swaps the bottom icon and refreshes the dialog's check mark. It uses menuDialog and
     * menuData.get(0), so it needs initView and initData to have run.
     */
    @Subscribe
    public void collection(CollectionBean bean) {
        isCollection = bean.isCollection();
        if (isCollection) {
            favoriteId = bean.getId();
            imgCollection.setImageResource(R.mipmap.ic_shoucang_y);
        } else {
            imgCollection.setImageResource(R.mipmap.icon_shoucang);
        }
        menuData.get(0).setCheck(isCollection);
        menuDialog.setBottomData(menuData);
    }

    /**
     * Current favorite state; decides between delFavorite and addFavorite on the bottom bar and is
     * updated by the event and both success callbacks.
     */
    boolean isCollection;

    @Override
    public void initView() {
        // The @Subscribe methods of this class fire only between this call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        menuDialog = new ShareMenuDialog(mContext);
        menuDialog.setOnBottomListener(this);
        // Created and attached before initFragment is requested on the next lines, so the
        // presenter can call back into this view.
        mPresenter = new VideoClassRoomPresenter();
        mPresenter.attachView(this);
        setStatusTranslation();
        rg.setOnCheckedChangeListener(this);
        id = getIntent().getLongExtra("INTENT_ID", 0);
        mPresenter.initFragment();
        // Kept for showYD, which lifts the guide image above the navigation bar by this many
        // pixels.
        navBarHeight = ToolsUtil.getNavigationBarHeight(mContext);

        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
        {
            // ratio is how far the app bar has collapsed, relative to dp_140. If dp_140 resolves to
            // 280px, an offset of -70 gives ratio 0.25, scale 63.75 and toolbar alpha 63. A zero
            // ratio becomes 0.01, so a fully expanded bar gets alpha 2 rather than 0.
            float ratio = (float) Math.abs(verticalOffset) / (float) getResources().getDimensionPixelOffset(R.dimen.dp_140);
            if (ratio == 0) {
                ratio = 0.01f;
            }
            // scale reaches its cap of 255 once the offset equals dp_140; only at that cap does
            // the title appear.
            float scale = ratio * 255 >= 255 ? 255 : ratio * 255;
            if (scale == 255) {
                if (tvPlayTitle != null) {
                    tvPlayTitle.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvPlayTitle != null) {
                    tvPlayTitle.setVisibility(View.GONE);
                }
            }
            // The dark oval behind the back and menu icons shows only while ratio stays at or below
            // 0.01, which is effectively the fully expanded state.
            if (ratio > 0.01f) {
                if (imgBack != null) {
                    imgBack.setBackground(null);
                }
                if (imgMenu != null) {
                    imgMenu.setBackground(null);
                }
            } else {
                if (imgBack != null) {
                    imgBack.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
                }
                if (imgMenu != null) {
                    imgMenu.setBackground(getResources().getDrawable(R.drawable.oval_black_70));
                }
            }
            // Past the midpoint of scale, 127 of 255, the status bar dark-icon flag is turned off;
            // at or below it the flag is on.
            if (scale > 127) {
                setStatusBarDarkIcon(false);
            } else {
                setStatusBarDarkIcon(true);
            }
            if (toolbar != null) {
                // Only the alpha follows the scroll; the colour channels 0x67, 0xB9, 0x5B stay
                // fixed, so the same green fades in as the bar collapses.
                toolbar.setBackgroundColor(Color.argb((int) scale, 0x67, 0xB9, 0x5B));
                // Elevation becomes dp_10 once the bar has moved at least dp_5 and drops to dp_0
                // closer to full expansion.
                if (getResources().getDimensionPixelOffset(R.dimen.dp_5) <= Math.abs(verticalOffset)) {
                    toolbar.setElevation(getResources().getDimension(R.dimen.dp_10));
                } else {
                    toolbar.setElevation(getResources().getDimension(R.dimen.dp_0));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Order matters: onBottomClick and the favorite callbacks treat index 0 as favorite and
        // index 1 as feed. The favorite item also gets a second icon for its checked state.
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        menuDialog.setBottomData(menuData);
        menuDialog.setOnShareClickListener(this);
    }

    /**
     * Loads the header background from url into imgBg via GlideUtils.
     */
    public void setImg(String url) {
        GlideUtils.loadImg(url, imgBg, mContext);
    }

    @Override
    public void onError(Throwable e) {
        // Only hides the loading indicator; no message is shown.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * All fragments are added to one container in a single transaction and stay attached; tabs are
     * then shown and hidden rather than replaced, which keeps each fragment's state. Index 0 is
     * requested first.
     */
    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            fragmentTransaction.add(R.id.container, f);
        }
        fragmentTransaction.commit();
        mPresenter.switchFragment(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the related-courses fragment at index 1 300 ms after returning to this screen;
        // the cast fails if that slot holds another fragment type.
        new Handler().postDelayed(() -> {
            RelevantCoursesFragment fragment = (RelevantCoursesFragment) fragments.get(1);
            fragment.refresh();
        }, 300);
        // Clearing the flag right away means one wxShare call earns the 8 points only once.
        if (addScore) {
            ToolsUtil.addScore(8);
            addScore = false;
        }
    }

    /**
     * Shows the fragment at position and hides every other one in one commit; a position outside
     * the list hides them all.
     */
    @Override
    public void switchFragment(int position, List<Fragment> fragments) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                fragmentTransaction.show(fragments.get(i));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public long getIds() {
        return id;
    }

    /**
     * Tab ids map to fragment indexes as rb_jj to 0, rb_xgkc to 1 and rb_pl to 2. Only rb_pl shows
     * the comment bar and hides the study button; the other two do the reverse.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_jj:
                mPresenter.switchFragment(0);
                llTalkBottom.setVisibility(View.GONE);
                llStudy.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_pl:
                llTalkBottom.setVisibility(View.VISIBLE);
                llStudy.setVisibility(View.GONE);
                mPresenter.switchFragment(2);
                break;
            case R.id.rb_xgkc:
                llTalkBottom.setVisibility(View.GONE);
                llStudy.setVisibility(View.VISIBLE);
                mPresenter.switchFragment(1);
                break;
        }
    }

    /**
     * Each PositionBean replaces the study button's click listener, so the button opens the lesson
     * from the latest event; the label changes when the event is not the first. The intent carries
     * the lesson's media type and id plus this course id as INTENT_CLASS_ID, and startActivity
     * runs only when ToolsUtil.isFastClick returns true.
     */
    @Subscribe
    public void startStudy(PositionBean bean) {
        if (!bean.isFirst()) {
            tvStudy.setText("继续学习");
        }
        LogUtil.d("OODASDA", bean.getPosition() + "");
        tvStudy.setOnClickListener(v -> {
            ClassListEntity entity = bean.getEntity();
            String mediaType = entity.getMediaType();
            long ids = entity.getId();
            Intent intent = new Intent(mContext, ClassDetailActivity.class);
            intent.putExtra("INTENT_TYPE", mediaType);
            intent.putExtra("INTENT_ID", ids);
            intent.putExtra("INTENT_CLASS_ID", id);
            LogUtil.d("02131231DSAD", mediaType + "   " + ids + "   " + id);
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        });
    }

    /**
     * Once loading is reported finished, the guide overlay is scheduled 300 ms later unless
     * PreferenceUtil records it as already shown for this class name.
     */
    @Subscribe
    public void finishRefresh(FinishGetDataBean bean) {
        boolean showByYD = PreferenceUtil.isShowByYD(VideoClassRoomActivity.class.getName());
        if (!showByYD) {
            new Handler().postDelayed(() -> {
                showYD(bean);
            }, 300);
        }
    }

    /**
     * Navigation bar height in pixels, read in initView.
     */
    int navBarHeight;

    /**
     * Sets the guide image's bottom margin to navBarHeight and shows the dialog after a further
     * 300 ms, about 600 ms after finishRefresh. Tapping the overlay dismisses it and records it as
     * shown, which stops later finishRefresh events; until then each event can schedule another
     * dialog.
     */
    private void showYD(FinishGetDataBean bean) {

        NoAnimImageDialog dialog = new NoAnimImageDialog(mContext, R.layout.yd_video_class_fragment);
        ImageView img1 = dialog.mRootView.findViewById(R.id.img1);
        final RelativeLayout rl = dialog.mRootView.findViewById(R.id.rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, navBarHeight);
        rl.setOnClickListener(v -> {
            if (dialog.isShowing())
                dialog.dismiss();
            PreferenceUtil.setShowByYD(VideoClassRoomActivity.class.getName());
        });
        if (!dialog.isShowing()) {
            new Handler().postDelayed(() -> {
                dialog.show();
            }, 300);
        }
    }

    /**
     * img_menu and ll_share open the same share menu. For the favorite and add-picture actions, a
     * true result from ToolsUtil.isLogin ends the click with nothing else done.
     */
    @OnClick({R.id.img_back, R.id.img_menu, R.id.ll_share, R.id.ll_collection_bottom, R.id.ll_talk_bottom, R.id.img_add_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_menu:
            case R.id.ll_share:
                menuDialog.show();
                break;
            case R.id.ll_collection_bottom:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                // Deleting sends the stored favoriteId as a one-element list; addFavorite takes no
                // argument, while the view exposes getIds and type for the course id and the CLASS
                // tag.
                if (isCollection) {
                    List<Long> list = new ArrayList<>();
                    list.add(favoriteId);
                    mPresenter.delFavorite(list);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case R.id.ll_talk_bottom:
                // Posts the comment-dialog request with this course id to any ShowTalkDialog
                // subscriber.
                EventBus.getDefault().post(new ShowTalkDialog(true, id));
                break;
            case R.id.img_add_pic:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                // The picture screen gets the course id and type CLASS, the same value type()
                // returns.
                Intent intent = new Intent(mContext, ReleasePicActivity.class);
                intent.putExtra("INTENT_ID", id);
                intent.putExtra("INTENT_TYPE", "CLASS");
                startActivity(intent);
                break;
        }
    }

    @Override
    public String type() {
        return "CLASS";
    }

    /**
     * Stores the new record id so the next delete targets it, then mirrors the state to the bottom
     * icon and menu item 0.
     */
    @Override
    public void onAddFavoriteSuccess(long newFavoriteId) {
        favoriteId = newFavoriteId;
        showToast(getResources().getString(R.string.string_sccg));
        imgCollection.setImageResource(R.mipmap.ic_shoucang_y);
        isCollection = true;
        menuData.get(0).setCheck(true);
        menuDialog.setBottomData(menuData);
    }

    @Override
    public void onDelFavoriteSuccess() {
        // favoriteId stays as it was; the next add replaces it.
        imgCollection.setImageResource(R.mipmap.icon_shoucang);
        showToast(getResources().getString(R.string.string_qxsc));
        isCollection = false;
        menuData.get(0).setCheck(false);
        menuDialog.setBottomData(menuData);
    }


    /**
     * Same isLogin gate as the bottom bar. Position 0 reads the menu item's check flag rather than
     * isCollection; the favorite callbacks set both together. Position 1 opens the feed with
     * FEED_TYPE_CLASS and the course id; other positions do nothing.
     */
    @Override
    public void onBottomClick(int position, View view) {
        if (ToolsUtil.isLogin(mContext)) {
            return;
        }
        switch (position) {
            case 0:
                if (menuData.get(position).isCheck()) {
                    List<Long> list = new ArrayList<>();
                    list.add(favoriteId);
                    mPresenter.delFavorite(list);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case 1:
                ToolsUtil.startToFeed(mContext, "FEED_TYPE_CLASS", id);
                break;
        }
    }

    /**
     * Stores the share data and sets the collapsed-toolbar title; shareQQ and shareWx also read
     * bean, so this event must come before theirs.
     */
    @Subscribe
    public void share(ShareClassBean bean) {
        this.bean = bean;
        tvPlayTitle.setText(bean.getTitle());
    }

    /**
     * Positions 0 and 1 load the cover and call wxShare, 0 with a page path ending in cid and the
     * course id, 1 with CLASS_DETAIL_SHARE plus the id and a true flag. Positions 2 and 3 call
     * doShareToQQ with the same link and a summary holding getPersonNum, differing only in the
     * last flag.
     */
    @Override
    public void onShareClick(int position, View view) {
        if (bean == null) {
            showToast("数据未加载完成，请等待");
            return;
        }
        switch (position) {
            case 0:
                showLoading();
                // The cover is resized to 500x500 before it is converted to bytes. The loading
                // indicator is hidden when the bitmap arrives or fails to load.
                Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // runOnUiThread makes sure hintLoading, the share call and the flag change
                        // run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintLoading();
                                ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, ToolsUtil.bmpToByteArray(resource, 127), "/pages/community/classroom/info?fromshare=1&cid=" + id);
                                // The flag is set when wxShare is called, not when sharing
                                // finishes; the points come on the next onRestart.
                                addScore = true;
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hintLoading();
                        showToast(getResources().getString(R.string.string_fxsb));
                    }
                });
                break;
            case 1:
                showLoading();
                Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintLoading();
                                ShareUtils.wxShare(bean.getTitle(), bean.getTitle(), mContext, true, Constant.CLASS_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                                addScore = true;
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hintLoading();
                        showToast(getResources().getString(R.string.string_fxsb));
                    }
                });
                break;
            case 2:
                // The activity is the listener here, but onComplete awards points only for a
                // pending shareClassQQBean, which this path does not set.
                ShareUtils.doShareToQQ(mContext, bean.getTitle(), Constant.CLASS_DETAIL_SHARE + id, "这个兴趣课程已有" + bean.getPersonNum() + "人学习过，快来一起学习吧", bean.getPic(), this, false);
                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, bean.getTitle(), Constant.CLASS_DETAIL_SHARE + id, "这个兴趣课程已有" + bean.getPersonNum() + "人学习过，快来一起学习吧", bean.getPic(), this, true);
                break;
        }


    }

    /**
     * Passes every result to the Tencent SDK with this activity as listener; for REQUEST_API with
     * one of the three share result codes, it also passes the data to handleResultData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * Only a share started by shareQQ counts: it adds 8 points, posts an UnLockBean with the
     * pending id and position, then clears the bean so a second completion adds nothing.
     */
    @Override
    public void onComplete(Object o) {
        if (shareClassQQBean != null) {
            ToolsUtil.addScore(8);
            EventBus.getDefault().post(new UnLockBean(shareClassQQBean.getId(), shareClassQQBean.getPosition()));
            shareClassQQBean = null;
        }
    }

    /**
     * Error and cancel both drop the pending bean, so no points or unlock follow; they differ only
     * in the toast.
     */
    @Override
    public void onError(UiError uiError) {
        shareClassQQBean = null;
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        shareClassQQBean = null;
        showToast(getResources().getString(R.string.string_qxfx));
    }

    /**
     * Pending QQ share set by shareQQ; stays set until onComplete, onError or onCancel clears it.
     */
    ShareClassQQBean shareClassQQBean;

    /**
     * The link joins CLASS_DETAIL_VIDEO_PIC_SHARE with id=classId and cid=id, while the summary
     * and image come from the course bean, so a ShareClassBean must have arrived first. isZone
     * supplies the last flag.
     */
    @Subscribe
    public void shareQQ(ShareClassQQBean beans) {
        shareClassQQBean = beans;
        ShareUtils.doShareToQQ(mContext, beans.getTitle(), Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + beans.getClassId() + "&cid=" + beans.getId(), "这个兴趣课程已有" + bean.getPersonNum() + "人学习过，快来一起学习吧", bean.getPic(), this, beans.isZone());
    }

    /**
     * Both branches load the course cover, share the item title with the person-count summary and
     * post UnLock1Bean right after wxShare, without a share result and without adding points.
     * UnLock1Bean takes position before id, the reverse of UnLockBean. The zone branch uses the
     * CLASS_DETAIL_VIDEO_PIC_SHARE link with a true flag, the other a page path with id and cid.
     */
    @Subscribe
    public void shareWx(ShareClassWXBean beans) {
        if (beans.isZone()) {
            showLoading();
            Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    runOnUiThread(() -> {
                        hintLoading();
                        ShareUtils.wxShare(beans.getTitle(), "这个兴趣课程已有" + bean.getPersonNum() + "人学习过，快来一起学习吧", mContext, true, Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + beans.getClassId() + "&cid=" + beans.getId(), ToolsUtil.bmpToByteArray(resource, 127));
                        EventBus.getDefault().post(new UnLock1Bean(beans.getPosition(), beans.getId()));
                    });
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    hintLoading();
                    showToast(getResources().getString(R.string.string_fxsb));
                }
            });
        } else {
            showLoading();
            Glide.with(mContext).asBitmap().load(bean.getPic()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    runOnUiThread(() -> {
                        hintLoading();
                        ShareUtils.wxShare(beans.getTitle(), "这个兴趣课程已有" + bean.getPersonNum() + "人学习过，快来一起学习吧", mContext, ToolsUtil.bmpToByteArray(resource, 127), "/pages/community/classroom/course/index?fromshare=1&id=" + beans.getClassId() + "&cid=" + beans.getId());
                        EventBus.getDefault().post(new UnLock1Bean(beans.getPosition(), beans.getId()));
                    });
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    hintLoading();
                    showToast(getResources().getString(R.string.string_fxsb));
                }
            });
        }
    }
}
