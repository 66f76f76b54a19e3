/*
 * Runs a video detail screen: it plays one video in a JZVideoCustom player backed by JZMediaExo,
 * shows the uploader, favorite and follow state, and lists the video's comments a page at a time.
 * It is the View half of VideoDetailPresenter. initView builds the adapter, dialogs and listeners
 * and attaches the presenter, and initData asks for the detail and the first comment page. The
 * presenter reads request parameters back through getters such as pageNum(), content() and
 * rootCommentId(), and reports results through the onSuccess… callbacks, which patch the shared
 * datas list and the views in place. Fields set before the comment dialog opens decide where a
 * posted comment is inserted. Sharing goes to WeChat and QQ through ShareUtils, and QQ results
 * come back through this class's IUiListener methods.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ralvetec.cymjoe.klez.CustomMedia.JZMediaExo;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CommentAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.DelVideoBean;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.contract.VideoDetailContract;
import com.ralvetec.cymjoe.klez.interests.MoreClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtSecondMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.VideoDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.JZVideoCustom;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.ralvetec.cymjoe.klez.widget.TalkDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the listener interfaces it hands out in initView and the share calls, so callbacks
 * from the adapter, scroll view, player, refresh layout, input field, share dialog and QQ SDK all
 * arrive on this one instance and work on its fields.
 */
public class VideoDetailActivity extends BaseMvpActivity<VideoDetailPresenter> implements VideoDetailContract.View, OnRefreshLoadMoreListener, TextView.OnEditorActionListener, OnTxtMsgClickListener, OnTxtSecondMsgClickListener, CommentAdapter.OnMenuClickListener, CustomScrollView.OnScrollListener, OnZanClickListener, RVBaseAdapter.OnItemClickListener, MoreClickListener, JZVideoCustom.OnStartClickListener, ShareMenuDialog.OnShareClickListener, ShareMenuDialog.OnBottomListener, IUiListener {
    /**
     * Player view; setUI gives it the video URL, and onSuccessForVideoDetail clicks its
     * startButton 200 ms later to begin playback without user input.
     */
    @BindView(R.id.jz)
    JZVideoCustom jz;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_zan_num2)
    TextView tvZanNum2;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_title_comment)
    TextView tvTitleComment;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.rv_talk)
    RecyclerView rvTalk;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_jubao)
    TextView tvJubao;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.ll_share_wx)
    LinearLayout llShareWx;

    /**
     * Comment input dialog, created once in initView; etTalk is looked up inside its root view
     * rather than in the activity layout.
     */
    TalkDialog dialogEt;
    CommentAdapter adapter;
    EditText etTalk;
    /**
     * Comment total shown in tvTitleComment and tvCount. It is taken from the server only for page
     * 1 and then moved by one on each local add or delete.
     */
    int talkNum;
    VideoEntity data;
    /**
     * 1-based page of comments to fetch. onLoadMore raises it before the request, onRefresh resets
     * it to 1, and onError takes back a failed load-more step.
     */
    int pageNum = 1;
    /**
     * True only while a load-more request is in flight, so onError knows whether pageNum has to be
     * rolled back.
     */
    boolean loadingMore;
    int pageSize = 10;
    /**
     * Reply target for the next posted comment. Both 0 means a top-level comment; clearStatus
     * zeroes them and onTalkClick sets both to the tapped comment's id. onSuccessAddCommit reads
     * the pair to choose where the new comment goes.
     */
    long rootCommentId = 0;
    long replyCommentId = 0;
    /**
     * Same list instance the CommentAdapter draws from, so each change made here has to be
     * followed by a notify call on adapter or the rows go stale.
     */
    List<CommentEntity> datas = new ArrayList<>();
    /**
     * Comment row captured when a delete is confirmed, so onSuccessForDelTalk can find it by
     * identity even if rows moved while the request ran.
     */
    private CommentEntity delTalk;
    /**
     * Index in datas of the top-level comment being replied to; only meaningful while
     * rootCommentId or replyCommentId is non-zero.
     */
    int talkParentPosition;
    /**
     * Top of the comment header, measured again on each scroll event.
     */
    int tvTitleCommentTop;
    /**
     * When true, the next comment page replaces datas instead of being appended. It starts true
     * for the first load and is set back to false once a page arrives.
     */
    boolean isRefresh = true;
    /**
     * Video id from the INTENT_ID extra, defaulting to 0 when absent; it is the id sent for the
     * detail, comments, view count, delete and complaint.
     */
    long id;
    /**
     * Position of this video in the caller's list, -1 when the extra is missing; a successful
     * delete reports it through EventBus only when it is 0 or more.
     */
    int position;
    ShareMenuDialog menuDialog;
    /**
     * Bottom rows of menuDialog, rebuilt in setUI. Index 0 is the favorite toggle and index 1 is
     * delete for the viewer's own video or complain otherwise; onBottomClick relies on that order.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    /**
     * Stays true until addTotalViews succeeds, so a failed view count is retried on the next start
     * click and a successful one is sent once per activity instance.
     */
    boolean isFirst = true;
    boolean isMine;
    /**
     * Video address used by share targets 1 to 3; empty until the detail arrives.
     */
    String url;
    /**
     * Page path shared to target 0; it embeds the video id, e.g. id 57 gives a path ending in
     * sid=57.
     */
    String smallUrl;


    /**
     * Id of the viewer's favorite record for this video, 0 when there is none; removing the
     * favorite sends this id.
     */
    long favoriteId;

    /**
     * Runs the delayed auto-start. Its pending callbacks are dropped in onDestroy.
     */
    Handler startHandler = new Handler();


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the active player when the screen leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending auto-start before releasing the players, so a late detail response
        // cannot start playback after teardown.
        startHandler.removeCallbacksAndMessages(null);
        Jzvd.releaseAllVideos();
    }

    @Override
    public int getLayoutId() {
        // Pan mode moves the window up instead of resizing it when the keyboard opens for the
        // comment dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView() {
        menuDialog = new ShareMenuDialog(mContext);
        // A missing extra yields 0, which is then used as the video id in every request.
        id = getIntent().getLongExtra("INTENT_ID", 0);

        position = getIntent().getIntExtra("INTENT_POSITION", -1);

        setStatusBarDarkIcon(true);
        // mPresenter is created and attached only here; initData and the click handlers all go
        // through it.
        mPresenter = new VideoDetailPresenter();
        mPresenter.attachView(this);
        // Turning off nested scrolling lets the list move together with the outer CustomScrollView
        // instead of scrolling on its own.
        rvTalk.setNestedScrollingEnabled(false);
        rvTalk.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter gets datas itself, so later changes to the list show up after a notify call.
        adapter = new CommentAdapter(mContext, datas, true);
        rvTalk.setAdapter(adapter);

        refresh.setOnRefreshLoadMoreListener(this);
        dialogEt = new TalkDialog(mContext, R.layout.dialog_no_pic);
        // Pressing the keyboard's send key in this field reaches onEditorAction, which posts the
        // comment.
        etTalk = dialogEt.mRootView.findViewById(R.id.et_talk);
        etTalk.setOnEditorActionListener(this);
        adapter.setOnTxtMsgClickListener(this);
        adapter.setOnTxtSecondMsgClickListener(this);
        adapter.setOnMenuClickListener(this);
        adapter.setOnZanClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setMoreClickListener(this);
        scroll.setListener(this);
        jz.setOnStartClickListener(this);
        ToolsUtil.closeDefaultAnimator(rvTalk);
        imgRight.setVisibility(View.GONE);
        // Keeps the list from taking focus when its data changes, which would otherwise make the
        // outer scroll view jump to it.
        rvTalk.setFocusable(false);
        rvTalk.setFocusableInTouchMode(false);
        url = "";
        // The page path is fixed here from the intent id; the detail response changes only url.
        smallUrl = "/pages/consultvideo/index/index?type=share&" +
                "sid=" + id;
    }

    @Override
    public void initData() {
        // Both requests run side by side, and their results may come back in either order through
        // onSuccessForVideoDetail, onSuccessForComment and onSuccessForTalkNum.
        mPresenter.getVideoDetail();
        mPresenter.getTalkData();
    }


    @Override
    public void onError(Throwable throwable) {
        // Undoes the increment from onLoadMore, e.g. a failed fetch of page 3 leaves pageNum at 2
        // so the next pull asks for page 3 again; page 1 is never lowered.
        if (loadingMore && pageNum > 1) pageNum--;
        // Stops both refresh and load-more spinners whatever request failed.
        finishAll();
    }


    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the player handles the back key itself, for example to leave full screen, the
            // activity is not closed.
            if (Jzvd.backPress()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets the input and reply target so the next comment is top-level; callers run it before
     * opening the dialog so an earlier reply target is not reused.
     */
    private void clearStatus() {
        etTalk.setText("");
        rootCommentId = 0;
        replyCommentId = 0;
        talkParentPosition = 0;
    }

    /**
     * Central click handler; several branches read data, so they rely on the detail response
     * having already arrived.
     */
    @OnClick({R.id.img_back, R.id.img_right, R.id.tv_delete, R.id.ll_follow, R.id.ll_talk, R.id.tv_jubao, R.id.tv_zan_num, R.id.tv_zan_num2, R.id.tv_count, R.id.ll_share_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                if (!menuDialog.isShowing()) {
                    menuDialog.show();
                }
                break;
            case R.id.ll_follow:
                //关注 取消关注
                if (ToolsUtil.isLogin(mContext)) {
                    // Server-bound actions here all stop when ToolsUtil.isLogin(mContext) returns
                    // true.
                    return;
                }
                // SUBSCRIBE and EACH_OTHER lead to an unsubscribe; any other status, including the
                // empty string written by OnSubscriberCancel, leads to a subscribe.
                switch (data.getSubscribeStatus()) {
                    case "SUBSCRIBE":
                    case "EACH_OTHER":
                        mPresenter.subscriber(false, data.getUserId());
                        break;
                    default:
                        mPresenter.subscriber(true, data.getUserId());
                        break;
                }
                break;
            case R.id.tv_delete:
                // The button's text picks the action: setUI writes 删除 (delete) for the viewer's
                // own video and 投诉 (complain) otherwise, so changing those labels changes what
                // this button does.
                if (tvDelete.getText().toString().trim().equals("删除")) {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("是否删除？");
                    TextView tvDo = dialog.getTvDo();
                    tvDo.setText("删除");
                    tvDo.setTextColor(getResources().getColor(R.color.color_5f));
                    dialog.getTvCancel().setTextColor(getResources().getColor(R.color.main_color));
                    tvDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The outcome arrives in onSuccessForDel, which closes the screen.
                            mPresenter.del();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (tvDelete.getText().toString().trim().equals("投诉")) {
                    //去投诉页面
                    if (ToolsUtil.isLogin(mContext)) {
                        return;
                    }
                    // Opens the feedback screen with the video id and the video feedback type.
                    ToolsUtil.startToFeed(mContext, "FEED_TYPE_VIDEO", id);
                }
                break;
            case R.id.tv_jubao:
                //去投诉页面
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                // Same complaint path as the complain label on tv_delete.
                ToolsUtil.startToFeed(mContext, "FEED_TYPE_VIDEO", id);
                break;
            case R.id.ll_talk:
                // Runs before the login check, so the reply target is reset even when the dialog
                // does not open.
                clearStatus();
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                if (!dialogEt.isShowing()) {
                    dialogEt.show();
                }
                break;
            case R.id.tv_zan_num:
            case R.id.tv_zan_num2:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }

                // A favorite id of 0 adds a favorite; otherwise the record held in favoriteId is
                // removed. Both values come from the detail and are updated together on a
                // successful add.
                if (data.getFavoriteId() == 0) {
                    mPresenter.addFavorite();
                } else {
                    List<Long> list = new ArrayList<>();
                    list.add(favoriteId);
                    mPresenter.delFavorite(list);
                }

                break;
            case R.id.ll_share_wx:
                // Sharing needs the detail and a cover image; without either the tap does nothing.
                if (data == null) return;
                if (ToolsUtil.isEmpty(data.getCover())) return;
                showLoading();
                // Loads the cover as a bitmap capped at 500 by 500 to use as the share thumbnail;
                // the loading indicator stays up until the load succeeds or fails.
                Glide.with(mContext)
                        .asBitmap()//强制Glide返回一个Bitmap对象
                        .load(data.getCover())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hintLoading();

                                        // The shared page path carries the id from the detail
                                        // response.
                                        String path = "/pages/index/index?id=" + data.getId();

                                        ShareUtils.wxShare(data.getTitle(), "",
                                                mContext, ToolsUtil.bmpToByteArray(resource, 127), path);
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed cover load only clears the loading indicator; nothing
                                // is shared.
                                hintLoading();
                            }
                        });
                break;
        }
    }

    @Override
    public void onSuccessZan(int zanPosition) {
        // Updates the like count locally instead of reloading the page. zanPosition is the row
        // the like was sent for.
        datas.get(zanPosition).setAlreadyThumbsUp(true);
        int countOfThumbsUp = datas.get(zanPosition).getCountOfThumbsUp();
        // Raises the stored count by one instead of reading a fresh value, e.g. 4 likes become 5.
        countOfThumbsUp++;
        datas.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public void onCancelZan(int zanPosition) {
        // Mirror of onSuccessZan: clears the liked flag and lowers the count by one, e.g. 5
        // becomes 4, then redraws only that row.
        datas.get(zanPosition).setAlreadyThumbsUp(false);
        int countOfThumbsUp = datas.get(zanPosition).getCountOfThumbsUp();
        countOfThumbsUp--;
        datas.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public String type() {
        // Content type the presenter sends with requests from this screen.
        return "VIDEO_INFO";
    }

    @Override
    public String commentType() {
        // Comment type, also passed on to CommentDetailActivity.
        return "VIDEO_INFO";
    }


    @Override
    public void onAddFavoriteSuccess(long newFavoriteId) {
        // Keeps the new record id so a later removal can name it, then marks menu row 0 as checked
        // and redraws the dialog rows.
        favoriteId = newFavoriteId;
        menuData.get(0).setCheck(true);
        menuDialog.setBottomData(menuData);
        // Count moves locally by one, e.g. 12 becomes 13, and both count views get the new value.
        data.setTotalFavorite(data.getTotalFavorite() + 1);
        data.setFavoriteId(favoriteId);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_xin_hong);
        tvZanNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvZanNum2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tvZanNum.setText("" + data.getTotalFavorite());
        tvZanNum2.setText("" + data.getTotalFavorite());
        showToast(getResources().getString(R.string.string_sccg));
    }

    @Override
    public void onDelFavoriteSuccess() {
        menuData.get(0).setCheck(false);
        // Lowers the count by one and sets the detail's favorite id to 0 so the next tap on the
        // count adds again.
        data.setTotalFavorite(data.getTotalFavorite() - 1);
        data.setFavoriteId(0);
        tvZanNum.setText("" + data.getTotalFavorite());
        tvZanNum2.setText("" + data.getTotalFavorite());
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_xin_huise);
        tvZanNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvZanNum2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Pushes the unchecked row 0 back into the dialog.
        menuDialog.setBottomData(menuData);
        showToast(getResources().getString(R.string.string_qxsc));
    }

    @Override
    public void onSuccessForDelTalk(String entity, int position) {
        // Looks up the deleted comment's current index, since rows may have shifted after delTalk
        // was sent. It removes only a top-level row.
        int index = delTalk != null ? datas.indexOf(delTalk) : -1;
        // Does nothing when no delete is pending or the row is already gone, e.g. after a refresh
        // replaced datas.
        if (index < 0) {
            return;
        }
        datas.remove(index);
        delTalk = null;
        adapter.notifyItemRemoved(index);
        // Comment total goes down by one, e.g. 全部评论（8） becomes 全部评论（7）.
        talkNum--;
        tvTitleComment.setText("全部评论（" + talkNum + "）");
        tvCount.setText(ToolsUtil.intToString(talkNum));
        // The empty placeholder shows once the last row has been removed.
        if (datas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public String content() {
        // Text of the comment being posted, trimmed; the presenter reads it when the send action
        // fires.
        return etTalk.getText().toString().trim();
    }

    @Override
    public long replyCommentId() {
        return replyCommentId;
    }

    @Override
    public long rootCommentId() {
        return rootCommentId;
    }

    @Override
    public void onSuccessAddCommit(CommentEntity entity) {
        // Empties the field and raises the total by one before deciding where the new comment
        // goes.
        etTalk.setText("");
        showToast("评论成功");
        talkNum++;
        tvTitleComment.setText("全部评论（" + talkNum + "）");
        tvCount.setText(ToolsUtil.intToString(talkNum));
        if (dialogEt.isShowing()) {
            dialogEt.dismiss();
        }
        // Three cases: both ids 0 puts a new top-level row at index 0; a root id with no reply id
        // appends a child to the row at talkParentPosition; otherwise the child is also appended
        // there but marked as a reply to another comment.
        if (rootCommentId == 0 && replyCommentId == 0) {
            CommentEntity.UserSimpleInfoBean userSimpleInfo = new CommentEntity.UserSimpleInfoBean();
            // The server response does not carry the author here, so the stored user's id, head
            // image and name are filled in for display, and the creation time is taken from the
            // local clock.
            userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
            entity.setUserSimpleInfo(userSimpleInfo);
            entity.setCreateTime(System.currentTimeMillis());
            datas.add(0, entity);
            // Scrolls to just below the player so the top of the comment list is in view.
            scroll.scrollTo(0, jz.getBottom());
            adapter.notifyItemInserted(0);
        } else if (rootCommentId != 0 && replyCommentId == 0) {
            // A parent with no children gets a new list before the reply is added.
            List<CommentEntity.ChildBean> child = datas.get(talkParentPosition).getChild();
            if (child == null) {
                child = new ArrayList<>();
            }
            CommentEntity.ChildBean reply = new CommentEntity.ChildBean();
            CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
            reply.setContent(entity.getContent());
            userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
            reply.setCreateTime(System.currentTimeMillis());
            reply.setUserSimpleInfo(userSimpleInfo);
            reply.setId(entity.getId());
            child.add(reply);
            // The parent row is redrawn rather than inserted, because replies live inside their
            // parent's child list.
            datas.get(talkParentPosition).setChild(child);
            scroll.scrollTo(0, jz.getBottom());
            adapter.notifyItemChanged(talkParentPosition);
        } else {
            List<CommentEntity.ChildBean> child = datas.get(talkParentPosition).getChild();
            if (child == null) {
                child = new ArrayList<>();
            }
            CommentEntity.ChildBean reply = new CommentEntity.ChildBean();
            CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
            reply.setContent(entity.getContent());
            userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
            reply.setUserSimpleInfo(userSimpleInfo);
            reply.setId(entity.getId());

            CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserSimpleInfo = new CommentEntity.ChildBean.ReplyUserSimpleInfoBean();
            // Looks for the comment being answered among the parent's children to copy its author
            // as the reply target.
            for (int i = 0; i < child.size(); i++) {
                if (replyCommentId == child.get(i).getId()) {
                    replyUserSimpleInfo.setId(child.get(i).getUserSimpleInfo().getId());
                    replyUserSimpleInfo.setHeadImg(child.get(i).getUserSimpleInfo().getHeadImg());
                    replyUserSimpleInfo.setName(child.get(i).getUserSimpleInfo().getName());
                    reply.setReplyCommentId(child.get(i).getReplyCommentId());
                }
            }
            // When no child matched, its head image stays empty and the parent comment's author is
            // used instead, e.g. a reply whose id is the parent's own id.
            if (ToolsUtil.isEmpty(replyUserSimpleInfo.getHeadImg())) {
                replyUserSimpleInfo.setId(datas.get(talkParentPosition).getUserSimpleInfo().getId());
                replyUserSimpleInfo.setHeadImg(datas.get(talkParentPosition).getUserSimpleInfo().getHeadImg());
                replyUserSimpleInfo.setName(datas.get(talkParentPosition).getUserSimpleInfo().getName());
            }

            reply.setCreateTime(System.currentTimeMillis());

            reply.setReplyUserSimpleInfo(replyUserSimpleInfo);
            // Records which comment this reply answers, set after the child search.
            reply.setReplyCommentId(replyCommentId);
            child.add(reply);
            datas.get(talkParentPosition).setChild(child);
            scroll.scrollTo(0, jz.getBottom());
            LogUtil.d("MMDASDAS", GsonUtils.toJsonString(child) + "\n" + replyCommentId);
            adapter.notifyItemChanged(talkParentPosition);
        }

        // Hides the empty placeholder once any row exists.
        if (datas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccessForDel(String entity) {
        // Tells the list that opened this screen which row to drop, then closes.
        if (position >= 0) {
            EventBus.getDefault().post(new DelVideoBean(position));
        }
        finish();
    }


    @Override
    public void OnSubscriberCancel() {
        // Clears the status so setType shows the default not-following look, and lowers the fan
        // count by one.
        data.setSubscribeStatus("");
        setType("");
        data.setFansCount(data.getFansCount() - 1);
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        // Stores the status the server returned, which may be SUBSCRIBE or EACH_OTHER, and raises
        // the fan count by one.
        data.setSubscribeStatus(subscribeStatus);
        data.setFansCount(data.getFansCount() + 1);
        setType(subscribeStatus);
    }


    @Override
    public void onSuccessForVideoDetail(VideoEntity entity) {
        // Detail responses from a pull-to-refresh come through here as well, so the whole header
        // is rebuilt and the auto-start runs again.
        this.data = entity;
        // The link that share targets 1 to 3 send: the video's own address.
        url = entity.getVideoUrl();
        setUI();
        // Clicks the start button after 200 ms instead of at once, giving the player time after
        // setUp.
        startHandler.postDelayed(() -> {
            jz.startButton.performClick();
        }, 200);
    }

    private void setUI() {

        // True when the uploader's id equals the stored user's id; it decides the second menu row
        // and what onBottomClick does.
        isMine = data.getUserId() == PreferenceUtil.getUserEntity().getId();

        favoriteId = data.getFavoriteId();
        // Clears old rows first so a refresh does not add duplicate entries.
        if (menuData.size() > 0) {
            menuData.clear();
        }
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));

        isMine = data.getUserId() == PreferenceUtil.getUserEntity().getId();
        if (isMine) {
            menuData.add(new ShareMenuData(getResources().getString(R.string.string_delete), R.mipmap.ic_tanceng_shanchu));
        } else {
            menuData.add(new ShareMenuData(getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        }

        menuDialog.setOnShareClickListener(this);
        menuDialog.setOnBottomListener(this);


        // A favorite id of 0 shows the grey heart; otherwise the heart is red and menu row 0
        // starts checked.
        if (favoriteId == 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_xin_huise);
            tvZanNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvZanNum2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        } else {
            menuData.get(0).setCheck(true);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_xin_hong);
            tvZanNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvZanNum2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        menuDialog.setBottomData(menuData);
        tvTitle.setText("视频详情");
        // Hands the player the video address with JZMediaExo as the engine.
        jz.setUp(data.getVideoUrl(), "", 0, JZMediaExo.class);
        imgUserIcon.setImgHead(data.getHeadImg());
        tvUsername.setText(data.getUserName());
        tvVideoTitle.setText(data.getTitle());
        // Line holds the formatted view count, the word for viewers, three spaces, then the
        // creation time formatted by DateUtils.
        tvMsg.setText(ToolsUtil.intToString(data.getTotalViews()) + "人观看" + "   " + DateUtils.getDateForLong5Time(data.getCreateTime()));
        tvZanNum.setText(" " + ToolsUtil.intToString(data.getTotalFavorite()));
        tvZanNum2.setText(" " + ToolsUtil.intToString(data.getTotalFavorite()));
        tvTime.setText("粉丝 " + ToolsUtil.intToString(data.getFansCount()));
        jz.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext)
                .load(data.getCover())
                .into(jz.thumbImageView);
        // On the viewer's own video the follow button turns INVISIBLE, keeping its space, and the
        // side button reads delete; for others it reads complain.
        if (data.getUserId() == PreferenceUtil.getUserEntity().getId()) {
            llFollow.setVisibility(View.INVISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText("删除");
        } else {
            tvDelete.setVisibility(View.VISIBLE);
            llFollow.setVisibility(View.VISIBLE);
            tvDelete.setText("投诉");
        }
        setType(data.getSubscribeStatus());

        //隐私控制 0 转码中 -1 屏蔽
        if (data.getFlgPublish() == 1) {
            // Publish flag 1 hides the banner, 0 shows the transcoding notice, -1 shows the
            // violation notice; any other value leaves the banner as it was.
            tvBlack.setVisibility(View.GONE);

        } else if (data.getFlgPublish() == 0) {
            tvBlack.setVisibility(View.VISIBLE);
            tvBlack.setText("为了更佳的观看体验，此视频正在转码中\n\n如果遇到不能正常播放的情况，请下拉刷新");

        } else if (data.getFlgPublish() == -1) {
            tvBlack.setVisibility(View.VISIBLE);
            tvBlack.setText("涉嫌违规内容");

        }
    }

    /**
     * Draws the follow button from a status string: grey outline for SUBSCRIBE or EACH_OTHER, red
     * outline for anything else.
     */
    private void setType(String type) {
        switch (type) {
            case "SUBSCRIBE":
                llFollow.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgFollow.setImageResource(R.mipmap.ic_yitianjia);
                tvFollow.setText(getResources().getString(R.string.string_gz));
                tvFollow.setTextColor(getResources().getColor(R.color.color_a0));
                break;
            case "EACH_OTHER":
                llFollow.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgFollow.setImageResource(R.mipmap.ic_huguan);
                tvFollow.setText(getResources().getString(R.string.string_hg));
                tvFollow.setTextColor(getResources().getColor(R.color.color_a0));
                break;
            default:
                llFollow.setBackground(getResources().getDrawable(R.drawable.rec_14_red_stroke));
                imgFollow.setImageResource(R.mipmap.ic_tianjia);
                tvFollow.setText(getResources().getString(R.string.string_gz));
                tvFollow.setTextColor(getResources().getColor(R.color.color_gz_red));
                break;
        }
    }


    @Override
    public int pageNum() {
        // Read by the presenter when it builds the comment page request.
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public long videoId() {
        return id;
    }

    @Override
    public void onSuccessForComment(List<CommentEntity> entities) {
        // On a refresh the old rows are dropped only when the new page arrives, so the list stays
        // filled while the request runs.
        if (isRefresh) {
            if (datas.size() > 0) {
                datas.clear();
            }
            isRefresh = false;
        }
        // Spinners stop before the new rows are added.
        finishAll();

        // Rows are appended, so load-more pages follow the ones already shown.
        datas.addAll(entities);
        adapter.notifyDataSetChanged();
        if (datas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessForTalkNum(int totalCount) {

        // Takes the server total only for page 1; later pages leave the local count alone.
        if (pageNum == 1) {
            talkNum = totalCount;
            tvTitleComment.setText("全部评论（" + totalCount + "）");
            tvCount.setText(ToolsUtil.intToString(talkNum));
        }
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public void onScroll(int scrollY) {
        // Refreshes the stored header position on each scroll event.
        tvTitleCommentTop = tvTitleComment.getTop();
    }


    /**
     * Clears the load-more flag and stops both spinners; the null check keeps it working if the
     * view is no longer bound.
     */
    private void finishAll() {
        loadingMore = false;
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page and marks a load-more so onError can undo the step, e.g. page 2
        // becomes 3.
        pageNum++;
        isRefresh = false;
        loadingMore = true;
        mPresenter.getTalkData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 1 and marks a refresh so the coming page replaces the list, then
        // reloads the detail too.
        pageNum = 1;
        isRefresh = true;
        mPresenter.getTalkData();
        mPresenter.getVideoDetail();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                // Posting reads content(), rootCommentId() and replyCommentId() from this view;
                // returning false leaves the editor's default handling in place.
                mPresenter.addTalk();
                break;
        }
        return false;
    }


    @Override
    public void onTxtMsgClick(int position, View view, long id) {
        // A tap on a comment's text opens the same action sheet as a tap on the row.
        showDialog(view, position);
    }

    @Override
    public void onTalkClick(int id, View view, int position) {
        // Sets root and reply to the same comment id and remembers its row, so onSuccessAddCommit
        // appends the reply under that row.
        clearStatus();
        rootCommentId = id;
        replyCommentId = id;
        talkParentPosition = position;
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    /**
     * Opens the feedback screen for one comment using the comment feedback type.
     */
    @Override
    public void onMenuClick(int id, View view) {
        //去投诉页面
        ToolsUtil.startToFeed(mContext, "FEED_TYPE_TALK", id);
    }

    @Override
    public void onDelClick(final int id, View view, final int position) {
        final CustomDialog dialog = new CustomDialog(mContext);
        TextView tvDo = dialog.getTvDo();
        dialog.setTitle("是否删除？");
        tvDo.setText("删除");
        tvDo.setTextColor(getResources().getColor(R.color.color_gz_red));
        tvDo.setOnClickListener(view1 -> {
            delTalk = datas.get(position);
            mPresenter.delTalk(id, position);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onTxtSecondMsgClick(int position, View view, long secondId, long id) {
        //二条评论
        Intent intent = new Intent(mContext, CommentDetailActivity.class);
        // Opens the reply thread, passing the video id, the number of loaded children, the root
        // comment id, the comment type and the whole row as JSON.
        intent.putExtra("INTENT_DATA_ID", this.id);
        intent.putExtra("INTENT_NUM", datas.get(position).getChild().size());
        intent.putExtra("INTENT_ROOT_RECOMMEND_ID", id);
        intent.putExtra("INTENT_TYPE", commentType());
        intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(datas.get(position)));
        startActivity(intent);
    }

    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        // Likes are blocked when ToolsUtil.isLogin(mContext) returns true.
        if (ToolsUtil.isLogin(mContext)) {
            return;
        }
        // An already liked row sends a cancel; otherwise a like. The row index goes along so the
        // result callback can update that row.
        if (isThumbsUp) {
            mPresenter.thumbsUpCancel(datas.get(position).getId(), "VIDEO_INFO", position);
        } else {
            mPresenter.thumbsUpAdd(datas.get(position).getId(), "VIDEO_INFO", position);
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        showDialog(v, position);
    }

    /**
     * Builds an action sheet: reply, copy and delete when the stored user wrote the comment,
     * reply, copy and complain otherwise. The tap handler compares the chosen text with literal
     * labels, so it depends on those string resources having exactly those texts.
     */
    private void showDialog(final View v, final int position) {
        if (ToolsUtil.isLogin(mContext)) {
            return;
        }
        List<TieBean> tieBeans;
        long id = PreferenceUtil.getUserEntity().getId();
        if (id == datas.get(position).getUserSimpleInfo().getId()) {
            tieBeans = new ArrayList<>();
            tieBeans.add(new TieBean(getString(R.string.string_hf)));
            tieBeans.add(new TieBean(getString(R.string.string_copy)));
            tieBeans.add(new TieBean(getString(R.string.string_delete)));
        } else {
            tieBeans = new ArrayList<>();
            tieBeans.add(new TieBean(getString(R.string.string_hf)));
            tieBeans.add(new TieBean(getString(R.string.string_copy)));
            tieBeans.add(new TieBean(getString(R.string.string_ts)));
        }

        DialogUIUtils.showSheet(mContext, tieBeans, getResources().getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int index) {
                switch (text.toString()) {
                    case "回复":
                        // Comment ids are cast from long to int before being passed on.
                        onTalkClick((int) datas.get(position).getId(), v, position);
                        break;
                    case "投诉":
                        onMenuClick((int) datas.get(position).getId(), v);
                        break;
                    case "转发":
                        Intent intent = new Intent(mContext, ForwardActivity.class);
                        startActivity(intent);
                        break;
                    case "删除":
                        onDelClick((int) datas.get(position).getId(), v, position);
                        break;
                    case "复制":
                        // Copies the comment text and confirms with a toast.
                        ToolsUtil.copy(mContext, datas.get(position).getContent());
                        showToast("复制成功");
                        break;
                }

            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    @Override
    public void onMoreClick(View view, long id, int position) {
        // Same navigation as onTxtSecondMsgClick, reached from the adapter's more control.
        Intent intent = new Intent(mContext, CommentDetailActivity.class);
        intent.putExtra("INTENT_DATA_ID", this.id);
        intent.putExtra("INTENT_NUM", datas.get(position).getChild().size());
        intent.putExtra("INTENT_ROOT_RECOMMEND_ID", id);
        intent.putExtra("INTENT_TYPE", commentType());
        intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(datas.get(position)));
        startActivity(intent);
    }

    @Override
    public void onStartClick() {
        if (isFirst) {
            HomeApi.getInstance().addTotalViews(id, new HttpObserver<String>() {
                @Override
                public void onSuccess(String value) {
                    isFirst = false;
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
    }

    @Override
    public void onShareClick(int position, View view) {
        // Share targets by position: 0 and 1 go to WeChat with the cover as thumbnail, 0 with the
        // page path and 1 with url; 2 and 3 go to QQ with url and the cover address, differing
        // only in the last flag.
        String msg = data.getTitle();
        switch (position) {
            case 0:
                Glide.with(mContext)
                        .asBitmap()//强制Glide返回一个Bitmap对象
                        .load(data.getCover())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hintLoading();
                                        ShareUtils.wxShare(msg, msg, mContext, ToolsUtil.bmpToByteArray(resource, 127), smallUrl);
                                    }
                                });
                            }
                        });
                break;
            case 1:
                Glide.with(mContext)
                        .asBitmap()//强制Glide返回一个Bitmap对象
                        .load(data.getCover())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                VideoDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hintLoading();
                                        ShareUtils.wxShare(msg, msg, mContext, true, url, ToolsUtil.bmpToByteArray(resource, 127));
                                    }
                                });
                            }
                        });

                break;
            case 2:
                // Passes this activity as the QQ listener, so the result ends up in onComplete,
                // onError or onCancel.
                ShareUtils.doShareToQQ(mContext, getResources().getString(R.string.app_name), url, msg, data.getCover(), this, false);

                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, getResources().getString(R.string.app_name), url, msg, data.getCover(), this, true);
                break;
        }
    }

    @Override
    public void onBottomClick(int position, View view) {
        switch (position) {
            case 0:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                // The row's checked flag mirrors the favorite state set in setUI and the favorite
                // success callbacks.
                if (menuData.get(position).isCheck()) {
                    List<Long> list = new ArrayList<>();
                    list.add(favoriteId);
                    mPresenter.delFavorite(list);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case 1:
                if (isMine) {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("是否删除？");
                    TextView tvDo = dialog.getTvDo();
                    tvDo.setText("删除");
                    tvDo.setTextColor(getResources().getColor(R.color.color_5f));
                    dialog.getTvCancel().setTextColor(getResources().getColor(R.color.main_color));
                    tvDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same delete flow as the delete label on tv_delete.
                            mPresenter.del();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToolsUtil.startToFeed(mContext, "FEED_TYPE_VIDEO", id);
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the QQ SDK with this listener, before the explicit
        // check on QQ share result codes.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);

        // QQ share results
        if (requestCode == Constants.REQUEST_API) {
            // Only QQ, Qzone or old-style share result codes are handed to the SDK a second time.
            if (resultCode == Constants.REQUEST_QQ_SHARE ||
                    resultCode == Constants.REQUEST_QZONE_SHARE ||
                    resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    @Override
    public void onComplete(Object o) {
        // QQ share finished: shows the share-success string.
        showToast(getResources().getString(R.string.string_fxcg));
    }

    @Override
    public void onError(UiError uiError) {
        // QQ share failed: shows the share-failure string.
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        // QQ share cancelled: shows the cancel string.
        showToast(getResources().getString(R.string.string_qxfx));
    }


}
