/*
 * Shows one circle post (CircleEntity) with its author, text, media, like, favorite and follow
 * state, and a paged comment list below it. initView reads the intent extras and wires the comment
 * adapter, scroll view, input dialog and load-more listener. initData builds the bottom menu and
 * asks the presenter for the post and the first comment page. The presenter pulls its parameters
 * back through the View getters (dataId, pageNum, pageSize, content, rootCommentId,
 * replyCommentId) and answers through the on... callbacks, which mutate entities, data and the
 * widgets. onDestroy and onSuccessForDelCircle post EventBus events tagged with itemPosition.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CommentAdapter;
import com.ralvetec.cymjoe.klez.adapter.GridPicAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.DelActiveDynamicBean;
import com.ralvetec.cymjoe.klez.bean.FinishCircleBean;
import com.ralvetec.cymjoe.klez.bean.RefreshCircleItem;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.DynamicDetailContract;
import com.ralvetec.cymjoe.klez.interests.MoreClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtSecondMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.DynamicDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.ralvetec.cymjoe.klez.widget.TalkDialog;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 圈子动态 详情
 */
public class DynamicDetailActivity extends BaseMvpActivity<DynamicDetailPresenter> implements DynamicDetailContract.View, CustomScrollView.OnScrollChangeListener, TextView.OnEditorActionListener, CommentAdapter.OnMenuClickListener, ShareMenuDialog.OnBottomListener, MoreClickListener, OnZanClickListener, ShareMenuDialog.OnShareClickListener, OnLoadMoreListener, IUiListener, OnTxtSecondMsgClickListener, OnTxtMsgClickListener, CustomScrollView.OnScrollListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rv_middle)
    RecyclerView rvMiddle;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_title_comment)
    TextView tvTitleComment;
    @BindView(R.id.rv_talk)
    RecyclerView rvTalk;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.img_zan)
    ImageView imgZan;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_talk_bottom)
    LinearLayout llTalkBottom;
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_share_wx)
    LinearLayout llShareWx;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Row index received as INTENT_POSITION. It is echoed in every EventBus event posted here and
     * passed on to ActiveDetailActivity.
     */
    private int itemPosition;
    /**
     * Backed by the entities list itself, so list edits must be followed by the matching notify
     * call on this adapter.
     */
    CommentAdapter adapter;
    TalkDialog dialogEt;
    ShareMenuDialog menuDialog;
    EditText etTalk;
    /**
     * Starts as favoriteId != 0 in setData and is then flipped only by the favorite success
     * callbacks. It picks the request sent from ll_collection and is reported in onDestroy.
     */
    boolean isCollection;
    boolean isZan;
    /**
     * Refreshed from the header's getTop on every scroll and again just before a new top-level
     * comment is inserted, then used as the scrollTo target.
     */
    private int tvTitleCommentTop;
    /**
     * Shared list that the adapter renders. Positions delivered by adapter callbacks index
     * straight into it, and pages are appended to it in load order.
     */
    List<CommentEntity> entities = new ArrayList<>();
    /**
     * The comment picked in onDelClick. It is kept as an object reference, so onSuccessForDelTalk
     * can find it again with indexOf even if rows moved in between.
     */
    private CommentEntity delTalk;
    /**
     * One-based page number read by the presenter through pageNum(). onLoadMore raises it before
     * the request, and an empty later page or an error lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Comment total shown in the header. onSuccessForNum sets it from the server, and local add
     * and delete adjust it by one.
     */
    int talkNum;
    /**
     * Bottom menu rows whose indexes onBottomClick switches on: 0 is favorite (it has a checked
     * icon), 1 opens the feed screen, and 2, the delete row, is appended only when the viewer owns
     * the post.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    /**
     * Read from INTENT_CLICK, default false. When true, tapping the avatar does nothing.
     */
    private boolean cannotClick;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter has to be attached before initData issues getData and getTalkData.
        mPresenter = new DynamicDetailPresenter();
        mPresenter.attachView(this);
        // Post id. It falls back to 0 when the extra is missing, and dataId() returns it.
        id = getIntent().getLongExtra("INTENT_DATA", 0);
        itemPosition = getIntent().getIntExtra("INTENT_POSITION", 0);
        // May be null. onSuccessForDelCircle maps null or empty to "0" before choosing an event.
        category = getIntent().getStringExtra("INTENT_TYPE");
        tvTitle.setText(getResources().getString(R.string.string_dtxq));
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.ic_gengduo);

        rvTalk.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, the list scrolls as part of the CustomScrollView instead of
        // on its own.
        rvTalk.setNestedScrollingEnabled(false);
        adapter = new CommentAdapter(mContext, entities);
        adapter.setOnMenuClickListener(this);
        adapter.setMoreClickListener(this);
        adapter.setOnZanClickListener(this);
        adapter.setOnTxtSecondMsgClickListener(this);
        adapter.setOnTxtMsgClickListener(this);
        rvTalk.setAdapter(adapter);
        scroll.setOnScrollChangeListener(this);
        scroll.setListener(this);
        dialogEt = new TalkDialog(mContext, R.layout.dialog_no_pic);
        // The input field lives inside the dialog's root view. content() reads and trims it when
        // the presenter sends a comment.
        etTalk = dialogEt.mRootView.findViewById(R.id.et_talk);
        etTalk.setOnEditorActionListener(this);
        refresh.setOnLoadMoreListener(this);
        // Pull-to-refresh is switched off, so the layout is used only for load-more paging.
        refresh.setEnableRefresh(false);
        // Keeping the comment list out of focus stops it from taking focus inside the scroll view.
        rvTalk.setFocusableInTouchMode(false);
        rvTalk.setFocusable(false);
        cannotClick = getIntent().getBooleanExtra("INTENT_CLICK", false);
    }

    @Override
    public void initData() {
        // menuDialog and the first two menuData rows must exist before setData runs, because
        // setData appends to menuData and calls setBottomData.
        menuDialog = new ShareMenuDialog(mContext);
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        menuDialog.setBottomData(menuData);
        menuDialog.setOnBottomListener(this);
        menuDialog.setOnShareClickListener(this);
        // getData leads to onSuccessForData and then setData. getTalkData fetches page pageNum of
        // comments into onSuccessGetData.
        mPresenter.getData();
        mPresenter.getTalkData();
    }

    /**
     * Null until the post arrives. Click handlers that read it check for null first, except
     * rl_video.
     */
    CircleEntity data;

    /**
     * Fills the header from the loaded post and derives isCollection and isZan from favoriteId and
     * thumbsUpId, where 0 means not set. The menu's delete row and the follow button depend on
     * whether the author's id equals the logged-in user's id.
     */
    private void setData(CircleEntity data) {
        this.data = data;
        // The row appended here becomes index 2, which onBottomClick maps to deleteThis.
        if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
            menuData.add(new ShareMenuData(getResources().getString(R.string.string_delete), R.mipmap.ic_tanceng_shanchu));
            menuDialog.setBottomData(menuData);
        }
        favoriteId = data.getFavoriteId();
        // Stores the author's follow status in the type field and styles the follow button from
        // it.
        type = data.getUserSimpleInfo().getSubscribeStatus();
        setType(type);
        imgUserIcon.setImgHead(data.getUserSimpleInfo().getHeadImg());
        tvUsername.setText(data.getUserSimpleInfo().getName());


        // With no activity name, the plain content is shown, or the view is hidden when the
        // content is empty. Otherwise the tag is prepended and made clickable. For example,
        // activity "Run" and content "today" give "#Run#today", with "#Run#" colored and linked.
        if (ToolsUtil.isEmpty(data.getActivityName())) {
            if (ToolsUtil.isEmpty(data.getContent())) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(data.getContent());
            }
        } else {


            String activityTag = "#" + data.getActivityName() + "#";
            String fullText = activityTag + data.getContent();
            ToolsUtil.matcherSearchText(tvMsg, fullText, activityTag, new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_xyys));
                }


                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, ActiveDetailActivity.class);
                    intent.putExtra("INTENT_ID", data.getActivityId());
                    intent.putExtra("INTENT_POSITION", itemPosition);
                    // The detail screen opens only when ToolsUtil.isFastClick returns true.
                    if (ToolsUtil.isFastClick())
                        startActivity(intent);
                }
            });
        }


        // The video URL is loaded into imgVideo as a still image. The video block shows only when
        // the URL is non-empty.
        if (!ToolsUtil.isEmpty(data.getVideoUrl())) {
            rlVideo.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(data.getVideoUrl(), imgVideo, mContext);
        } else {
            rlVideo.setVisibility(View.GONE);
        }

        List<String> thumbnailImageUrlArray = data.getThumbnailImageUrlArray();
        List<String> imageUrlArray = data.getImageUrlArray();
        // The grid is filled only when the full image list is non-null. The thumbnails go to the
        // grid and the full-size URLs go to the preview.
        if (imageUrlArray != null) {
            List<UserViewInfo> list = new ArrayList<>();
            for (String s : imageUrlArray) {
                list.add(new UserViewInfo(s));
            }
            List<UserViewInfo> listSmall = new ArrayList<>();
            for (String s : thumbnailImageUrlArray) {
                listSmall.add(new UserViewInfo(s));
            }
            rvMiddle.setVisibility(View.VISIBLE);
            initPicRecyclerView(listSmall, list, rvMiddle);
        } else {
            rvMiddle.setVisibility(View.GONE);
        }


        // A non-zero favoriteId means the post is already favorited. That also drives the check
        // state of menu row 0.
        isCollection = (favoriteId != 0);
        menuData.get(0).setCheck(isCollection);
        menuDialog.setBottomData(menuData);
        if (isCollection) {
            imgCollection.setImageResource(R.mipmap.ic_shoucang_y);
        } else {
            imgCollection.setImageResource(R.mipmap.icon_shoucang);
        }
        // A non-zero thumbsUpId means the current user already liked the post.
        isZan = !(data.getThumbsUpId() == 0);
        // publishTime arrives as a numeric string. A missing one leaves the time blank.
        String publishTime = data.getPublishTime();
        tvTime.setText(ToolsUtil.isEmpty(publishTime) ? "" : DateUtils.getTimeFormatTextDay(Long.parseLong(publishTime)));
        // The like count is shown through ToolsUtil.intToString. The like callbacks later write it
        // with String.valueOf.
        tvZanNum.setText(ToolsUtil.intToString(data.getCountOfThumbsUp()));
        // The follow button is hidden on the viewer's own post.
        if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
            llFollow.setVisibility(View.GONE);
        } else {
            llFollow.setVisibility(View.VISIBLE);
        }
        String address = data.getAddress();
        if (ToolsUtil.isEmpty(address)) {
            llAddress.setVisibility(View.GONE);
        } else {
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(address);
        }
        if (isZan) {
            imgZan.setImageResource(R.mipmap.ic_xin_hong);
        } else {
            imgZan.setImageResource(R.mipmap.ic_xin_huise);
        }

    }

    /**
     * @param type 关注类型
     */
    private void setType(String type) {
        // A missing type, "" and any unknown status fall to the not-followed style, which
        // OnSubscriberCancel relies on.
        switch (String.valueOf(type)) {
            case "SUBSCRIBE":
                llFollow.setBackground(getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                imgFollow.setImageResource(R.mipmap.ic_yitianjia);
                tvFollow.setText(getResources().getString(R.string.string_gz));
                tvFollow.setTextColor(getResources().getColor(R.color.color_a0));
                break;
            // Mutual follow keeps the gray style of SUBSCRIBE but swaps in its own icon and label.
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
        }
    }

    /**
     * Shows the thumbnails in a 3-column grid. A tap records screen bounds into the full-size list
     * and opens the preview on the tapped index.
     */
    private void initPicRecyclerView(List<UserViewInfo> listSmall, List<UserViewInfo> picData, RecyclerView rv_grid) {
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        GridPicAdapter adapter = new GridPicAdapter(mContext, listSmall);
        adapter.setOnItemClickListener((view, position) -> {
            // Bounds are written into picData before start(), so the preview builder receives them
            // together with the data.
            computeBoundsBackward(manager.findFirstVisibleItemPosition(), picData, manager);
            GPreviewBuilder.from(mContext)
                    .setData(picData)
                    .setCurrentIndex(position)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();
        });
        rv_grid.setLayoutManager(manager);
        rv_grid.setAdapter(adapter);
    }

    /**
     * From the given start index to the end of picData, stores each thumbnail's global visible
     * rect, or an empty Rect when that row has no laid-out view. For example, with 4 images all on
     * screen and start 0, entries 0 to 3 get their rects. GridLayoutManager is accepted here
     * because it extends LinearLayoutManager.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> picData, LinearLayoutManager manager) {
        for (int i = firstCompletelyVisiblePos; i < picData.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            picData.get(i).setBounds(bounds);
        }
    }

    /**
     * Failure from any request. It stops the load-more spinner and lowers pageNum so the next
     * load-more asks for the same page again. For example, page 3 fails, pageNum becomes 2, and
     * the next scroll asks for 3 again.
     */
    @Override
    public void onError(Throwable throwable) {
        finishAll();
        hintLoading();
        if (pageNum > 1) {
            pageNum -= 1;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * zanPosition is the comment row passed to thumbsUpAdd from onZanClick. The flag and count are
     * changed locally and only that row is rebound.
     */
    @Override
    public void onSuccessZan(int zanPosition) {
        entities.get(zanPosition).setAlreadyThumbsUp(true);
        entities.get(zanPosition).setCountOfThumbsUp(entities.get(zanPosition).getCountOfThumbsUp() + 1);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public void onCancelZan(int zanPosition) {
        entities.get(zanPosition).setAlreadyThumbsUp(false);
        entities.get(zanPosition).setCountOfThumbsUp(entities.get(zanPosition).getCountOfThumbsUp() - 1);
        adapter.notifyItemChanged(zanPosition);
    }

    /**
     * The post's own like, sent with position -1. The count is kept in data and shown in tvZanNum,
     * whose text onDestroy reports.
     */
    @Override
    public void onSuccessCircleZan() {
        data.setCountOfThumbsUp(data.getCountOfThumbsUp() + 1);
        isZan = true;
        tvZanNum.setText(String.valueOf(data.getCountOfThumbsUp()));
        imgZan.setImageResource(R.mipmap.ic_xin_hong);
    }

    @Override
    public void onCancelCircleZan() {
        data.setCountOfThumbsUp(data.getCountOfThumbsUp() - 1);
        isZan = false;
        tvZanNum.setText(String.valueOf(data.getCountOfThumbsUp()));
        imgZan.setImageResource(R.mipmap.ic_xin_huise);
    }

    /**
     * Comment domain for this screen. It is also handed to CommentDetailActivity as INTENT_TYPE.
     */
    @Override
    public String commentType() {
        return "CIRCLE";
    }

    @Override
    public void onSuccessForData(CircleEntity entity) {
        setData(entity);
    }

    /**
     * Looks up the deleted comment's current index, since rows may have shifted after delTalk was
     * sent. The header count drops by one.
     */
    @Override
    public void onSuccessForDelTalk(String s, int position) {
        int index = delTalk != null ? entities.indexOf(delTalk) : -1;
        if (index < 0) {
            return;
        }
        // The row is removed by the index just found and the same index is notified, so the
        // adapter and entities stay aligned.
        entities.remove(index);
        delTalk = null;
        adapter.notifyItemRemoved(index);
        talkNum--;
        // The header is rebuilt with the same format that onSuccessForNum uses.
        tvTitleComment.setText("全部评论（" + talkNum + "）");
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

    @Override
    public String type() {
        return "CIRCLE";
    }

    /**
     * Reset on each comment result. It is set to true only when a page after the first comes back
     * empty.
     */
    boolean noMore = false;

    /**
     * A non-empty page is appended to entities. An empty page leaves the list alone and, past page
     * 1, undoes the increment. For example, pageNum 2 returning 0 items goes back to 1 and sets
     * noMore.
     */
    @Override
    public void onSuccessGetData(List<CommentEntity> entitie) {
        noMore = false;
        finishAll();
        if (entitie.size() == 0) {
            if (pageNum > 1) {
                pageNum -= 1;
                noMore = true;
            }
        } else {
            entities.addAll(entitie);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Follow status last copied from the author in setData.
     */
    String type;

    /**
     * The status is cleared to "", so setType falls to its default, not-followed style and the
     * next ll_follow tap sends a follow.
     */
    @Override
    public void OnSubscriberCancel() {
        data.getUserSimpleInfo().setSubscribeStatus("");
        setType("");
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        // Writing the new status into data keeps ll_follow's toggle and the onDestroy event in
        // step with the button.
        data.getUserSimpleInfo().setSubscribeStatus(subscribeStatus);
        setType(subscribeStatus);
    }

    @Override
    public void onSuccessForNum(int num) {
        talkNum = num;
        tvTitleComment.setText("全部评论（" + talkNum + "）");
    }

    @Override
    public String content() {
        return etTalk.getText().toString().trim();
    }

    /**
     * Id of the comment being answered. Together with rootCommentId it selects the branch in
     * onSuccessAddCommit: both 0 means a top-level comment, root set and reply 0 means a reply to
     * a root comment, and both set means a reply inside a thread.
     */
    long replyCommentId;

    @Override
    public long replyCommentId() {
        return replyCommentId;
    }

    /**
     * Root comment of the thread being answered, or 0 for a new top-level comment.
     */
    long rootCommentId = 0;

    @Override
    public long rootCommentId() {
        return rootCommentId;
    }

    /**
     * Resets the reply target to top-level and empties the input. Each handler that opens the
     * dialog calls this first, so an old target is not reused.
     */
    private void clearStatus() {
        etTalk.setText("");
        rootCommentId = 0;
        replyCommentId = 0;
        talkParentPosition = 0;
    }

    /**
     * The three-way branch reads the reply target set when the dialog was opened, so that target
     * must not be changed while a send is pending.
     */
    @Override
    public void onSuccessAddCommit(CommentEntity entity) {
        etTalk.setText("");
        showToast("评论成功");
        talkNum++;
        tvTitleComment.setText("全部评论（" + talkNum + "）");
        if (dialogEt.isShowing()) {
            dialogEt.dismiss();
        }
        // Top-level comment: neither id is set, so the server entity is given the current user's
        // profile and the current time and inserted at index 0, then the scroll view jumps to the
        // comment header's current top.
        if (rootCommentId == 0 && replyCommentId == 0) {
            CommentEntity.UserSimpleInfoBean userSimpleInfo = new CommentEntity.UserSimpleInfoBean();
            userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
            entity.setUserSimpleInfo(userSimpleInfo);
            entity.setCreateTime(System.currentTimeMillis());
            entities.add(0, entity);
            tvTitleCommentTop = tvTitleComment.getTop();
            scroll.scrollTo(0, tvTitleCommentTop);
            adapter.notifyItemInserted(0);
        } else if (rootCommentId != 0 && replyCommentId == 0) {
            // A null child list is replaced by a new one and stored back on the parent with
            // setChild below.
            List<CommentEntity.ChildBean> child = entities.get(talkParentPosition).getChild();
            if (child == null) {
                child = new ArrayList<>();
            }
            CommentEntity.ChildBean childComment = new CommentEntity.ChildBean();
            CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
            // The new reply is built locally from the server's content and id plus the current
            // user's profile and time, then appended, and the parent row is rebound.
            childComment.setContent(entity.getContent());
            userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
            childComment.setCreateTime(System.currentTimeMillis());
            childComment.setUserSimpleInfo(userSimpleInfo);
            childComment.setId(entity.getId());
            child.add(childComment);
            entities.get(talkParentPosition).setChild(child);
            // The view scrolls down by dp_80 so the appended reply comes into view.
            scroll.scrollBy(0, getResources().getDimensionPixelOffset(R.dimen.dp_80));
            adapter.notifyItemChanged(talkParentPosition);
        } else {
            List<CommentEntity.ChildBean> child = entities.get(talkParentPosition).getChild();
            if (child == null) {
                child = new ArrayList<>();
            }
            CommentEntity.ChildBean childComment = new CommentEntity.ChildBean();
            CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
            childComment.setContent(entity.getContent());
            userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
            childComment.setUserSimpleInfo(userSimpleInfo);
            childComment.setId(entity.getId());
            CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserSimpleInfo = new CommentEntity.ChildBean.ReplyUserSimpleInfoBean();
            // Looks in the parent's replies for the one whose id equals replyCommentId, and takes
            // its author as the reply user.
            for (int i = 0; i < child.size(); i++) {
                if (replyCommentId == child.get(i).getId()) {
                    replyUserSimpleInfo.setId(child.get(i).getUserSimpleInfo().getId());
                    replyUserSimpleInfo.setHeadImg(child.get(i).getUserSimpleInfo().getHeadImg());
                    replyUserSimpleInfo.setName(child.get(i).getUserSimpleInfo().getName());
                    childComment.setReplyCommentId(child.get(i).getReplyCommentId());
                }
            }
            // With no match, such as onTalkClick setting both ids to the parent's id, the reply
            // user falls back to the parent comment's author.
            if (ToolsUtil.isEmpty(replyUserSimpleInfo.getHeadImg())) {
                replyUserSimpleInfo.setId(entities.get(talkParentPosition).getUserSimpleInfo().getId());
                replyUserSimpleInfo.setHeadImg(entities.get(talkParentPosition).getUserSimpleInfo().getHeadImg());
                replyUserSimpleInfo.setName(entities.get(talkParentPosition).getUserSimpleInfo().getName());
            }
            childComment.setCreateTime(System.currentTimeMillis());
            childComment.setReplyUserSimpleInfo(replyUserSimpleInfo);
            // This overwrites any reply id copied in the loop above, so the stored value is always
            // the id that was replied to.
            childComment.setReplyCommentId(replyCommentId);
            child.add(childComment);
            entities.get(talkParentPosition).setChild(child);
            scroll.scrollBy(0, getResources().getDimensionPixelOffset(R.dimen.dp_80));
            LogUtil.d("MMDASDAS", GsonUtils.toJsonString(child) + "\n" + replyCommentId);
            adapter.notifyItemChanged(talkParentPosition);

        }
    }

    @Override
    public void onAddFavoriteSuccess(long newFavoriteId) {
        // Keeps the server's favorite id, because a later unfavorite sends exactly this id in
        // delFavorite.
        favoriteId = newFavoriteId;
        showToast(getResources().getString(R.string.string_sccg));
        imgCollection.setImageResource(R.mipmap.ic_shoucang_y);
        isCollection = true;
        menuData.get(0).setCheck(true);
        menuDialog.setBottomData(menuData);
    }


    /**
     * Zero means not favorited.
     */
    long favoriteId;
    /**
     * Id of the displayed post, read from INTENT_DATA. It is used in requests, share links and the
     * feed screen.
     */
    long id;
    /**
     * Origin tag from INTENT_TYPE. It picks the delete event type and is reported on destroy.
     */
    String category;

    /**
     * Reports collection, like, comment count and follow state for the item at itemPosition to the
     * calling list. If data never loaded, the NPE from getUserSimpleInfo is caught before the
     * event is posted, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            RefreshCircleItem event = new RefreshCircleItem("");
            event.setCollection(isCollection);
            event.setFavoriteId(favoriteId);
            // The like count is sent as the text currently shown, not taken from data.
            event.setZanNum(tvZanNum.getText().toString().trim());
            event.setZanStatus(isZan);
            event.setPosition(itemPosition);
            event.setTalkNum(talkNum);
            event.setCategory(category);
            CircleEntity.UserSimpleInfoBean userSimpleInfo = data.getUserSimpleInfo();
            // The follow status is added only when the author info exists, so the event can carry
            // no status.
            if (userSimpleInfo != null) {
                event.setSubscribeStatus(userSimpleInfo.getSubscribeStatus());
            }
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDelFavoriteSuccess() {
        // favoriteId keeps its old value here. Only isCollection and the icons switch to not
        // favorited.
        imgCollection.setImageResource(R.mipmap.icon_shoucang);
        showToast(getResources().getString(R.string.string_qxsc));
        isCollection = false;
        menuData.get(0).setCheck(false);
        menuDialog.setBottomData(menuData);
    }

    @Override
    public void onSuccessForDelCircle() {
        LogUtil.d("OODASDASD", category);
        // "ACTIVE" posts a DelActiveDynamicBean. Any other value is parsed as an integer category,
        // so a null or empty value becomes "0" and is sent as category 0. A non-numeric value
        // would make Integer.parseInt throw.
        if (ToolsUtil.isEmpty(category)) {
            category = "0";
        }
        if (category.equals("ACTIVE")) {
            DelActiveDynamicBean event = new DelActiveDynamicBean();
            event.setPosition(itemPosition);
            EventBus.getDefault().post(event);
        } else if (category.equals("")) {
            FinishCircleBean event = new FinishCircleBean();
            event.setPosition(itemPosition);
            EventBus.getDefault().post(event);
        } else {
            FinishCircleBean event = new FinishCircleBean();
            event.setCategory(Integer.parseInt(category));
            event.setPosition(itemPosition);
            EventBus.getDefault().post(event);
        }
        // The screen closes after the event is posted, once the delete succeeds.
        finish();
    }

    private void finishAll() {
        // refresh is null-checked before use, because the error and data callbacks call this.
        if (refresh != null) {
            refresh.finishLoadMore();
        }
    }

    /**
     * Handles every bound view click. Actions that need an account return early when
     * ToolsUtil.isLogin reports true.
     */
    @OnClick({R.id.img_back, R.id.img_right, R.id.ll_zan, R.id.img_user_icon, R.id.ll_share_wx, R.id.ll_collection, R.id.ll_share, R.id.ll_comment, R.id.ll_follow, R.id.rl_video, R.id.ll_talk})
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
            case R.id.img_user_icon:
                // Avatar navigation is skipped when INTENT_CLICK was set or the post has not
                // loaded.
                if (cannotClick || data == null) {
                    return;
                }
                ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), mContext);
                break;

            case R.id.ll_zan:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                if (isZan) {
                    // -1 is passed as the position because this like targets the post, not a
                    // comment row.
                    mPresenter.thumbsUpCancel(dataId(), "CIRCLE", -1);
                } else {
                    mPresenter.thumbsUpAdd(dataId(), "CIRCLE", -1);
                }
                break;
            case R.id.ll_collection:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                if (isCollection) {
                    // Unfavoriting sends a one-element list holding the id saved from setData or
                    // onAddFavoriteSuccess.
                    List<Long> favoriteIds = new ArrayList<>();
                    favoriteIds.add(favoriteId);
                    mPresenter.delFavorite(favoriteIds);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case R.id.ll_comment:
                if (data == null) {
                    showToast("数据未加载完成，请等待");
                    return;
                }
                // The share image is the video url if there is one, else the first image, else the
                // author's head image, also when the image list is empty.
                List<String> imageUrlArray1 = data.getImageUrlArray();
                String videoUrl1 = data.getVideoUrl();
                String url1;
                if (!ToolsUtil.isEmpty(videoUrl1)) {
                    url1 = videoUrl1;
                } else {
                    if (imageUrlArray1 == null || imageUrlArray1.isEmpty()) {
                        url1 = data.getUserSimpleInfo().getHeadImg();
                    } else {
                        url1 = imageUrlArray1.get(0);
                    }
                }
                showLoading();
                // The bitmap is capped at 500x500 before it is converted to the share thumbnail.
                // Loading stays shown until Glide delivers the resource or the load fails.
                Glide.with(mContext)
                        .asBitmap()
                        .load(url1)
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The share runs on the UI thread. The bitmap is compressed
                                // through bmpToByteArray with 127 as its second argument.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hintLoading();
                                        // This is the wxShare overload that takes a true flag and
                                        // a web link made of CIRCLE_DETAIL_SHARE plus the post id.
                                        ShareUtils.wxShare(data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), mContext, true, Constant.CIRCLE_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hintLoading();
                            }
                        });
                break;
            // Opens the same menu dialog as the top-right icon.
            case R.id.ll_share: {
                if (!menuDialog.isShowing()) {
                    menuDialog.show();
                }

            }
            break;
            // Uses the same image choice as ll_comment, but calls the wxShare overload that takes
            // a path. For post id 17 the path ends in "cid=17".
            case R.id.ll_share_wx: {
                if (data == null) {
                    showToast("数据未加载完成，请等待");
                    return;
                }
                List<String> imageUrlArray = data.getImageUrlArray();
                String videoUrl = data.getVideoUrl();
                String url;
                if (!ToolsUtil.isEmpty(videoUrl)) {
                    url = videoUrl;
                } else {
                    if (imageUrlArray == null || imageUrlArray.isEmpty()) {
                        url = data.getUserSimpleInfo().getHeadImg();
                    } else {
                        url = imageUrlArray.get(0);
                    }
                }
                showLoading();
                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareUtils.wxShare(data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), mContext, ToolsUtil.bmpToByteArray(resource, 127),
                                                "/pages/community/group/info?fromshare=1&cid=" + id);
                                        // Loading is hidden after the share call here, while the
                                        // ll_comment path hides it before the call.
                                        hintLoading();
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hintLoading();
                            }
                        });


            }
            break;
            case R.id.ll_follow: {
                if (data != null && data.getUserSimpleInfo() != null) {
                    if (ToolsUtil.isLogin(mContext)) {
                        return;
                    }
                    // A status of "SUBSCRIBE" or "EACH_OTHER" sends an unfollow. Anything else,
                    // including null read as "null", sends a follow.
                    String statu = data.getUserSimpleInfo().getSubscribeStatus();
                    switch (String.valueOf(statu)) {
                        case "SUBSCRIBE":
                        case "EACH_OTHER":
                            mPresenter.subscriber(false, data.getUserSimpleInfo().getId());
                            break;
                        default:
                            mPresenter.subscriber(true, data.getUserSimpleInfo().getId());
                            break;
                    }
                }

            }
            break;
            case R.id.ll_talk:
                // The target is reset before the login check, so the dialog always opens for a new
                // top-level comment.
                clearStatus();
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                if (!dialogEt.isShowing()) {
                    dialogEt.show();
                }
                break;
            case R.id.rl_video: {
                // Opens full-screen playback of the post's video URL. Unlike the other handlers,
                // this one does not check data for null.
                Intent intent = new Intent(mContext, AllScreenVideoActivity.class);
                intent.putExtra("INTENT_STRING", data.getVideoUrl());
                startActivity(intent);

            }
            break;
            default:
                break;

        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Keeps the comment header's top current while scrolling, for use as a scroll target.
        tvTitleCommentTop = tvTitleComment.getTop();
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME send action submits through addTalk, which reads content() and the reply-target
        // getters. Returning false leaves the event to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mPresenter.addTalk();
        }
        return false;
    }

    /**
     * Row in entities that receives a locally built reply in onSuccessAddCommit.
     */
    int talkParentPosition;

    @Override
    public void onTalkClick(int id, View view, int position) {
        clearStatus();
        // Both ids are set to the tapped comment, which sends onSuccessAddCommit into its last
        // branch and uses the parent author as the reply user.
        rootCommentId = id;
        replyCommentId = id;
        talkParentPosition = position;
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        // Opens the feed screen for the comment id with FEED_TYPE_TALK.
        ToolsUtil.startToFeed(mContext, "FEED_TYPE_TALK", id);
    }

    @Override
    public void onDelClick(int id, View view, int position) {
        // The entity is captured before the request, because the success callback looks it up by
        // reference instead of trusting the position.
        delTalk = entities.get(position);
        mPresenter.delTalk(id, position);
    }

    /**
     * position follows menuData order: 0 toggles favorite by its check state, 1 opens the feed
     * screen for the post, and 2 deletes it, a row that exists only for the owner.
     */
    @Override
    public void onBottomClick(int position, View view) {
        if (ToolsUtil.isLogin(mContext)) {
            return;
        }
        switch (position) {
            case 0:
                if (menuData.get(position).isCheck()) {
                    List<Long> favoriteIds = new ArrayList<>();
                    favoriteIds.add(favoriteId);
                    mPresenter.delFavorite(favoriteIds);
                } else {
                    mPresenter.addFavorite();
                }
                break;
            case 1:
                ToolsUtil.startToFeed(mContext, "FEED_TYPE_CIRCLE", id);
                break;
            case 2:
                mPresenter.deleteThis();
                break;
            default:
        }

    }

    /**
     * Opens the thread screen with the post id, the parent's reply count, the root comment id and
     * the whole parent comment as JSON.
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

    /**
     * isThumbsUp is the row's current state, so true sends a cancel and false sends a like. The
     * row position goes along for the success callback.
     */
    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        if (isThumbsUp) {
            mPresenter.thumbsUpCancel(entities.get(position).getId(), "COMMENT", position);
        } else {
            mPresenter.thumbsUpAdd(entities.get(position).getId(), "COMMENT", position);
            LogUtil.d("ppppp", entities.get(position).getUserSimpleInfo().getId() + "");
        }
    }

    /**
     * Share targets by position: 0 and 1 load a 500x500 bitmap and call the two wxShare overloads,
     * while 2 and 3 call doShareToQQ with the image URL directly. The image URL prefers the video,
     * then the first image, then the author's head image.
     */
    @Override
    public void onShareClick(int position, View view) {
        if (data == null) {
            showToast("数据未加载完成，请等待");
            return;
        }
        List<String> imageUrlArray = data.getImageUrlArray();
        String videoUrl = data.getVideoUrl();
        String url;
        if (!ToolsUtil.isEmpty(videoUrl)) {
            url = videoUrl;
        } else {
            if (imageUrlArray == null || imageUrlArray.isEmpty()) {
                url = data.getUserSimpleInfo().getHeadImg();
            } else {
                url = imageUrlArray.get(0);
            }
        }
        LogUtil.d("PPOEQWEQWE", url);
        String content = data.getContent();
        // A fixed text stands in for empty content. It is used only by the doShareToQQ calls.
        if (ToolsUtil.isEmpty(content)) {
            content = "我刚刚发布了一个有趣的动态，快来看看吧！";
        }
        switch (position) {
            case 0: {
                showLoading();
                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareUtils.wxShare(data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), mContext, ToolsUtil.bmpToByteArray(resource, 127),
                                                "/pages/community/group/info?fromshare=1&cid=" + id);
                                        hintLoading();
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hintLoading();
                            }
                        });
            }
            break;
            case 1: {
                showLoading();
                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hintLoading();
                                        ShareUtils.wxShare(data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), mContext, true, Constant.CIRCLE_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hintLoading();
                            }
                        });
            }
            break;
            case 2:
                // Cases 2 and 3 differ only in the last boolean passed to doShareToQQ. This
                // activity is the listener that receives the result.
                ShareUtils.doShareToQQ(mContext, data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), Constant.CIRCLE_DETAIL_SHARE + id, content, url, this, false);
                break;
            case 3:
                ShareUtils.doShareToQQ(mContext, data.getUserSimpleInfo().getName() + getResources().getString(R.string.string_fblygjcddt), Constant.CIRCLE_DETAIL_SHARE + id, content, url, this, true);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK with this activity as IUiListener, so it lands in
        // onComplete, onError or onCancel. Share request codes are also passed to
        // handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    @Override
    public void onComplete(Object o) {
        showToast(getResources().getString(R.string.string_fxcg));
    }

    /**
     * This overload handles Tencent UiError, apart from the presenter's onError(Throwable).
     */
    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request. onSuccessGetData or onError lowers it again when
        // nothing new arrives.
        pageNum += 1;
        mPresenter.getTalkData();
    }

    @Override
    public void onTxtSecondMsgClick(int position, View view, long secondId, long id) {
        // Reply inside a thread: id is the root comment and secondId is the reply being answered,
        // so onSuccessAddCommit looks for secondId among the parent's replies.
        clearStatus();
        rootCommentId = id;
        talkParentPosition = position;
        replyCommentId = secondId;
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    @Override
    public void onTxtMsgClick(int position, View view, long id) {
        // Only the root id is set, so onSuccessAddCommit appends a reply to the root comment at
        // this row.
        clearStatus();
        talkParentPosition = position;
        rootCommentId = id;
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }


}
