/*
 * Shows one event's detail screen for the id passed in the launching intent, and lets the user
 * apply, leave, manage, favourite, share, comment on or post a dynamic for it. initView wires
 * listeners and the presenter, initData asks for the detail, and onSuccessGetDetail then fills the
 * header, timing rows, member pile, album and bottom list, branching on entity.isOnline() into an
 * online mode with circle posts or an offline mode with comments. The bottom list is paged through
 * pageNum, canLoadMore and isLoading, which onScrollToEnd, onError and both list success callbacks
 * share. The contract getters such as getActiveId, pageNum, content, replyCommentId and
 * rootCommentId return fields that the click handlers set before calling the presenter, so those
 * fields must be set first. EventBus events trigger a reapply, a reload or an item removal; the
 * registration made in initView is undone in onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleItemActiveAdapter;
import com.ralvetec.cymjoe.klez.adapter.CommentAdapter;
import com.ralvetec.cymjoe.klez.adapter.PhotoAlbumAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ActiveStatusBean;
import com.ralvetec.cymjoe.klez.bean.ApplyActiveDetailBean;
import com.ralvetec.cymjoe.klez.bean.DelActiveDynamicBean;
import com.ralvetec.cymjoe.klez.bean.DynamicBean;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ActiveDetailContract;
import com.ralvetec.cymjoe.klez.interests.MoreClickListener;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtSecondMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.ActiveDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.ui.SendPrivateOneKeyActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CircleImageView;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomRbDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.LastEditText;
import com.ralvetec.cymjoe.klez.widget.NoAnimImageDialog;
import com.ralvetec.cymjoe.klez.widget.PermissionDialog;
import com.ralvetec.cymjoe.klez.widget.PileLayout;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.ralvetec.cymjoe.klez.widget.TalkDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity implements every listener interface itself, so the adapters, share dialog, scroll
 * view, radio group, comment input and the QQ share SDK all call back into this one instance.
 * onError(Throwable) from the contract and onError(UiError) from IUiListener are separate
 * overloads with different jobs.
 */
public class ActiveDetailActivity extends BaseMvpActivity<ActiveDetailPresenter>
        implements ActiveDetailContract.View , CustomScrollView.OnScrollChangeListener, CustomScrollView.OnScrollListener,
RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, DialogInterface.OnDismissListener, MoreClickListener,
OnZanClickListener, OnTxtMsgClickListener, CommentAdapter.OnMenuClickListener, OnTxtSecondMsgClickListener, ShareMenuDialog.OnBottomListener, ShareMenuDialog.OnShareClickListener, OnCollectionClickListener, RVBaseAdapter.OnItemClickListener, IUiListener {

    private static final int APPLY_CODE = 123;

    /**
     * Holds either a CircleItemActiveAdapter over circleEentites or a CommentAdapter over
     * entities; initBottomData rebuilds it on every detail load, and the notify calls elsewhere
     * assume it wraps the list they just changed.
     */
    RVBaseAdapter adapter;

    /**
     * Navigation bar height in pixels, read once in initDialog; setLayoutParams adds it to the
     * bottom margin of each release menu button so they sit above the bar.
     */
    int bottomInset;
    /**
     * Message sent with an apply request and returned by applyInfo(); an ApplyActiveDetailBean
     * event fills it, while the direct apply paths clear it to an empty string before calling
     * applyActive.
     */
    String applyInfo;
    /**
     * Full-screen release menu built in initDialog; showChooseReleaseDialog opens it and its
     * dismiss listener makes imgPost visible again.
     */
    Dialog dialog;
    View releaseDialogView;
    ImageView img_close;
    LinearLayout ll_pic;
    LinearLayout ll_video;
    LinearLayout ll_yingji;
    /**
     * Latest detail from onSuccessGetDetail, null until the first load finishes, which is why most
     * click handlers return early when it is null.
     */
    ActiveDetailEntity entityDetail;
    /**
     * Event id from the INTENT_ID extra, 0 when the extra is absent; returned by getActiveId and
     * dataId and passed on to every screen opened from here.
     */
    long id;
    /**
     * Configured in initDialog. Each close path removes old listeners before starting, so only the
     * listener added for that close dismisses the menu.
     */
    AnimatorSet closeMenuAnim = new AnimatorSet();
    AnimatorSet openMenuAnim = new AnimatorSet();

    /**
     * Comments shown by CommentAdapter in offline mode; cleared on each detail load, grown a page
     * at a time and updated in place by the comment, zan and delete callbacks.
     */
    List<CommentEntity> entities = new ArrayList<>();
    /**
     * Comment whose delete request is in flight, kept by reference so onSuccessForDelTalk can find
     * its current index even if rows moved meanwhile.
     */
    private CommentEntity delTalk;
    /**
     * Posts shown by CircleItemActiveAdapter in online mode; cleared on detail load, appended by
     * onGetDataSuccess and shrunk by removeItem.
     */
    List<CircleEntity> circleEentites = new ArrayList<>();
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Shown and hidden together with llTalkBottom by initBottomData, so it is visible only in
     * offline comment mode.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.img_active)
    ImageView imgActive;
    @BindView(R.id.ll_start_active)
    LinearLayout llStartActive;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_zq_time)
    TextView tvZqTime;
    @BindView(R.id.tv_zq_time2)
    TextView tvZqTime2;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.rl_video)
    LinearLayout rlVideo;
    @BindView(R.id.tv_tixing)
    TextView tvTixing;
    @BindView(R.id.rl_tixing)
    RelativeLayout rlTixing;
    @BindView(R.id.tv_lx)
    TextView tvLx;
    @BindView(R.id.ll_sq)
    LinearLayout llSq;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.tv_album_time)
    TextView tvAlbumTime;
    @BindView(R.id.ll_photo_album)
    LinearLayout llPhotoAlbum;
    @BindView(R.id.ll_upload_pic)
    LinearLayout ll_upload_pic;
    @BindView(R.id.tv_person_sq_num)
    TextView tvPersonSqNum;
    @BindView(R.id.rb_detail)
    RadioButton rbDetail;
    @BindView(R.id.rb_active_person)
    RadioButton rbActivePerson;
    @BindView(R.id.rb_active_pl)
    RadioButton rbActivePl;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_to_right)
    ImageView imgToRight;
    @BindView(R.id.tv_person_num)
    TextView tvPersonNum;
    @BindView(R.id.tv_talk_title)
    TextView tvTalkTitle;
    @BindView(R.id.rv_talk)
    RecyclerView rvTalk;
    @BindView(R.id.ll_talk_bottom)
    LinearLayout llTalkBottom;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.img_jz)
    ImageView imgJz;

    @BindView(R.id.img_post)
    ImageView imgPost;

    @BindView(R.id.ll_active_person)
    LinearLayout llActivePerson;
    @BindView(R.id.ll_have_person)
    LinearLayout llHavePerson;

    @BindView(R.id.pileLayout)
    PileLayout pileLayout;

    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.ll_more)
    LinearLayout llMore;

    @BindView(R.id.img_jz2)
    ImageView imgJz2;

    @BindView(R.id.ll_price)
    LinearLayout llPrice;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Share sheet whose bottom row is built from menuData; onShareClick handles its share targets
     * and onBottomClick its bottom actions.
     */
    ShareMenuDialog menuDialog;
    @BindView(R.id.ll_add_pic)
    LinearLayout llAddPic;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;

    /**
     * Confirmation for leaving the event; its confirm button calls cancelMyActivity and its
     * dismiss listener turns llStartActive clickable again.
     */
    CustomDialog customDialog;
    /**
     * Agreement dialog for direct applies; the confirm listener is replaced on every start-button
     * tap, so only the latest handler runs.
     */
    CustomRbDialog dialogRb;
    /**
     * Copy of entity.isOwner() from the latest detail; it picks the manage or contact label, hides
     * the start button and forces statusNum 3 in initPraises.
     */
    private boolean owner;
    /**
     * One-based page for the bottom list. onScrollToEnd advances it, onError and empty pages move
     * it back, and onSuccessGetDetail resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Bottom actions of the share sheet. Index 0 is the favourite toggle, index 1 opens the feed
     * screen with FEED_TYPE_ACTIVE, and index 2 exists only after onLine adds it for an online
     * event the non-owner has joined. onBottomClick switches on these indices, so the order must
     * stay.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    /**
     * Row position from INTENT_POSITION, 0 when absent; sent back in ActiveStatusBean events after
     * stopping sign-up or cancelling.
     */
    int activePosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active;
    }

    /**
     * Unregisters before super.onDestroy so no EventBus delivery reaches the activity after it is
     * torn down; pairs with the register call in initView.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus subscriber: stores the message first so applyInfo() returns it while applyActive
     * builds its request.
     */
    @Subscribe
    public void applyActivity(ApplyActiveDetailBean bean) {
        applyInfo = bean.getMsg();
        mPresenter.applyActive();
    }

    /**
     * initDialog runs first because the confirmation dialogs and release menu it builds are used
     * by later callbacks; the presenter is created and attached here, before initData calls
     * getDetailData.
     */
    @Override
    public void initView() {
        initDialog();
        menuDialog = new ShareMenuDialog(mContext);
        permissionDialog = new PermissionDialog(mContext);
        EventBus.getDefault().register(this);
        setStatusTranslation();
        // Missing extras fall back to id 0 and position 0.
        id = getIntent().getLongExtra("INTENT_ID", 0);
        activePosition = getIntent().getIntExtra("INTENT_POSITION", 0);
        mPresenter = new ActiveDetailPresenter();
        mPresenter.attachView(this);
        scroll.setOnScrollChangeListener(this);
        scroll.setListener(this);
        rg.setOnCheckedChangeListener(this);
        // Overlay dialogs from two layouts, shown by showYD and showApplyYD only until their
        // preference flag is set.
        dialogs = new NoAnimImageDialog(mContext, R.layout.yd_active_detail_fragment);
        dialogApply = new NoAnimImageDialog(mContext, R.layout.yd_active_detail_apply_fragment);
    }

    /**
     * Keeps the right margin at end and sets the bottom margin to bottom plus bottomInset; for
     * example, with bottomInset 120 px and dp_136 at 408 px the bottom margin becomes 528 px. The
     * cast requires the view to sit in a RelativeLayout.
     */
    private void setLayoutParams(View button, int bottom, int end) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        params.setMargins(0, 0, end, bottomInset+bottom);
        button.setLayoutParams(params);
    }

    /**
     * Shared by the stop-sign-up and cancel-event confirmations in showGlDialog, which rewrite its
     * title, colours and confirm listener before each show.
     */
    CustomDialog dialogCancelActive;

    /**
     * Builds the confirmation dialogs, the release menu with its three buttons, their sheets and
     * the open and close animations. It must run before the first detail arrives, since
     * onSuccessGetDetail dismisses dialogRb and customDialog.
     */
    private void initDialog() {
        customDialog = new CustomDialog(mContext);
        dialogCancelActive = new CustomDialog(mContext);
        dialogRb = new CustomRbDialog(mContext);
        // The start handlers disable llStartActive while dialogRb is open; this listener restores
        // it however the dialog closes.
        dialogRb.setOnDismissListener(dialog -> llStartActive.setClickable(true));
        customDialog.setTitle("是否取消参加该活动?");
        customDialog.setCancel("否");
        customDialog.getTvCancel().setTextColor(mContext.getResources().getColor(R.color.main_color));
        customDialog.getTvDo().setTextColor(mContext.getResources().getColor(R.color.color_5f));
        customDialog.setDo("是");
        // Blocks the start button while the leave request is sent; the dismiss listener set below
        // makes it clickable again once this dialog closes.
        customDialog.getTvDo().setOnClickListener(v -> {
            llStartActive.setClickable(false);
            mPresenter.cancelMyActivity();
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        });

        customDialog.setOnDismissListener(dialog -> llStartActive.setClickable(true));


        // Content is inflated without a parent, so the window settings further down decide its
        // size and position.
        dialog = new Dialog(mContext, R.style.ReleaseDialogStyle);
        releaseDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_release, null);
        //初始化视图
        dialog.setContentView(releaseDialogView);
        img_close = releaseDialogView.findViewById(R.id.img_close);
        ll_pic = releaseDialogView.findViewById(R.id.ll_pic);
        ll_video = releaseDialogView.findViewById(R.id.ll_video);
        ll_yingji = releaseDialogView.findViewById(R.id.ll_yingji);
        // ToolsUtil.getNavigationBarHeight supplies the inset that setLayoutParams adds to each
        // button margin.
        bottomInset = ToolsUtil.getNavigationBarHeight(mContext);
        // Runs only when ToolsUtil.getNavigationBarHeight returns a positive value. setLayoutParams adds that value
        // to each button's bottom margin on top of dp_136.
        if (bottomInset > 0) {
            setLayoutParams(img_close, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
            setLayoutParams(ll_pic, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
            setLayoutParams(ll_video, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
            setLayoutParams(ll_yingji, getResources().getDimensionPixelOffset(R.dimen.dp_136), getResources().getDimensionPixelOffset(R.dimen.dp_15));
        }
        // When PreferenceUtil.getDynamicBean(false) returns a bean, the menu closes and
        // ReleaseDynamicActivity opens directly without INTENT_ID; otherwise a two-item sheet
        // offers the camera (result code 2111) or releaseDynamic(false).
        ll_pic.setOnClickListener(v -> {
            DynamicBean picBean = PreferenceUtil.getDynamicBean(false);
            if (picBean != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(mContext, ReleaseDynamicActivity.class);
                intent.putExtra("IS_VIDEO", false);
                // entityDetail is non-null here because the menu only opens from the img_post
                // paths, which require a loaded detail.
                intent.putExtra("INTENT_TYPE", entityDetail.getType());
                startActivity(intent);
            } else {
                List<TieBean> list = new ArrayList<>();
                list.add(new TieBean(getString(R.string.string_pszp)));
                list.add(new TieBean(getString(R.string.string_cxczxz)));
                DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        switch (position) {
                            case 0:
                                // Request code 2111 returns through onActivityResult, which
                                // forwards the captured images as LOCAL_PIC.
                                PictureSelector.create(ActiveDetailActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .forResult(2111);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                break;
                            case 1:
                                releaseDynamic(false);
                                break;
                        }
                    }
                    @Override
                    public void onBottomBtnClick() {
                        if (dialog.isShowing()) {
                            // Dropping earlier listeners keeps a previous close's dismiss from
                            // running twice; the listener added right after start still receives
                            // onAnimationEnd.
                            closeMenuAnim.removeAllListeners();
                            closeMenuAnim.start();
                            closeMenuAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }
                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                        }
                    }
                }).show();

            }

        });
        // Mirrors the picture button with isVideo true: getDynamicBean(true) picks the direct
        // path, and the camera uses video with request code 2112.
        ll_video.setOnClickListener(v -> {
            DynamicBean videoBean = PreferenceUtil.getDynamicBean(true);
            if (videoBean != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(mContext, ReleaseDynamicActivity.class);
                intent.putExtra("IS_VIDEO", true);
                intent.putExtra("INTENT_TYPE", entityDetail.getType());
                startActivity(intent);
            } else {
                List<TieBean> list = new ArrayList<>();
                list.add(new TieBean(getString(R.string.string_lzsp)));
                list.add(new TieBean(getString(R.string.string_cxczxz)));
                DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        switch (position) {
                            case 0:
                                // Request code 2112 returns through onActivityResult, which
                                // forwards the recorded video as LOCAL_VIDEO.
                                PictureSelector.create(ActiveDetailActivity.this)
                                        .openCamera(PictureMimeType.ofVideo())
                                        .forResult(2112);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                break;
                            case 1:
                                releaseDynamic(true);
                                break;
                        }
                    }
                    @Override
                    public void onBottomBtnClick() {
                        if (dialog.isShowing()) {
                            closeMenuAnim.removeAllListeners();
                            closeMenuAnim.start();
                            closeMenuAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }
                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                        }
                    }
                }).show();
            }

        });
        // Always shows a sheet: position 0 opens ReleasePhotoMovieActivity and position 1 opens
        // DraftActivity, both with the event id, and the menu is dismissed in either case.
        ll_yingji.setOnClickListener(v -> {
            List<TieBean> list = new ArrayList<>();
            list.add(new TieBean(getString(R.string.string_zzyj)));
            list.add(new TieBean(getString(R.string.string_cgx)));
            DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    Intent intent;
                    switch (position) {
                        case 0:
                            intent = new Intent(mContext, ReleasePhotoMovieActivity.class);
                            intent.putExtra("INTENT_ID", id);
                            startActivity(intent);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        case 1:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            intent = new Intent(mContext, DraftActivity.class);
                            intent.putExtra("INTENT_ID", id);
                            startActivity(intent);
                            break;
                    }
                }
                @Override
                public void onBottomBtnClick() {
                    if (dialog.isShowing()) {
                        closeMenuAnim.removeAllListeners();
                        closeMenuAnim.start();
                        closeMenuAnim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }
                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                    }
                }
            }).show();
        });

        // closeMenuAnim closes the menu: the close icon turns from 90 to 0 degrees and the three
        // buttons slide from their offsets back to 0 in 400 ms (500 - 100). openMenuAnim is the
        // exact reverse, opening in 500 ms (600 - 100). The offset values must stay mirrored
        // between the two sets.
        closeMenuAnim.playTogether(
                ObjectAnimator.ofFloat(img_close, "rotation", 90F, 0F),
                ObjectAnimator.ofFloat(ll_pic, "translationY", -getResources().getDimension(R.dimen.dp_103), 0F),
                ObjectAnimator.ofFloat(ll_video, "translationY", -getResources().getDimension(R.dimen.dp_83), 0F),
                ObjectAnimator.ofFloat(ll_video, "translationX", -getResources().getDimension(R.dimen.dp_83), 0F),
                ObjectAnimator.ofFloat(ll_yingji, "translationX", -getResources().getDimension(R.dimen.dp_103), 0F)
        );
        // AnticipateInterpolator pulls the buttons slightly outward before they slide back, giving
        // the closing motion a wind-up.
        closeMenuAnim.setInterpolator(new AnticipateInterpolator());
        closeMenuAnim.setDuration(500 - 100);

        // Same five properties as closeMenuAnim with start and end swapped; ll_video moves on both
        // axes so it opens diagonally between the vertical and horizontal buttons.
        openMenuAnim.playTogether(
                ObjectAnimator.ofFloat(img_close, "rotation", 0F, 90F),
                ObjectAnimator.ofFloat(ll_pic, "translationY", 0F, -getResources().getDimension(R.dimen.dp_103)),
                ObjectAnimator.ofFloat(ll_video, "translationY", 0F, -getResources().getDimension(R.dimen.dp_83)),
                ObjectAnimator.ofFloat(ll_video, "translationX", 0F, -getResources().getDimension(R.dimen.dp_83)),
                ObjectAnimator.ofFloat(ll_yingji, "translationX", 0F, -getResources().getDimension(R.dimen.dp_103))
        );
        // BounceInterpolator lets the buttons settle with a bounce at their open offsets.
        openMenuAnim.setInterpolator(new BounceInterpolator());
        openMenuAnim.setDuration(600 - 100);

        // The window can be null before the dialog is attached, so every window setting is
        // guarded; setLayout at the end makes the menu fill the screen in both directions,
        // overriding the WRAP_CONTENT height set just before.
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Back press does not close this dialog. It closes only through the close icon or a
        // sheet's cancel button, both of which play closeMenuAnim first.
        dialog.setCancelable(false);
        // Restores the post button that showChooseReleaseDialog hid with INVISIBLE, on every
        // dismiss path.
        dialog.setOnDismissListener(dialogInterface -> {
            imgPost.setVisibility(View.VISIBLE);
        });
        // The close icon only acts while the menu is showing; a tap during an already running
        // close restarts the animation with a fresh listener.
        img_close.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                closeMenuAnim.removeAllListeners();
                closeMenuAnim.start();
                closeMenuAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Dismisses only after the closing animation has finished, so the buttons
                        // are seen sliding back; they are hidden for the next opening to show.
                        new Handler().postDelayed(() -> {
                            ll_pic.setVisibility(View.GONE);
                            ll_video.setVisibility(View.GONE);
                            ll_yingji.setVisibility(View.GONE);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }, 30);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            }
        });
    }

    /**
     * menuData gets its two fixed entries here, so indices 0 and 1 exist before any detail
     * arrives; the empty text set here is later replaced by onLine for the actual mode.
     */
    @Override
    public void initData() {
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        menuDialog.setOnShareClickListener(this);
        menuDialog.setOnBottomListener(this);
        menuDialog.setBottomData(menuData);
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmpty.setText("关于活动有什么想说的吗~\n\n");
        // Starts the first load; onSuccessGetDetail or onError answers it.
        mPresenter.getDetailData();

    }

    /**
     * Any RefreshActiveBean reloads the detail, and onSuccessGetDetail then resets paging and both
     * lists.
     */
    @Subscribe
    public void refreshData(RefreshActiveBean bean) {
        mPresenter.getDetailData();
    }


    /**
     * Clears isLoading and undoes the pageNum++ from onScrollToEnd, so the next scroll asks for
     * the same page again; for example a failed page 3 leaves pageNum at 2. Page 1 is never
     * lowered. Only when the inherited isConnect flag is false does it show the no-network empty
     * state.
     */
    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        isLoading = false;
        if (pageNum > 1) {
            pageNum = pageNum - 1;
        }
        if (!isConnect) {
            showEmpty();
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
            return;
        }
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }


    /**
     * Butterknife routes these view ids here. Most cases return at once while entityDetail is
     * still null, so taps before the first load do nothing.
     */
    @OnClick({R.id.img_back, R.id.ll_share, R.id.img_menu, R.id.ll_sq, R.id.img_post, R.id.img_user_icon, R.id.ll_active_person, R.id.ll_start_active, R.id.ll_talk_bottom, R.id.ll_more, R.id.tv_lx, R.id.ll_add_pic, R.id.ll_collection, R.id.ll_upload_pic, R.id.ll_photo_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_share:
                if (entityDetail == null) {
                    return;
                }

                menuDialog.show();

                break;
            case R.id.ll_add_pic:
                if (entityDetail == null) {
                    return;
                }
                if (entityDetail.isOwner()) {
                    Intent intent = new Intent(mContext, UploadCameraPicActivity.class);
                    intent.putExtra("INTENT_IS_OWNER", entityDetail.isOwner());
                    intent.putExtra("INTENT_ID", entityDetail.getId());
                    startActivity(intent);
                }
                break;
            // Toggles the favourite from menuData.get(0).isCheck(): checked deletes the stored
            // favoriteId, unchecked adds one, the same as onBottomClick position 0. Nothing
            // happens when ToolsUtil.isLogin returns true.
            case R.id.ll_collection:
                if (entityDetail == null) {
                    return;
                }
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                if (menuData.get(0).isCheck()) {
                    List<Long> list = new ArrayList<>();
                    list.add(favoriteId);
                    mPresenter.delFavorite(list);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case R.id.img_menu:
            case R.id.ll_more:
                if (entityDetail == null) {
                    return;
                }
                menuDialog.show();
                break;
            case R.id.img_user_icon:
                if (entityDetail == null) {
                    return;
                }
                ToolsUtil.startToHomePage(entityDetail.getUserSimpleInfo().getId(), mContext);
                break;
            // Passes the event id, the owner flag and the organiser as JSON so
            // ActivePersonActivity needs no second detail request.
            case R.id.ll_active_person:
                if (entityDetail == null) {
                    return;
                }
                Intent intent = new Intent(mContext, ActivePersonActivity.class);
                intent.putExtra("INTENT_ID", id);
                intent.putExtra("INTENT_IS_OWNER", owner);
                intent.putExtra("INTENT_USER", GsonUtils.toJsonString(entityDetail.getUserSimpleInfo()));
                startActivity(intent);
                break;
            case R.id.img_post:

                if (entityDetail == null) {
                    return;
                }
                // Any denied permission among storage and camera makes the permission dialog list
                // just those and the menu stays closed; the user must tap again after granting.
                String[] neededPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                List<String> deniedPermissions = PermissionUtils.getInstance().chekPermissions(mContext, neededPermissions);
                if (deniedPermissions.size() > 0) {
                    String[] strings = new String[deniedPermissions.size()];
                    deniedPermissions.toArray(strings);
                    permissionDialog.setPermissions(strings);
                    permissionDialog.show();
                } else {
                    showChooseReleaseDialog();
                }

                break;
            case R.id.ll_photo_album:
            case R.id.ll_upload_pic:
                if (entityDetail == null) {
                    return;
                }
                // Owners and joined users (statusNum 3) go to the upload screen, which receives
                // the existing album pictures when an album exists; everyone else goes to the
                // viewer, and only when the album has pictures.
                ActiveDetailEntity.ActivityPhotoAalbumBean activityPhotoAalbum = entityDetail.getActivityPhotoAalbum();
                if (entityDetail.isOwner() || entityDetail.getStatusNum() == 3) {
                    Intent intent1 = new Intent(mContext, UploadCameraPicActivity.class);
                    intent1.putExtra("INTENT_IS_OWNER", entityDetail.isOwner());
                    intent1.putExtra("INTENT_ID", entityDetail.getId());
                    if (activityPhotoAalbum != null) {
                        List<ShowCameraEntity> datasNoUpload = new ArrayList<>();
                        String pics = activityPhotoAalbum.getPics();
                        String thumbnails = activityPhotoAalbum.getThumbnails();
                        // pics and thumbnails are parallel comma-separated lists paired by index;
                        // for example "a,b" with "ta,tb" gives entities (a, ta) and (b, tb). The
                        // loop relies on thumbnails having at least as many parts as pics.
                        if (!ToolsUtil.isEmpty(pics) && !ToolsUtil.isEmpty(thumbnails)) {
                            if (pics.contains(",")) {
                                String[] picParts = pics.split(",");
                                String[] thumbnailParts = thumbnails.split(",");
                                for (int i = 0; i < picParts.length; i++) {
                                    ShowCameraEntity picEntity = new ShowCameraEntity(picParts[i]);
                                    picEntity.setImgSmallPath(thumbnailParts[i]);
                                    picEntity.setType(1);
                                    datasNoUpload.add(picEntity);
                                }
                            } else {
                                ShowCameraEntity picEntity = new ShowCameraEntity(pics);
                                picEntity.setType(1);
                                picEntity.setImgSmallPath(thumbnails);
                                datasNoUpload.add(picEntity);
                            }

                        }

                        intent1.putExtra("INTENT_TIME", entityDetail.getActivityPhotoAalbum().getEndDate());
                        intent1.putExtra("PWD", entityDetail.getActivityPhotoAalbum().getPassword());
                        intent1.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) datasNoUpload);
                    }
                    startActivity(intent1);
                } else {
                    if (!ToolsUtil.isEmpty(activityPhotoAalbum.getPics())) {
                        Intent intent2 = new Intent(mContext, ShowAllCameraPicActivity.class);
                        intent2.putExtra("INTENT_IS_OWNER", entityDetail.isOwner());
                        intent2.putExtra("INTENT_ID", entityDetail.getId());
                        intent2.putExtra("INTENT_IS_ACTIVE_PERSON", entityDetail.isUsedPassword());
                        startActivity(intent2);
                    }
                }

                break;
            case R.id.tv_lx:
                if (entityDetail == null) {
                    return;
                }
                // Decides by comparing the visible label with the two string resources, so it
                // depends on onSuccessGetDetail and initPraises having set tvLx to exactly one of
                // them.
                String label = tvLx.getText().toString().trim();
                String gl = getResources().getString(R.string.string_guanli);
                String lx = getResources().getString(R.string.string_lx);
                if (label.equals(gl)) {//活动管理
                    showGlDialog();
                } else if (label.equals(lx)) {//联系
                    showChooseDialog();
                }

                break;
            // Butterknife's listener handles this case only until initPraises or setStatus
            // installs its own click listener on llStartActive, which replaces it. When it runs,
            // an audited event opens ApplyActivity and any other shows dialogRb.
            case R.id.ll_start_active:
                if (entityDetail == null) {
                    return;
                }
                if (!ToolsUtil.isFastClick()) {
                    return;
                }
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }

                if (entityDetail.isAudit()) {
                    ToolsUtil.startActivityForClass(mContext, ApplyActivity.class);
                } else {
                    if (!dialogRb.isShowing()) {
                        dialogRb.show();
                    }

                    // Applies only when the agreement radio button is checked, with an empty
                    // applyInfo; otherwise a toast asks the user to agree and the dialog stays
                    // open.
                    dialogRb.getTvDo().setOnClickListener(v -> {
                        if (dialogRb.getRb().isChecked()) {
                            applyInfo = "";
                            mPresenter.applyActive();
                            dialogRb.dismiss();
                        } else {
                            showToast("请同意活动说明");
                        }
                    });
                }


                break;
            case R.id.ll_talk_bottom:
                if (entityDetail == null) {
                    return;
                }
                // clearStatus zeroes both reply ids so the text is posted as a top-level comment,
                // which onSuccessAddCommit inserts at the top.
                clearStatus();
                showDialogs();

                break;
            case R.id.ll_sq:
                if (entityDetail == null) {
                    return;
                }
                Intent intentSq = new Intent(mContext, ApplyListActivity.class);
                intentSq.putExtra("INTENT_ID", id);
                // ToolsUtil.isFastClick must return true for the screen to open.
                if (ToolsUtil.isFastClick()) {
                    startActivity(intentSq);
                }
                break;
        }
    }

    /**
     * The release screen for a dynamic of this event, which opens its picker at once; the menu
     * closes behind it.
     */
    private void releaseDynamic(boolean isVideo) {
        // Unlike the direct draft path in the picture and video buttons, this intent carries
        // INTENT_CLICK and the event id.
        Intent intent = new Intent(mContext, ReleaseDynamicActivity.class);
        intent.putExtra("IS_VIDEO", isVideo);
        intent.putExtra("INTENT_CLICK", true);
        intent.putExtra("INTENT_ID", id);
        intent.putExtra("INTENT_TYPE", entityDetail.getType());
        startActivity(intent);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing while the menu is already open, so repeated taps cannot restart the opening
     * animation.
     */
    private void showChooseReleaseDialog() {
        if (!dialog.isShowing()) {
            imgPost.setVisibility(View.INVISIBLE);
            dialog.show();
            // The buttons are shown and openMenuAnim started 100 ms after show(), once the dialog
            // window is on screen, so the opening animation is visible.
            new Handler().postDelayed(() -> {
                ll_pic.setVisibility(View.VISIBLE);
                ll_video.setVisibility(View.VISIBLE);
                ll_yingji.setVisibility(View.VISIBLE);
                openMenuAnim.start();
            }, 100);
        }

    }

    /**
     * The first two items are always present. Edit and cancel appear only while the event is still
     * running: for a cyclic event while status is neither 2 nor 3, otherwise while now is before
     * endTime. Stop sign-up appears only while signUpEndTime is in the future. For example, a
     * one-off event ending tomorrow whose sign-up closed yesterday gets four items.
     */
    private void showGlDialog() {
        List<TieBean> sheetItems = new ArrayList<>();
        sheetItems.add(new TieBean(getResources().getString(R.string.string_fx)));
        sheetItems.add(new TieBean(getResources().getString(R.string.string_yjtz)));
        long endTime = entityDetail.getEndTime();
        if (entityDetail.isAsCycle()) {
            if (!(entityDetail.getStatus() == 2 || entityDetail.getStatus() == 3)) {
                sheetItems.add(new TieBean(getResources().getString(R.string.string_bjhd)));
            }
        } else {
            if (System.currentTimeMillis() < endTime) {
                sheetItems.add(new TieBean(getResources().getString(R.string.string_bjhd)));
            }
        }

        if (entityDetail.getSignUpEndTime() > System.currentTimeMillis()) {
            sheetItems.add(new TieBean(getResources().getString(R.string.string_tzbm)));
        }
        if (entityDetail.isAsCycle()) {
            if (!(entityDetail.getStatus() == 2 || entityDetail.getStatus() == 3)) {
                sheetItems.add(new TieBean(getResources().getString(R.string.string_qxhd)));
            }
        } else {
            if (System.currentTimeMillis() < endTime) {
                sheetItems.add(new TieBean(getResources().getString(R.string.string_qxhd)));
            }
        }

        DialogUIUtils.showSheet(mContext, sheetItems, getResources().getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Matches the tapped item's text against literal titles, so the string resources
                // used above must hold exactly these texts; an item matching no case does nothing.
                switch (text.toString()) {
                    case "分享":
                        if (!menuDialog.isShowing()) {
                            menuDialog.show();
                        }
                        break;
                    case "创建相册":
                        // The album cases act only for the owner when the title is this one; the
                        // viewing case below falls back to the read-only viewer for others.
                        if (entityDetail.isOwner()) {
                            Intent intent1 = new Intent(mContext, UploadCameraPicActivity.class);
                            intent1.putExtra("INTENT_IS_OWNER", entityDetail.isOwner());
                            intent1.putExtra("INTENT_ID", entityDetail.getId());
                            startActivity(intent1);
                        }
                        break;
                    case "查看相册":
                        if (entityDetail.isOwner()) {
                            Intent intent1 = new Intent(mContext, UploadCameraPicActivity.class);
                            intent1.putExtra("INTENT_IS_OWNER", entityDetail.isOwner());
                            intent1.putExtra("INTENT_ID", entityDetail.getId());

                            ActiveDetailEntity.ActivityPhotoAalbumBean activityPhotoAalbum = entityDetail.getActivityPhotoAalbum();
                            if (activityPhotoAalbum != null) {
                                List<ShowCameraEntity> datasNoUpload = new ArrayList<>();
                                String pics = activityPhotoAalbum.getPics();
                                String thumbnails = activityPhotoAalbum.getThumbnails();
                                // Same comma pairing of pics and thumbnails as the album click in
                                // onViewClicked.
                                if (pics.contains(",")) {
                                    String[] picParts = pics.split(",");
                                    String[] thumbnailParts = thumbnails.split(",");
                                    for (int i = 0; i < picParts.length; i++) {
                                        ShowCameraEntity picEntity = new ShowCameraEntity(picParts[i]);
                                        picEntity.setType(1);
                                        picEntity.setImgSmallPath(thumbnailParts[i]);
                                        datasNoUpload.add(picEntity);
                                    }
                                } else {
                                    ShowCameraEntity picEntity = new ShowCameraEntity(pics);
                                    picEntity.setType(1);
                                    picEntity.setImgSmallPath(thumbnails);
                                    datasNoUpload.add(picEntity);
                                }
                                intent1.putExtra("PWD", entityDetail.getActivityPhotoAalbum().getPassword());
                                intent1.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) datasNoUpload);
                            }
                            startActivity(intent1);
                        } else {

                            Intent intent1 = new Intent(mContext, ShowAllCameraPicActivity.class);
                            intent1.putExtra("INTENT_IS_OWNER", entityDetail.isOwner());
                            intent1.putExtra("INTENT_ID", entityDetail.getId());
                            startActivity(intent1);
                        }
                        break;
                    case "一键通知":
                        Intent intent = new Intent(mContext, SendPrivateOneKeyActivity.class);
                        // getActiveId returns the same id field used everywhere else.
                        intent.putExtra("INTENT_ID", getActiveId());
                        if (ToolsUtil.isFastClick()) {
                            startActivity(intent);
                        }
                        break;
                    case "编辑活动":
                        Intent intent1 = new Intent(mContext, ReleaseActivesActivity.class);
                        intent1.putExtra("INTENT_DATA", GsonUtils.toJsonString(entityDetail));
                        if (ToolsUtil.isFastClick()) {
                            startActivity(intent1);
                        }

                        break;
                    case "停止报名":
                        // The shared dialog is reconfigured before each show, so whichever confirm
                        // listener was set last is the action that runs.
                        dialogCancelActive.setTitle("是否停止报名?");
                        dialogCancelActive.setCancel("否");
                        dialogCancelActive.getTvCancel().setTextColor(mContext.getResources().getColor(R.color.main_color));
                        dialogCancelActive.getTvDo().setTextColor(mContext.getResources().getColor(R.color.color_5f));
                        dialogCancelActive.setDo("是");
                        dialogCancelActive.getTvDo().setOnClickListener(v -> {
                            mPresenter.stopSign();
                            if (dialogCancelActive.isShowing()) {
                                dialogCancelActive.dismiss();
                            }
                        });
                        if (!dialogCancelActive.isShowing()) {
                            dialogCancelActive.show();
                        }
                        break;
                    case "取消活动":
                        dialogCancelActive.setTitle("是否取消活动?");
                        dialogCancelActive.setCancel("否");
                        dialogCancelActive.getTvCancel().setTextColor(mContext.getResources().getColor(R.color.main_color));
                        dialogCancelActive.getTvDo().setTextColor(mContext.getResources().getColor(R.color.color_5f));
                        dialogCancelActive.setDo("是");
                        dialogCancelActive.getTvDo().setOnClickListener(v -> {
                            mPresenter.cancelActivity();
                            if (dialogCancelActive.isShowing()) {
                                dialogCancelActive.dismiss();
                            }
                        });
                        if (!dialogCancelActive.isShowing()) {
                            dialogCancelActive.show();
                        }
                        break;
                }
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    /**
     * The phone item is added only when the organiser has a phone number, so positions shift; the
     * handler compares titles instead of positions. For example, without a phone, position 0 is
     * the message item.
     */
    private void showChooseDialog() {

        List<TieBean> sheetItems = new ArrayList<>();
        String phone = entityDetail.getUserSimpleInfo().getPhone();
        if (!ToolsUtil.isEmpty(phone)) {
            sheetItems.add(new TieBean(getResources().getString(R.string.string_bddh)));
        }
        sheetItems.add(new TieBean(getResources().getString(R.string.string_sx)));

        DialogUIUtils.showSheet(mContext, sheetItems, getResources().getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                String title = sheetItems.get(position).getTitle();
                if (title.equals(getResources().getString(R.string.string_bddh))) {
                    ToolsUtil.call(phone, mContext);
                } else {
                    // Messaging stops when ToolsUtil.isLogin returns true, whereas calling does
                    // not check it.
                    if (ToolsUtil.isLogin(mContext)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, MsgTalkActivity.class);
                    intent.putExtra("INTENT_ID", entityDetail.getUserSimpleInfo().getId());
                    intent.putExtra("INTENT_TYPE", true);
                    intent.putExtra("INTENT_NAME", tvUsername.getText().toString().trim());
                    if (ToolsUtil.isFastClick()) {
                        startActivity(intent);
                    }

                }
            }
            @Override
            public void onBottomBtnClick() {
            }
        }).show();

    }

    @Override
    public void onScrollToStart() {

    }

    /**
     * Called by CustomScrollView at the bottom of the content; the request chosen by isOnLine
     * matches the adapter initBottomData installed.
     */
    @Override
    public void onScrollToEnd() {
        // pageNum is advanced before the request is sent. onError and the empty-page branch of the
        // success callbacks move it back, so a failed page is retried rather than skipped. No
        // further page is asked for while one is still pending.
        if (canLoadMore && !isLoading) {
            pageNum++;
            isLoading = true;
            if (isOnLine) {
                mPresenter.getCircleData();
            } else {
                mPresenter.getTalkData();
            }

        }

    }

    /**
     * Top of the comment title, refreshed on every scroll and used by onSuccessAddCommit to bring
     * the list into view; it stays 0 until the first scroll.
     */
    private int tvTalkTitleTop;

    @Override
    public void onScroll(int scrollY) {
        tvTalkTitleTop = tvTalkTitle.getTop();
        llActivePerson.getTop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * The event's position is an index into circleEentites; removing the item before
     * notifyItemRemoved keeps the adapter and list in step. The position must be a valid index.
     */
    @Subscribe
    public void removeItem(DelActiveDynamicBean bean) {
        circleEentites.remove(bean.getPosition());
        adapter.notifyItemRemoved(bean.getPosition());
        if (circleEentites.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * canLoadMore turns false once a page returns fewer than pageSize rows and is reset by
     * onSuccessGetDetail; isLoading is true from onScrollToEnd until a success or error callback.
     */
    boolean canLoadMore = true;
    boolean isLoading = false;
    boolean noMore = false;
    /**
     * With pageSize 10, page 2 returning 4 posts appends them and stops further loading; an empty
     * page 3 moves pageNum back to 2. An empty first page leaves pageNum at 1 and shows the empty
     * view.
     */
    @Override
    public void onGetDataSuccess(List<CircleEntity> entities) {
        noMore = false;
        isLoading = false;
        if (entities.size() == 0) {
            if (pageNum > 1) {
                noMore = true;
                pageNum--;
            }
        } else {
            circleEentites.addAll(entities);
        }
        if (entities.size() < pageSize) {
            canLoadMore = false;
        }

        if (circleEentites.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public long getActiveId() {
        return id;
    }

    /**
     * Order matters: the detail is stored and owner set first, pending dialogs closed, the
     * favourite state applied, paging and both lists reset, and isOnLine set before onLine,
     * initBottomData and initPraises read it. initBottomData then requests page 1 into the freshly
     * cleared list.
     */
    @Override
    public void onSuccessGetDetail(ActiveDetailEntity entity) {
        entityDetail = entity;
        owner = entity.isOwner();
        if (dialogRb.isShowing()) {
            dialogRb.dismiss();
        }

        if (customDialog.isShowing()) {
            customDialog.dismiss();
        }
        favoriteId = entity.getFavoriteId();
        // favoriteId 0 means not favourited; any other value checks menu item 0 and fills the
        // collection icon.
        if (favoriteId != 0) {
            menuData.get(0).setCheck(true);
            menuDialog.setBottomData(menuData);
            imgCollection.setImageResource(R.mipmap.ic_shoucang_y);
        }
        pageNum = 1;
        canLoadMore = true;
        if (entities.size() > 0) {
            entities.clear();
        }
        if (circleEentites.size() > 0) {
            circleEentites.clear();
        }

        GlideUtils.loadImg(entity.getCover(), imgBg, mContext);
        tvTitle.setText(entity.getName());
        isOnLine = entity.isOnline();
        // The add-album entry shows only for an offline event whose owner has no album yet.
        if (!isOnLine) {
            if (entity.isOwner()) {
                LogUtil.d("KKK",GsonUtils.toJsonString(entity));
                if (entity.getActivityPhotoAalbum() == null) {
                    showAddAlbum();
                } else {
                    hintAddAlbum();
                }
            } else {
                hintAddAlbum();
            }

        } else {
            hintAddAlbum();
        }

        ActiveDetailEntity.UserSimpleInfoBean user = entity.getUserSimpleInfo();
        if (user != null) {
            imgUserIcon.setImgHead(user.getHeadImg());
            imgUserIcon.setImgHeadFrame(user.getAvatarBox());
            tvUsername.setText(user.getName());
        }
        tvMsg.setText(entity.getIntro());
        isOnLine = entity.isOnline();
        onLine(entity);
        long endTime = entity.getEndTime();
        // Owners get the manage label, no start button and the apply overlay; non-owners lose the
        // apply count row and, for online events, the contact label.
        if (owner) {
            mPresenter.getData();
            tvLx.setText(getResources().getString(R.string.string_guanli));
            tvLx.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
            llStartActive.setVisibility(View.GONE);
            showApplyYD();
        } else {
            llSq.setVisibility(View.GONE);
            if (isOnLine) {
                tvLx.setVisibility(View.GONE);
                LogUtil.d("SLADKASJDLKJASD","HINT");
            } else {
                tvLx.setVisibility(View.VISIBLE);
                tvLx.setText(getResources().getString(R.string.string_lx));
                tvLx.setBackground(getResources().getDrawable(R.drawable.rec_22_green));
                llStartActive.setVisibility(View.VISIBLE);
            }
        }

        List<ActiveDetailEntity.MemberListBean> memberList = entity.getMemberList();
        long startTime = entity.getStartTime();
        String start = DateUtils.getDateForLong3Time(startTime);
        String startMinute = entityDetail.getStartMinute();
        String startHour = entityDetail.getStartHour();
        String endHour = entityDetail.getEndHour();
        String endMinute = entityDetail.getEndMinute();

        // Fills tvTime and the weekday and hour rows from the start and end times and the hour and
        // minute strings.
        setCyclerActive(endTime, startTime, start, startMinute, startHour, endHour, endMinute);
        rvTalk.setNestedScrollingEnabled(false);
        rvTalk.setLayoutManager(new LinearLayoutManager(mContext));
        initBottomData();
        initPraises(memberList);
        initAlbum();
        // Repeats showGlDialog's rule for the manage label: it stays visible only while a cyclic
        // event's status is neither 2 nor 3, or while a one-off event has not ended. It runs last
        // because initPraises can change tvLx.
        if (owner) {
            if (entityDetail.isAsCycle()) {
                if (entityDetail.getStatus() == 2||entityDetail.getStatus() == 3) {
                    tvLx.setVisibility(View.GONE);
                } else {
                    tvLx.setVisibility(View.VISIBLE);
                }
            } else {
                if (System.currentTimeMillis() < endTime) {
                    tvLx.setVisibility(View.VISIBLE);
                } else {
                    tvLx.setVisibility(View.GONE);
                }
            }
        }

    }

    private void hintAddAlbum() {
        llAddPic.setVisibility(View.GONE);
    }

    private void showAddAlbum() {
        llAddPic.setVisibility(View.VISIBLE);

    }

    PhotoAlbumAdapter photoAlbumAdapter;

    /**
     * No album hides both the album row and the upload entry. With thumbnails, a horizontal list
     * is built and, after the pics branch, the list is shown and the upload entry hidden. Without
     * thumbnails, the upload entry appears only for statusNum 3.
     */
    private void initAlbum() {

        ActiveDetailEntity.ActivityPhotoAalbumBean activityPhotoAalbum = entityDetail.getActivityPhotoAalbum();
        if (activityPhotoAalbum == null) {
            llPhotoAlbum.setVisibility(View.GONE);
            ll_upload_pic.setVisibility(View.GONE);
        } else {
            llPhotoAlbum.setVisibility(View.VISIBLE);
            // Shows the album's end date as a year, month and day string after the prefix.
            tvAlbumTime.setText("有效期至：" + DateUtils.time2String(activityPhotoAalbum.getEndDate(), "yyyy年MM月dd日"));
            String thumbnails = activityPhotoAalbum.getThumbnails();

            if (!ToolsUtil.isEmpty(thumbnails)) {
                List<String> thumbnailUrls = new ArrayList<>();
                // Splits the comma list of thumbnail URLs; a value without commas becomes a single
                // item.
                if (thumbnails.contains(",")) {
                    String[] split = thumbnails.split(",");
                    for (int i = 0; i < split.length; i++) {
                        thumbnailUrls.add(split[i]);
                    }
                } else {
                    thumbnailUrls.add(thumbnails);

                }

                photoAlbumAdapter = new PhotoAlbumAdapter(mContext, thumbnailUrls);
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                rvAlbum.setLayoutManager(manager);
                rvAlbum.setAdapter(photoAlbumAdapter);

                // picData holds full-size URLs in the same order as the thumbnails, so a tapped
                // position opens the matching picture in the preview.
                List<UserViewInfo> picData = new ArrayList<>();
                String pics = activityPhotoAalbum.getPics();

                if (!ToolsUtil.isEmpty(pics)) {

                    rvAlbum.setVisibility(View.VISIBLE);
                    ll_upload_pic.setVisibility(View.GONE);
                    List<String> picUrls = new ArrayList<>();


                    if (pics.contains(",")) {
                        String[] split = pics.split(",");
                        for (int i = 0; i < split.length; i++) {
                            picUrls.add(split[i]);
                        }
                    } else {
                        picUrls.add(pics);
                    }
                    for (String s : picUrls) {
                        picData.add(new UserViewInfo(s));
                    }


                } else {
                    rvAlbum.setVisibility(View.GONE);
                    ll_upload_pic.setVisibility(View.VISIBLE);
                }
                // Users who already entered the password get the preview starting at the tapped
                // index, with bounds measured from the first visible item; others get a freshly
                // built password dialog.
                photoAlbumAdapter.setOnItemClickListener((v, position) -> {
                    if (entityDetail.isUsedPassword()) {

                        computeBoundsBackward(manager.findFirstVisibleItemPosition(), picData, manager);
                        GPreviewBuilder.from(mContext)
                                .setData(picData)
                                .setCurrentIndex(position)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    } else {
                        //输入密码
                        initPwdDialog();
                        if (!dialogPwd.isShowing()) {
                            dialogPwd.show();
                            // The keyboard is requested 200 ms after show so the dialog window is
                            // ready to take focus.
                            new Handler().postDelayed(() -> {
                                ToolsUtil.showInput(et, mContext);
                            }, 200);
                        }

                    }

                });
                rvAlbum.setVisibility(View.VISIBLE);
                ll_upload_pic.setVisibility(View.GONE);

            } else {
                if (entityDetail.getStatusNum() == 3) {
                    ll_upload_pic.setVisibility(View.VISIBLE);
                    llPhotoAlbum.setVisibility(View.GONE);
                } else {
                    ll_upload_pic.setVisibility(View.GONE);
                    llPhotoAlbum.setVisibility(View.GONE);
                }

                rvAlbum.setVisibility(View.GONE);

            }


        }

    }

    LastEditText et;
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;

    Dialog dialogPwd;

    /**
     * Builds a new password dialog on every call and repoints et and tv_1 to tv_3 at its views.
     * The dismiss listener empties the three boxes.
     */
    private void initPwdDialog() {

        dialogPwd = new Dialog(mContext, R.style.SquareEntranceDialogStyleKeybord);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd, null);
        TextView tv_do = view.findViewById(R.id.tv_do);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);

        et = view.findViewById(R.id.et);
        et.setCursorVisible(false);
        dialogPwd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                tv_1.setText("");
                tv_2.setText("");
                tv_3.setText("");
            }
        });
        tv_cancel.setOnClickListener(v -> {
            if (dialogPwd.isShowing()) {
                dialogPwd.dismiss();
            }
        });
        tv_do.setOnClickListener(v -> {
            // Sends the trimmed text; onSuccessForPassword marks the password as used and closes
            // this dialog.
            mPresenter.password(et.getText().toString().trim());
        });


        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spreads the input across three boxes, one character each, and the third takes
                // any rest; for example "73" shows 7 and 3, and "7391" shows 7, 3 and 91.
                String s = editable.toString();
                if (s.length() == 0) {
                    tv_1.setText("");
                    tv_2.setText("");
                    tv_3.setText("");
                } else if (s.length() == 1) {
                    tv_1.setText(s);
                    tv_2.setText("");
                    tv_3.setText("");
                } else if (s.length() == 2) {
                    tv_1.setText(s.substring(0, 1));
                    tv_2.setText(s.substring(1));
                    tv_3.setText("");
                } else {
                    tv_1.setText(s.substring(0, 1));
                    tv_2.setText(s.substring(1, 2));
                    tv_3.setText(s.substring(2));
                }
            }
        });
        dialogPwd.setContentView(view);
        //获取dialog的window窗口
        Window window = dialogPwd.getWindow();
        //获取window窗口的布局参数
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed dp_300 width with wrap-content height, centred on screen.
        params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * For each index from the first visible item to the end, records the on-screen rect of the
     * item's R.id.img view; items that are not laid out get an empty Rect, and items before the
     * start index keep their old bounds.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> viewInfos, LinearLayoutManager manager) {
        for (int i = firstCompletelyVisiblePos; i < viewInfos.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            viewInfos.get(i).setBounds(bounds);
        }
    }

    /**
     * Online events hide the offline-only rows and adjust the third menu item; offline events fill
     * address and price and make the address open the map.
     */
    private void onLine(ActiveDetailEntity entity) {
        if (entity.isOnline()) {
            tvEmpty.setText("快来参加活动发布动态吧~\n\n");
            rbActivePl.setText("活动动态");
            tvLx.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
            rlTixing.setVisibility(View.GONE);
            // Adds the third menu entry only when the list has exactly the two fixed items, so
            // repeated loads never duplicate it; the else branch removes it again when the user is
            // the owner or has not joined.
            if (!owner && entity.getStatusNum() == 3) {
                if (menuData.size() == 2) {
                    menuData.add(new ShareMenuData(getResources().getString(R.string.string_bcjl), R.mipmap.ic_tanceng_bucanjia));
                    menuDialog.setBottomData(menuData);
                }

            } else {
                if (menuData.size() == 3) {
                    menuData.remove(2);
                    menuDialog.setBottomData(menuData);
                }
            }
        } else {

            tvEmpty.setText("关于活动有什么想说的吗~\n\n");
            llAddress.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.VISIBLE);
            rlTixing.setVisibility(View.VISIBLE);

            ActiveDetailEntity.NotOnlineActivityInfoBean notOnLine = entity.getNotOnlineActivityInfo();
            ActiveDetailEntity.NotOnlineActivityInfoBean.ActivityAddressBean addressBean = notOnLine.getActivityAddress();
            tvAddress.setText(addressBean.getAddress());
            int price = notOnLine.getPrice();
            // Zero shows the free text, any other price shows it per person; for example 30 gives
            // "￥30元/人".
            if (price != 0) {
                tvPrice.setText("￥" + price + "元/人");
                tvPrice.setTextColor(getResources().getColor(R.color.color_price));
            } else {
                tvPrice.setText(getResources().getString(R.string.string_mf));
                tvPrice.setTextColor(getResources().getColor(R.color.color_price));
            }

            llAddress.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ShowMapActiveActivity.class);

                // The map opens only when both coordinates are non-empty; Double.parseDouble
                // throws on text that is not a number.
                if (!ToolsUtil.isEmpty(addressBean.getLatitude()) && (!ToolsUtil.isEmpty(addressBean.getLongitude()))) {
                    intent.putExtra("LATITUDE", Double.parseDouble(addressBean.getLatitude()));
                    intent.putExtra("LONGITUDE", Double.parseDouble(addressBean.getLongitude()));
                    intent.putExtra("INTENT_STRING", addressBean.getAddress());
                    startActivity(intent);
                    overridePendingTransition(R.anim.dialog_bottom_in, R.anim.no);
                }
            });
        }


    }

    /**
     * endTime 0 means the event has no end date. Cyclic events list weekday codes 1 to 7 as Monday
     * to Sunday and show the daily hour range; seven codes show "每天" instead. A start after the
     * end marks the time as cancelled.
     */
    private void setCyclerActive(long endTime, long startTime, String start, String startMinute, String startHour, String endHour, String endMinute) {


        if (endTime != 0) {
            String end = DateUtils.getDateForLong3Time(endTime);
            if (entityDetail.isAsCycle()) {
                tvZqTime.setVisibility(View.VISIBLE);
                tvZqTime2.setVisibility(View.VISIBLE);
                List<Integer> weekNums = entityDetail.getWeekNums();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < weekNums.size(); i++) {
                    switch (weekNums.get(i)) {
                        case 1:
                            buffer.append("周一,");
                            break;
                        case 2:
                            buffer.append("周二,");
                            break;
                        case 3:
                            buffer.append("周三,");
                            break;
                        case 4:
                            buffer.append("周四,");
                            break;
                        case 5:
                            buffer.append("周五,");
                            break;
                        case 6:
                            buffer.append("周六,");
                            break;
                        case 7:
                            buffer.append("周日,");
                            break;
                    }
                }
                tvTime.setText(start + " - " + end);
                if (startTime > endTime) {
                    tvTime.setText(start + "（已取消）");
                } else {
                    tvTime.setText(start + " - " + end);
                }
                if (weekNums.size() == 7) {
                    tvZqTime.setText("每天");
                    tvZqTime2.setText(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);

                } else {
                    // Drops the trailing comma; for example codes 1, 3 and 5 give "周一,周三,周五".
                    tvZqTime.setText(buffer.toString().substring(0, buffer.length() - 1));
                    tvZqTime2.setText(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
                }

            } else {
                tvZqTime.setVisibility(View.GONE);
                tvZqTime2.setVisibility(View.GONE);
                tvLeft.setText("时    间：");
                tvTime.setText(start + " - " + end);
                if (startTime > endTime) {
                    tvTime.setText(start + "（已取消）");
                } else {
                    tvTime.setText(start + " - " + end);
                }

            }

        } else {
            // Without an end date, only the start is shown, plus the weekday and hour rows for a
            // cyclic event.
            if (entityDetail.isAsCycle()) {
                List<Integer> weekNums = entityDetail.getWeekNums();
                tvZqTime.setVisibility(View.VISIBLE);
                tvZqTime2.setVisibility(View.VISIBLE);
                tvLeft.setText("活动周期：");
                StringBuffer buffer = new StringBuffer();
                if (weekNums.size() == 7) {
                    tvTime.setText(start);
                    tvZqTime.setText("每天");
                    tvZqTime2.setText(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);

                } else {
                    for (int i = 0; i < weekNums.size(); i++) {
                        switch (weekNums.get(i)) {
                            case 1:
                                buffer.append("周一,");
                                break;
                            case 2:
                                buffer.append("周二,");
                                break;
                            case 3:
                                buffer.append("周三,");
                                break;
                            case 4:
                                buffer.append("周四,");
                                break;
                            case 5:
                                buffer.append("周五,");
                                break;
                            case 6:
                                buffer.append("周六,");
                                break;
                            case 7:
                                buffer.append("周日,");
                                break;
                        }
                    }
                    tvTime.setText(start);
                    if (startTime > endTime) {
                        tvTime.setText(start);
                    } else {
                        tvTime.setText(start);
                    }
                    tvZqTime.setText(buffer.toString().substring(0, buffer.length() - 1));
                    tvZqTime2.setText(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
                }

            } else {
                tvZqTime.setVisibility(View.GONE);
                tvZqTime2.setVisibility(View.GONE);
                tvLeft.setText("时    间：");
                tvTime.setText(start);
            }
        }
    }

    /**
     * Online mode shows posts with no comment bar and requests getCircleData; offline mode shows
     * comments, builds the comment input dialog and requests getTalkData. It must run after
     * isOnLine is set and pageNum is reset.
     */
    private void initBottomData() {
        if (isOnLine) {
            adapter = new CircleItemActiveAdapter(mContext, circleEentites, this);
            llTalkBottom.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            rvTalk.setAdapter(adapter);
            ((CircleItemActiveAdapter) adapter).setOnItemClickListener(this);
            ((CircleItemActiveAdapter) adapter).setCollectionClickListener(this);
            ((CircleItemActiveAdapter) adapter).setZanClickListener(this);
            mPresenter.getCircleData();
        } else {
            adapter = new CommentAdapter(mContext, entities);
            ((CommentAdapter) adapter).setOnZanClickListener(this);
            ((CommentAdapter) adapter).setOnMenuClickListener(this);
            ((CommentAdapter) adapter).setOnTxtMsgClickListener(this);
            ((CommentAdapter) adapter).setOnTxtSecondMsgClickListener(this);
            ((CommentAdapter) adapter).setMoreClickListener(this);
            llTalkBottom.setVisibility(View.VISIBLE);
            // Creates etTalk, which clearStatus and content() read, so the comment paths depend on
            // offline mode having run this.
            initTalkDialog();
            view.setVisibility(View.VISIBLE);
            rvTalk.setAdapter(adapter);
            mPresenter.getTalkData();
        }


    }
    @Override
    public String applyInfo() {
        return applyInfo;
    }

    /**
     * The toast depends on whether the event is audited, and reloading the detail redraws the
     * start button for the new statusNum.
     */
    @Override
    public void onSuccessApply() {
        if (entityDetail.isAudit()) {
            showToast(getResources().getString(R.string.string_tjcgddsh));
        } else {
            showToast(getResources().getString(R.string.string_shtg));
        }

        mPresenter.getDetailData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK first so QQ share callbacks reach this
        // IUiListener; the share request code additionally goes through handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);

        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        } else if (requestCode == 2111) {
            // 图片选择结果回调
            List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
            // An empty selection starts nothing; otherwise the captured media go to
            // ReleaseDynamicActivity with the event type.
            if (picList.size() > 0) {
                Intent intent1 = new Intent(mContext, ReleaseDynamicActivity.class);
                intent1.putExtra("INTENT_TYPE", entityDetail.getType());
                intent1.putParcelableArrayListExtra("LOCAL_PIC", (ArrayList<? extends Parcelable>) picList);
                startActivity(intent1);
            }

        } else if (requestCode == 2112) {
            // 视频选择结果回调
            List<LocalMedia> videoList = PictureSelector.obtainMultipleResult(data);
            if (videoList.size() > 0) {
                Intent intent1 = new Intent(mContext, ReleaseDynamicActivity.class);
                intent1.putExtra("INTENT_TYPE", entityDetail.getType());
                intent1.putParcelableArrayListExtra("LOCAL_VIDEO", (ArrayList<? extends Parcelable>) videoList);
                startActivity(intent1);
            }
        }
    }

    /**
     * Updates the local row at once rather than reloading; for example a count of 4 becomes 5 and
     * the row shows as liked.
     */
    @Override
    public void onSuccessZan(int zanPosition) {
        entities.get(zanPosition).setAlreadyThumbsUp(true);
        int countOfThumbsUp = entities.get(zanPosition).getCountOfThumbsUp() + 1;
        entities.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public void onCancelZan(int zanPosition) {
        entities.get(zanPosition).setAlreadyThumbsUp(false);
        int countOfThumbsUp = entities.get(zanPosition).getCountOfThumbsUp() - 1;
        entities.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
        adapter.notifyItemChanged(zanPosition);
    }

    /**
     * A positive count shows the apply row with that number; zero or less hides it.
     */
    @Override
    public void onSuccessForUserApply(int num) {
        if (num > 0) {
            llSq.setVisibility(View.VISIBLE);
            tvPersonSqNum.setText(String.valueOf(num));
        } else {
            llSq.setVisibility(View.GONE);
        }
    }

    /**
     * Stays "ACTIVITY" in both modes, unlike type(), which changes with isOnLine.
     */
    @Override
    public String commentType() {
        return "ACTIVITY";
    }

    @Override
    public long dataId() {
        return id;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    /**
     * Same paging rules as onGetDataSuccess, applied to the comment list.
     */
    @Override
    public void onSuccessGetData(List<CommentEntity> entitie) {
        noMore = false;
        isLoading = false;
        if (entitie.size() == 0) {
            if (pageNum > 1) {
                pageNum--;
                noMore = true;
            }
        } else {
            entities.addAll(entitie);
        }
        if (entitie.size() < pageSize) {
            canLoadMore = false;
        }

        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    int num;

    TalkDialog dialogEt;

    /**
     * The input dialog's send key reaches onEditorAction, and its dismiss goes to onDismiss.
     */
    private void initTalkDialog() {
        dialogEt = new TalkDialog(mContext);
        etTalk = dialogEt.mRootView.findViewById(R.id.et_talk);
        etTalk.setOnEditorActionListener(this);
        dialogEt.setOnDismissListener(this);
    }

    EditText etTalk;

    /**
     * Keeps the total in num so later adds and deletes can change the title locally; the title
     * prefix depends on the mode.
     */
    @Override
    public void onSuccessForNum(int num) {
        this.num = num;
        if (isOnLine) {
            tvTalkTitle.setText("活动动态（" + num + "）");
        } else {
            tvTalkTitle.setText("活动评论（" + num + "）");
        }

    }

    @Override
    public String content() {
        return etTalk.getText().toString().trim();
    }

    long replyCommentId;
    long rootCommentId;

    @Override
    public long replyCommentId() {
        return replyCommentId;
    }

    @Override
    public long rootCommentId() {
        return rootCommentId;
    }

    /**
     * Chooses by the ids set before the dialog opened. Both 0 inserts a new top-level comment at
     * index 0; a root id with reply 0 appends a child to talkParentPosition; anything else appends
     * a reply to a child. The new rows take the current user's info and the local time because
     * they are drawn locally instead of reloaded.
     */
    @Override
    public void onSuccessAddCommit(CommentEntity entity) {
        etTalk.setText("");
        showToast("评论成功");
        //父评论评论 根评论id:0，数据id：活动id，回复评论id：0
        //根评论评论  根评论id：（）根评论id，数据id：活动id，回复评论id：0
        //子评论评论 根评论id：根评论id，数据id：活动id，回复评论id：回复id
        num++;
        if (isOnLine) {
            tvTalkTitle.setText("活动动态（" + num + "）");
        } else {
            tvTalkTitle.setText("活动评论（" + num + "）");
        }
        if (dialogEt.isShowing()) {
            dialogEt.dismiss();
        }
        if (rootCommentId == 0L && replyCommentId == 0) {
            //父评论评论
            CommentEntity.UserSimpleInfoBean userSimpleInfo = new CommentEntity.UserSimpleInfoBean();
            userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
            entity.setUserSimpleInfo(userSimpleInfo);
            entity.setCreateTime(System.currentTimeMillis());
            entities.add(0, entity);
            // Scrolls back to the comment title so the new row at the top is visible.
            scroll.scrollTo(0, tvTalkTitleTop);
            adapter.notifyItemInserted(0);
        } else {
            if (rootCommentId != 0&&replyCommentId == 0) {
                //根评论评论
                List<CommentEntity.ChildBean> child = entities.get(talkParentPosition).getChild();
                if (child == null) {
                    child = new ArrayList<>();
                }
                CommentEntity.ChildBean newChild = new CommentEntity.ChildBean();
                CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();

                newChild.setContent(entity.getContent());
                userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
                userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
                userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
                newChild.setCreateTime(System.currentTimeMillis());
                newChild.setUserSimpleInfo(userSimpleInfo);
                newChild.setId(entity.getId());
                child.add(newChild);
                entities.get(talkParentPosition).setChild(child);
                // Scrolls down by dp_80 so the newly added child reply comes into view.
                scroll.scrollBy(0, getResources().getDimensionPixelOffset(R.dimen.dp_80));
                adapter.notifyItemChanged(talkParentPosition);
            } else {
                //子评论评论
                List<CommentEntity.ChildBean> child = entities.get(talkParentPosition).getChild();
                if (child == null) {
                    child = new ArrayList<>();
                }
                CommentEntity.ChildBean newChild = new CommentEntity.ChildBean();
                CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
                newChild.setContent(entity.getContent());
                userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
                userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
                userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
                newChild.setId(entity.getId());
                newChild.setUserSimpleInfo(userSimpleInfo);
                CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserSimpleInfo = new CommentEntity.ChildBean.ReplyUserSimpleInfoBean();
                // Finds the user being replied to among the parent's children by replyCommentId.
                // When none matches, such as after onTalkClick sets both ids to the parent's id,
                // the parent comment's author is used.
                for (int i = 0; i < child.size(); i++) {
                    if (replyCommentId == child.get(i).getId()) {
                        replyUserSimpleInfo.setId(child.get(i).getUserSimpleInfo().getId());
                        replyUserSimpleInfo.setHeadImg(child.get(i).getUserSimpleInfo().getHeadImg());
                        replyUserSimpleInfo.setName(child.get(i).getUserSimpleInfo().getName());
                    }
                }

                if (ToolsUtil.isEmpty(replyUserSimpleInfo.getHeadImg())) {
                    replyUserSimpleInfo.setId(entities.get(talkParentPosition).getUserSimpleInfo().getId());
                    replyUserSimpleInfo.setHeadImg(entities.get(talkParentPosition).getUserSimpleInfo().getHeadImg());
                    replyUserSimpleInfo.setName(entities.get(talkParentPosition).getUserSimpleInfo().getName());
                }
                newChild.setCreateTime(System.currentTimeMillis());
                newChild.setReplyUserSimpleInfo(replyUserSimpleInfo);
                newChild.setReplyCommentId(replyCommentId);
                child.add(newChild);
                entities.get(talkParentPosition).setChild(child);

                LogUtil.d("MMDASDAS", GsonUtils.toJsonString(child) + "\n" + replyCommentId);
                scroll.scrollBy(0, getResources().getDimensionPixelOffset(R.dimen.dp_80));
                adapter.notifyItemChanged(talkParentPosition);
            }


        }

        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The post type follows the mode: "ACTIVITY" online, "ACTIVITY_OFF" offline.
     */
    @Override
    public String type() {
        if (isOnLine) {
            return "ACTIVITY";
        } else {
            return "ACTIVITY_OFF";
        }
    }

    /**
     * Id of the user's favourite for this event, 0 when none; needed to delete it.
     */
    long favoriteId;

    @Override
    public void onAddFavoriteSuccess(long favoriteId) {
        this.favoriteId = favoriteId;
        menuData.get(0).setCheck(true);
        menuDialog.setBottomData(menuData);
        showToast(getResources().getString(R.string.string_sccg));
        imgCollection.setImageResource(R.mipmap.ic_shoucang_y);
    }

    @Override
    public void onDelFavoriteSuccess() {
        menuData.get(0).setCheck(false);
        menuDialog.setBottomData(menuData);
        imgCollection.setImageResource(R.mipmap.icon_shoucang);
        showToast(getResources().getString(R.string.string_qxsc));
    }

    /**
     * Local update for a liked post: the count rises by one and thumbsUpId becomes nonzero; the
     * cancel callback lowers the count and sets it back to 0.
     */
    @Override
    public void onSuccessCircleZan(int zanPosition) {
        int countOfThumbsUp = circleEentites.get(zanPosition).getCountOfThumbsUp();
        circleEentites.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp + 1);
        circleEentites.get(zanPosition).setThumbsUpId(11);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public void onCancelCircleZan(int zanPosition) {
        int countOfThumbsUp = circleEentites.get(zanPosition).getCountOfThumbsUp();
        circleEentites.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp - 1);
        circleEentites.get(zanPosition).setThumbsUpId(0);
        adapter.notifyItemChanged(zanPosition);
    }

    /**
     * positionGz is the row stored by onCollection before the follow request was sent.
     */
    @Override
    public void OnSubscriberCircleCancel() {
        circleEentites.get(positionGz).getUserSimpleInfo().setSubscribeStatus("");
        adapter.notifyItemChanged(positionGz);
    }

    @Override
    public void OnSubscriberCircleAdd(String subscriber) {
        circleEentites.get(positionGz).getUserSimpleInfo().setSubscribeStatus(subscriber);
        adapter.notifyItemChanged(positionGz);
    }

    /**
     * Tells other screens through an ActiveStatusBean carrying the list position, a time one
     * millisecond before now and the mode.
     */
    @Override
    public void onSuccessForStopSign() {
        //停止报名
        EventBus.getDefault().post(new ActiveStatusBean("STOP_BM", activePosition, System.currentTimeMillis() - 1, isOnLine));
        showToast("停止报名");
    }


    /**
     * Shows at most six member heads, sets the start and camera buttons from statusNum and the
     * sign-up window, then the ended state, member count and status label. Owners are treated as
     * statusNum 3, which is written back into entityDetail so later statusNum checks see them as
     * joined.
     */
    public void initPraises(List<ActiveDetailEntity.MemberListBean> members) {
        if (members.size() > 0) {
            llHavePerson.setVisibility(View.VISIBLE);
            imgToRight.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            llActivePerson.setClickable(true);
        } else {
            llActivePerson.setClickable(false);
            imgToRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            llHavePerson.setVisibility(View.GONE);
        }
        pileLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < members.size(); i++) {
            if (i < 6) {
                CircleImageView imageView = (CircleImageView) inflater.inflate(R.layout.item_praise, pileLayout, false);
                GlideUtils.loadImg(members.get(i).getHeadImg(), imageView, mContext);
                pileLayout.addView(imageView);
            }
        }
        int statusNum = entityDetail.getStatusNum();
        long now = System.currentTimeMillis();
        long signUpEndTime = entityDetail.getSignUpEndTime();

        if (owner) {
            statusNum = 3;
            entityDetail.setStatusNum(3);
        }
        imgJz.setVisibility(View.GONE);
        imgJz2.setVisibility(View.GONE);
        // Online states: default shows the apply button, whose listener depends on whether sign-up
        // has closed, is open or has not started; 2 shows the pending-review state; 3 hides the
        // apply button and shows the camera.
        if (isOnLine) {
            //在线
            switch (statusNum) {
                default:
                    llStartActive.setClickable(true);
                    imgPost.setVisibility(View.GONE);
                    llStartActive.setVisibility(View.VISIBLE);
                    tvActive.setText(getResources().getString(R.string.string_sqcj));


                    // After the sign-up deadline the button is hidden, and its listener only shows
                    // the deadline toast.
                    if (signUpEndTime < now) {

                        llStartActive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ToolsUtil.isLogin(mContext)) {
                                    return;
                                } else {
                                    showToast("已过报名截止时间，无法参加当前活动");
                                }
                            }
                        });
                        llStartActive.setVisibility(View.GONE);
                        llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));

                    } else {

                        // Inside the sign-up window the listener opens ApplyActivity for audited
                        // events or dialogRb otherwise; before the window the listener only shows
                        // a not-started toast.
                        if (now >= entityDetail.getSignUpStartTime() && now < entityDetail.getSignUpEndTime()) {
                            llStartActive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View startView) {
                                    if (ToolsUtil.isLogin(mContext)) {
                                        return;
                                    }
                                    if (!ToolsUtil.isFastClick()) {
                                        return;
                                    }

                                    if (entityDetail.isAudit()) {
                                        Intent intent = new Intent(mContext, ApplyActivity.class);
                                        mContext.startActivity(intent);
                                    } else {
                                        llStartActive.setClickable(false);
                                        if (!dialogRb.isShowing()) {
                                            dialogRb.show();
                                        }
                                        dialogRb.getTvDo().setOnClickListener(v -> {
                                            if (dialogRb.getRb().isChecked()) {
                                                applyInfo = "";
                                                mPresenter.applyActive();
                                                dialogRb.dismiss();
                                            } else {
                                                showToast("请同意活动说明");
                                            }
                                        });
                                    }
                                }
                            });
                            llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative));

                        } else {
                            llStartActive.setOnClickListener(view -> showToast("报名未开始"));


                        }
                    }

                    break;
                case 2:

                    imgPost.setVisibility(View.GONE);
                    tvActive.setText(getResources().getString(R.string.string_ddsh));
                    imgActive.setImageResource(R.mipmap.ic_huodong_shenghe);
                    llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));
                    llStartActive.setClickable(false);
                    llStartActive.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    llStartActive.setVisibility(View.GONE);
                    imgPost.setVisibility(View.VISIBLE);
                    imgPost.setImageResource(R.mipmap.ic_xiangji_lv);
                    // The camera shows the grey icon before the event starts, and its listener
                    // refuses to post until then.
                    if (entityDetail.getStartTime() > System.currentTimeMillis()) {
                        imgPost.setImageResource(R.mipmap.ic_xiangji_h);
                    }

                    imgPost.setOnClickListener(v -> {
                        if (entityDetail.getStartTime() > System.currentTimeMillis()) {
                            showToast("活动未开始");
                            return;
                        }
                        String[] neededPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        List<String> deniedPermissions = PermissionUtils.getInstance().chekPermissions(mContext, neededPermissions);
                        if (deniedPermissions.size() > 0) {
                            String[] strings = new String[deniedPermissions.size()];
                            deniedPermissions.toArray(strings);
                            permissionDialog.setPermissions(strings);
                            permissionDialog.show();
                        } else {
                            showChooseReleaseDialog();
                        }
                    });
                    break;

            }
        } else {
            //离线
            tvLx.setVisibility(View.GONE);
            imgPost.setVisibility(View.GONE);
            llStartActive.setVisibility(View.VISIBLE);

            // Offline cyclic events skip the sign-up window checks and use setStatus; one-off
            // events follow the switch below.
            if (entityDetail.isAsCycle()) {
                setStatus(statusNum, entityDetail.getStatus());


            } else {

                switch (statusNum) {
                    default:
                        llStartActive.setClickable(true);
                        tvActive.setText(getResources().getString(R.string.string_sqcj));
                        imgActive.setImageResource(R.mipmap.ic_huodong_baoming);

                        if (signUpEndTime < now) {

                            llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));
                            llStartActive.setVisibility(View.GONE);
                            llStartActive.setOnClickListener(v -> {
                                if (ToolsUtil.isLogin(mContext)) {
                                    return;
                                } else {
                                    showToast("已过报名截止时间，无法参加当前活动");
                                }
                            });
                        } else {

                            if (now >= entityDetail.getSignUpStartTime() && now < entityDetail.getSignUpEndTime()) {
                                llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative));
                                llStartActive.setOnClickListener(startView -> {
                                    if (ToolsUtil.isLogin(mContext)) {
                                        return;
                                    }
                                    if (!ToolsUtil.isFastClick()) {
                                        return;
                                    }

                                    if (entityDetail.isAudit()) {
                                        Intent intent = new Intent(mContext, ApplyActivity.class);
                                        mContext.startActivity(intent);
                                    } else {
                                        llStartActive.setClickable(false);

                                        if (!dialogRb.isShowing()) {
                                            dialogRb.show();
                                        }

                                        dialogRb.getTvDo().setOnClickListener(v -> {
                                            if (dialogRb.getRb().isChecked()) {
                                                applyInfo = "";
                                                mPresenter.applyActive();
                                                dialogRb.dismiss();
                                            } else {
                                                showToast("请同意活动说明");
                                            }
                                        });
                                    }
                                });
                            } else {
                                llStartActive.setOnClickListener(view -> showToast("报名未开始"));
                            }
                        }
                        break;

                    case 2:

                        tvActive.setText(getResources().getString(R.string.string_ddsh));
                        imgActive.setImageResource(R.mipmap.ic_huodong_shenghe);
                        llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));
                        llStartActive.setClickable(false);

                        break;
                    // Joined offline non-owners get a leave button that opens customDialog; owners
                    // have no start button.
                    case 3:
                        tvLx.setVisibility(View.VISIBLE);

                        if (owner) {
                            llStartActive.setVisibility(View.GONE);
                        } else {
                            llStartActive.setClickable(true);
                            tvActive.setText(getResources().getString(R.string.string_bcjl));
                            llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));
                            imgActive.setImageResource(R.mipmap.ic_huodong_fangqi);
                            llStartActive
                                    .setOnClickListener(v -> {
                                        if (ToolsUtil.isLogin(mContext)) {
                                            return;
                                        }
                                        if (!customDialog.isShowing()) {
                                            customDialog.show();
                                        }
                                    });
                        }

                        break;

                }
            }


        }

        // Once a dated event has ended, the start button and apply row go away; online events keep
        // a grey camera that only shows a toast, and tvLx becomes manage for owners and contact
        // for others.
        if (entityDetail.getEndTime() != 0) {
            if (now > entityDetail.getEndTime()) {
                tvPrice.setTextColor(getResources().getColor(R.color.color_5f));
                llStartActive.setVisibility(View.GONE);
                imgPost.setVisibility(View.GONE);
                if (isOnLine) {
                    imgPost.setVisibility(View.VISIBLE);
                    imgPost.setImageResource(R.mipmap.ic_xiangji_h);
                    imgPost.setOnClickListener(v -> {
                        showToast("活动已结束，不能发布动态");
                    });
                } else {
                    llStartActive.setVisibility(View.GONE);
                    llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));
                }
                llSq.setVisibility(View.GONE);
                if (owner) {
                    tvLx.setVisibility(View.VISIBLE);
                    tvLx.setText(getResources().getString(R.string.string_guanli));
                } else {
                    tvLx.setText(getResources().getString(R.string.string_lx));
                }
            }
        }

        // Uses the full member list size, not the up to six heads drawn above.
        tvPersonNum.setText(members.size() + "人");

        // Cyclic events show status 0 to 3 directly. For one-off events the first chain sets the
        // closed-sign-up icon, and the second chain sets tvNum in every branch, so the label shows
        // the event phase; for example an offline event between sign-up end and start shows imgJz
        // and the string_wks text.
        if (entityDetail.isAsCycle()) {
            switch (entityDetail.getStatus()) {
                case 0:
                    tvNum.setText(getString(R.string.string_wks));
                    break;
                case 1:
                    tvNum.setText(getString(R.string.string_jxz));
                    break;
                case 2:
                    tvNum.setText(getString(R.string.string_yjs));
                    break;
                case 3:
                    tvNum.setText(getString(R.string.string_yqx));
                    break;
            }

        } else {
            if (now >= entityDetail.getSignUpStartTime() && now < entityDetail.getSignUpEndTime()) {
                tvNum.setText("正在报名");
                imgJz.setVisibility(View.GONE);
                imgJz2.setVisibility(View.GONE);
            } else if (now < entityDetail.getSignUpStartTime()) {
                tvNum.setText("未开始报名");
                imgJz.setVisibility(View.GONE);
                imgJz2.setVisibility(View.GONE);
            } else {
                if (!isOnLine) {
                    imgJz.setVisibility(View.VISIBLE);

                } else {
                    imgJz2.setVisibility(View.VISIBLE);
                }
                tvNum.setText("报名截止");
            }

            if (now >= entityDetail.getStartTime() && now < entityDetail.getEndTime()) {
                tvNum.setText(getString(R.string.string_jxz));
            } else if (now > entityDetail.getEndTime()) {
                // An ended event whose start lies after its end shows the cancelled text, matching
                // the cancelled mark in setCyclerActive.
                if (entityDetail.getStartTime() > entityDetail.getEndTime()) {
                    tvNum.setText(getString(R.string.string_yqx));
                } else {
                    tvNum.setText(getString(R.string.string_yjs));
                }

            } else {
                tvNum.setText(getString(R.string.string_wks));
            }

        }
    }

    /**
     * Used for offline cyclic events: status 2 or 3 hides the button; otherwise statusNum chooses
     * between apply, pending review and leave, with no sign-up window check.
     */
    private void setStatus(int statusNum, int status) {
        if (status == 2 || status == 3) {
            llStartActive.setVisibility(View.GONE);
        } else {
            llStartActive.setVisibility(View.VISIBLE);
            switch (statusNum) {
                default:
                    llStartActive.setClickable(true);
                    tvActive.setText(getResources().getString(R.string.string_sqcj));
                    imgActive.setImageResource(R.mipmap.ic_huodong_baoming);
                    llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative));
                    llStartActive.setOnClickListener(startView -> {
                        if (ToolsUtil.isLogin(mContext)) {
                            return;
                        }
                        if (!ToolsUtil.isFastClick()) {
                            return;
                        }

                        if (entityDetail.isAudit()) {
                            Intent intent = new Intent(mContext, ApplyActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            llStartActive.setClickable(false);
                            if (!dialogRb.isShowing()) {
                                dialogRb.show();
                            }
                            dialogRb.getTvDo().setOnClickListener(v -> {
                                if (dialogRb.getRb().isChecked()) {
                                    applyInfo = "";
                                    mPresenter.applyActive();
                                    dialogRb.dismiss();
                                } else {
                                    showToast("请同意活动说明");
                                }
                            });
                        }
                    });
                    break;

                case 2:

                    tvActive.setText(getResources().getString(R.string.string_ddsh));
                    imgActive.setImageResource(R.mipmap.ic_huodong_shenghe);
                    llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));
                    llStartActive.setClickable(false);

                    break;
                case 3:
                    tvLx.setVisibility(View.VISIBLE);

                    if (owner) {
                        llStartActive.setVisibility(View.GONE);
                    } else {
                        llStartActive.setClickable(true);
                        tvActive.setText(getResources().getString(R.string.string_bcjl));
                        llStartActive.setBackground(getResources().getDrawable(R.drawable.rec_left_start_ative_off));
                        imgActive.setImageResource(R.mipmap.ic_huodong_fangqi);
                        llStartActive
                                .setOnClickListener(v -> {
                                    if (ToolsUtil.isLogin(mContext)) {
                                        return;
                                    }
                                    if (!customDialog.isShowing()) {
                                        customDialog.show();
                                    }
                                });
                    }

                    break;

            }
        }
    }

    boolean isOnLine;

    /**
     * Each tab scrolls the page to its section: top for details, the member row, or the comment
     * title.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_active_person:
                scroll.smoothScrollTo(0, llActivePerson.getTop());
                break;
            case R.id.rb_active_pl:
                scroll.smoothScrollTo(0, tvTalkTitle.getTop());
                break;
            case R.id.rb_detail:
                scroll.smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * The send action posts the comment using content() and the reply ids already set; returning
     * false lets the input method's default handling continue.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                //直接发送
                mPresenter.addTalk();
                break;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * The parameter id is the root comment and this.id the event; the child count and the comment
     * as JSON go to CommentDetailActivity.
     */
    @Override
    public void onMoreClick(View view, long id, int position) {
        Intent intent = new Intent(mContext, CommentDetailActivity.class);
        intent.putExtra("INTENT_DATA_ID", this.id);
        intent.putExtra("INTENT_NUM", entities.get(position).getChild().size());
        intent.putExtra("INTENT_ROOT_RECOMMEND_ID", id);
        intent.putExtra("INTENT_TYPE", commentType());
        intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(entities.get(position)));
        startActivity(intent);
    }

    int talkParentPosition;

    /**
     * Sets both ids to the tapped comment's id, so onSuccessAddCommit takes the reply-to-child
     * branch and, finding no matching child, names the parent's author.
     */
    @Override
    public void onTalkClick(int id, View view, int position) {
        clearStatus();
        rootCommentId = id;
        replyCommentId = id;
        talkParentPosition = position;
        showDialogs();
    }

    @Override
    public void onMenuClick(int id, View view) {
        ToolsUtil.startToFeed(mContext, "FEED_TYPE_TALK", id);

    }

    PermissionDialog permissionDialog;

    /**
     * Marks the password as used only locally, so album taps now open the preview directly.
     */
    @Override
    public void onSuccessForPassword(String entites) {
        entityDetail.setUsedPassword(true);
        if (dialogPwd.isShowing()) {
            dialogPwd.dismiss();
        }
    }

    /**
     * Notifies other screens, then closes this one since the event is cancelled.
     */
    @Override
    public void onSuccessForCancelActivity(String entity) {
        //活动取消
        EventBus.getDefault().post(new ActiveStatusBean("CANCEL_ACTIVE", activePosition, System.currentTimeMillis() - 1, isOnLine));
        finish();
    }

    @Override
    public void onSuccessForCancelMyActivity(String entity) {
        mPresenter.getDetailData();
    }

    /**
     * Looks up the deleted comment's current index, since rows may have shifted after delTalk was
     * sent. The title count is lowered by one.
     */
    @Override
    public void onSuccessForDelTalk(String s, int position) {
        // Looks the comment up by reference, and a missing or already removed comment is ignored,
        // so a late or repeated reply cannot remove the wrong row.
        int index = delTalk != null ? entities.indexOf(delTalk) : -1;
        if (index < 0) {
            return;
        }
        entities.remove(index);
        delTalk = null;
        adapter.notifyItemRemoved(index);
        num--;
        if (isOnLine) {
            tvTalkTitle.setText("活动动态（" + num + "）");
        } else {
            tvTalkTitle.setText("活动评论（" + num + "）");
        }
        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the comment object before sending, so the success callback can find it wherever it has
     * moved.
     */
    @Override
    public void onDelClick(int id, View view, int position) {
        delTalk = entities.get(position);
        mPresenter.delTalk(id, position);
    }

    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        // The tapped position goes with the request to the zan success and cancel callbacks, which
        // update that index even if another row is tapped before the reply arrives.
        if (isOnLine) {
            mPresenter.thumbsUpAddCircle(circleEentites.get(position).getId(), "COMMENT", !isThumbsUp, position);
        } else {
            if (isThumbsUp) {
                mPresenter.thumbsUpCancel(entities.get(position).getId(), "COMMENT", position);
            } else {
                mPresenter.thumbsUpAdd(entities.get(position).getId(), "COMMENT", position);
                LogUtil.d("ppppp", "" + entities.get(position).getUserSimpleInfo().getId());
            }
        }
    }

    /**
     * Replying to a child: the root is the parent comment's id and the reply is the child's id, so
     * onSuccessAddCommit appends a reply naming that child's author.
     */
    @Override
    public void onTxtSecondMsgClick(int position, View view, long secondId, long id) {
        clearStatus();
        rootCommentId = id;
        talkParentPosition = position;
        replyCommentId = secondId;
        showDialogs();
    }

    /**
     * Every comment entry point calls this before setting its own ids, so no values from an
     * earlier reply leak into a new one; it needs etTalk, which only offline mode creates.
     */
    private void clearStatus() {
        rootCommentId = 0;
        etTalk.setText("");
        replyCommentId = 0;
        talkParentPosition = 0;
    }

    /**
     * Replying to a top-level comment: root id set with reply 0, so onSuccessAddCommit appends a
     * plain child.
     */
    @Override
    public void onTxtMsgClick(int position, View view, long id) {
        clearStatus();
        talkParentPosition = position;
        rootCommentId = id;
        showDialogs();
    }

    /**
     * The input dialog does not open when ToolsUtil.isLogin returns true.
     */
    private void showDialogs() {
        if (ToolsUtil.isLogin(mContext)) {
            return;
        }
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    /**
     * Positions follow menuData: 0 toggles the favourite, 1 opens the feed screen with
     * FEED_TYPE_ACTIVE, and 2, present only for joined online non-owners, asks to leave the event.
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
            case 2:
                if (!customDialog.isShowing()) {
                    customDialog.show();
                }
                break;
            case 1:
                ToolsUtil.startToFeed(mContext, "FEED_TYPE_ACTIVE", id);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    boolean addScore = false;

    /**
     * Positions 0 and 1 load the cover as a 500 by 500 bitmap and share to WeChat, with position 0
     * passing a page path and position 1 a share URL; positions 2 and 3 share to QQ with the cover
     * URL and member summary. For example 12 members give "这个活动已有12人参加，快来一起加入吧！". Online and
     * offline events use different paths and URLs.
     */
    @Override
    public void onShareClick(int position, View view) {
        if (entityDetail == null) {
            showToast("数据未加载完成，请等待");
            return;
        }
        String summary = "这个活动已有" + entityDetail.getMemberList().size() + "人参加，快来一起加入吧！";
        switch (position) {
            case 0:
                showLoading();
                Glide.with(mContext)
                        .asBitmap()
                        .load(entityDetail.getCover())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed cover load only closes the loading indicator; nothing
                                // is shared.
                                hintLoading();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                hintLoading();
                                if (isOnLine) {
                                    ShareUtils.wxShare(entityDetail.getName(), entityDetail.getName(), mContext, ToolsUtil.bmpToByteArray(resource, 127), "/pages/community/activity/info?fromshare=1&aid="+id);
                                } else {
                                    ShareUtils.wxShare(entityDetail.getName(), entityDetail.getName(), mContext, ToolsUtil.bmpToByteArray(resource, 127), "/pages/community/activity/offinfo?fromshare=1&aid="+id);
                                }
                                addScore = true;
                            }
                        });


                break;
            case 1:
                showLoading();
                Glide.with(mContext)
                        .asBitmap()
                        .apply(RequestOptions.overrideOf(500, 500))
                        .load(entityDetail.getCover())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hintLoading();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                hintLoading();
                                if (isOnLine) {
                                    ShareUtils.wxShare(entityDetail.getName(), entityDetail.getName(), mContext, true, Constant.ACTIVE_UP_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                                } else {
                                    ShareUtils.wxShare(entityDetail.getName(), entityDetail.getName(), mContext, true, Constant.ACTIVE_DOWN_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                                }
                                addScore = true;
                            }
                        });

                break;
            case 2:
                if (isOnLine) {
                    ShareUtils.doShareToQQ(mContext, entityDetail.getName(), Constant.ACTIVE_UP_DETAIL_SHARE + id, summary, entityDetail.getCover(), this, false);
                } else {
                    ShareUtils.doShareToQQ(mContext, entityDetail.getName(), Constant.ACTIVE_DOWN_DETAIL_SHARE + id, summary, entityDetail.getCover(), this, false);
                }
                break;
            case 3:
                if (isOnLine) {
                    ShareUtils.doShareToQQ(mContext, entityDetail.getName(), Constant.ACTIVE_UP_DETAIL_SHARE + id, summary, entityDetail.getCover(), this, true);
                } else {
                    ShareUtils.doShareToQQ(mContext, entityDetail.getName(), Constant.ACTIVE_DOWN_DETAIL_SHARE + id, summary, entityDetail.getCover(), this, true);
                }
                break;
        }
    }



    /**
     * QQ SDK callbacks for the shares started from onShareClick, each showing a success, failure
     * or cancel toast.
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

    int positionGz;

    /**
     * "SUBSCRIBE" or "EACH_OTHER" unfollows the post's author and any other type follows; the row
     * is kept in positionGz for the result callbacks.
     */
    @Override
    public void onCollection(String type, View v, int position) {
        positionGz = position;
        switch (type) {
            default:
                mPresenter.subscriberCircle(true, circleEentites.get(position).getUserSimpleInfo().getId());

                break;
            case "SUBSCRIBE":
            case "EACH_OTHER":
                mPresenter.subscriberCircle(false, circleEentites.get(position).getUserSimpleInfo().getId());
                break;
        }
    }

    /**
     * Opens the post detail with its row position and post id.
     */
    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
        intent.putExtra("INTENT_TYPE", "ACTIVE");
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_DATA", circleEentites.get(position).getId());
        startActivity(intent);
    }

    NoAnimImageDialog dialogs;
    NoAnimImageDialog dialogApply;

    /**
     * Shows the apply overlay until the user taps it; the tap sets a preference keyed by the class
     * name plus "apply", so later loads skip it.
     */
    private void showApplyYD() {
        boolean showByYD = PreferenceUtil.isShowByYD(ActiveDetailActivity.class.getName() + "apply");
        if (!showByYD) {
            ImageView view1 = (ImageView) dialogApply.mRootView.findViewById(R.id.img1);
            RelativeLayout rl = (RelativeLayout) dialogApply.mRootView.findViewById(R.id.rl);

            rl.setOnClickListener(v -> {
                if (dialogApply.isShowing()) {
                    dialogApply.dismiss();
                }
                PreferenceUtil.setShowByYD(ActiveDetailActivity.class.getName() + "apply");
            });
            if (!dialogApply.isShowing()) {
                dialogApply.show();
            }
        }

    }

    /**
     * Same pattern as showApplyYD, keyed by the class name alone and using the other overlay
     * dialog.
     */
    private void showYD() {
        boolean showByYD = PreferenceUtil.isShowByYD(ActiveDetailActivity.class.getName());
        if (!showByYD) {
            ImageView view1 = (ImageView) dialogs.mRootView.findViewById(R.id.img1);
            RelativeLayout rl = (RelativeLayout) dialogs.mRootView.findViewById(R.id.rl);

            rl.setOnClickListener(v -> {
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                }
                PreferenceUtil.setShowByYD(ActiveDetailActivity.class.getName());
            });
            if (!dialogs.isShowing()) {
                dialogs.show();
            }
        }


    }
}
