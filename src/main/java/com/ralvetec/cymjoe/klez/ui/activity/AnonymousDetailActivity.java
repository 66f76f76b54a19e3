/*
 * Shows one anonymous topic post and its paged list of comments, and lets the user vote on,
 * comment on, copy or delete them. All network work goes through AnonymousDetailPresenter, which
 * gets its request values from this view's getters (dataId, pageNum, pageSize, content, comment
 * ids, commentType) and returns results through the onSuccess… callbacks. initView has to run
 * before initData, because it creates the presenter and adapter that initData uses. The topic
 * lives in `data` and setUI redraws the whole header from it, while comment rows live in `datas`,
 * which the adapter shares. Vote and delete results find their row again through zanTongPosition
 * or delTalk.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.AnonymousTalkAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.DeleteAnonymousBean;
import com.ralvetec.cymjoe.klez.bean.ThumbEntity;
import com.ralvetec.cymjoe.klez.contract.AnonymousDetailContract;
import com.ralvetec.cymjoe.klez.presenter.AnonymousDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.TalkDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 匿名话题详情
 */
public class AnonymousDetailActivity extends BaseMvpActivity<AnonymousDetailPresenter> implements AnonymousDetailContract.View, OnLoadMoreListener, RVBaseAdapter.OnItemClickListener, TextView.OnEditorActionListener, AnonymousTalkAdapter.OnDownUpClickListener, CustomScrollView.OnScrollListener {

    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.im_mine)
    ImageView imMine;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.vv)
    View vv;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.tv_msg_num)
    TextView tvMsgNum;
    @BindView(R.id.ll_msg_num)
    LinearLayout llMsgNum;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.img_zan)
    ImageView imgZan;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_talk_bottom)
    LinearLayout llTalkBottom;
    @BindView(R.id.tv_up_num)
    TextView tvUpNum;
    @BindView(R.id.img_up)
    ImageView imgUp;
    @BindView(R.id.ll_zan_up_num)
    LinearLayout llZanUpNum;
    @BindView(R.id.tv_down_num)
    TextView tvDownNum;
    @BindView(R.id.img_down)
    ImageView imgDown;
    @BindView(R.id.ll_zan_down_num)
    LinearLayout llZanDownNum;
    @BindView(R.id.rv_talk)
    RecyclerView rvTalk;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    /**
     * The comment editor lives in this dialog; initView takes etTalk from the dialog's root view,
     * so content() reads whatever was typed there.
     */
    TalkDialog dialogEt;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    EditText etTalk;
    /**
     * The adapter shows this same list object, and rows are changed in place (addAll for pages,
     * index 0 for a new comment) with a matching notify call, so assigning a new list here would
     * cut it off from the adapter.
     */
    List<AnonymousTalkEntity> datas = new ArrayList<>();
    AnonymousTalkAdapter adapter;
    /**
     * Null until onSuccessForGetData stores the topic; setUI and onSuccessAddCommit both read it
     * without a check.
     */
    AnonymousEntity data;
    private long dataId;
    /**
     * The caller's list index, or -1 when the extra is missing; onSuccessForDel posts a
     * DeleteAnonymousBean only when it is 0 or more.
     */
    int position;
    int talkParentPosition;
    /**
     * Paging starts at page 1 with a fixed size of 10, and the presenter reads both through
     * pageNum() and pageSize() on each getTalkList call.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The presenter reads these through rootCommentId() and replyCommentId(); in this class they
     * are only ever set to 0, by these initialisers and by clearStatus.
     */
    long rootCommentId = 0;
    long replyCommentId = 0;
    /**
     * The row that the last comment vote or sheet action targeted; the comment vote callbacks
     * update and refresh this row.
     */
    int zanTongPosition = 0;
    /**
     * Set while a load-more request is in flight, so that onError knows whether to roll pageNum
     * back.
     */
    private boolean loadingMore;
    /**
     * Keeps the comment picked for deletion, so onSuccessForDelTalk can find it by identity rather
     * than by a stored index.
     */
    private AnonymousTalkEntity delTalk;

    @Override
    public int getLayoutId() {
        // With pan mode the window slides to keep the focused input visible when the keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_anonymous_detail;
    }

    @Override
    public void initView() {
        setStatusColor(Color.parseColor("#323232"));
        mPresenter = new AnonymousDetailPresenter();
        mPresenter.attachView(this);
        // Pull-to-refresh is switched off, so the refresh layout only drives paging through
        // onLoadMore.
        refresh.setEnableRefresh(false);
        dialogEt = new TalkDialog(mContext, R.layout.dialog_no_pic);
        etTalk = dialogEt.mRootView.findViewById(R.id.et_talk);
        etTalk.setOnEditorActionListener(this);
        refresh.setOnLoadMoreListener(this);
        adapter = new AnonymousTalkAdapter(mContext, datas);
        adapter.setOnDownUpClickListener(this);
        rvTalk.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling disabled, the list moves with the enclosing CustomScrollView
        // instead of scrolling by itself.
        rvTalk.setNestedScrollingEnabled(false);
        rvTalk.setAdapter(adapter);
        rvTalk.setFocusableInTouchMode(false);
        rvTalk.setFocusable(false);
        // dataId falls back to 0 and position to -1 when the caller leaves out the extras.
        dataId = getIntent().getLongExtra("INTENT_DATA_ID", 0);
        position = getIntent().getIntExtra("INTENT_POSITION", -1);
        scroll.setListener(this);
    }

    /**
     * Stops the load-more indicator; the null check covers calls that come after the views are
     * gone.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
        }
    }

    @Override
    public void initData() {
        adapter.setOnItemClickListener(this);
        // The topic and the first comment page are requested separately and may come back in
        // either order.
        mPresenter.getData();
        mPresenter.getTalkList();
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load-more steps pageNum back, so the next attempt asks for the same page again:
        // at page 2, onLoadMore makes it 3, a failure returns it to 2, and the next scroll
        // requests 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
        }
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.tv_delete, R.id.ll_msg, R.id.ll_share, R.id.ll_comment, R.id.ll_zan, R.id.img_head, R.id.ll_talk,
            R.id.ll_msg_num, R.id.ll_zan_up_num, R.id.ll_zan_down_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Opening the editor first clears the typed text and reply ids through clearStatus;
            // the dialog is shown only if it is not already open.
            case R.id.ll_talk:
                /* 评论 */
                clearStatus();
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                if (!dialogEt.isShowing()) {
                    dialogEt.show();
                }
                break;
            // The header's zan button and its up-count button send the same agree vote; the
            // returned counts reach the thumb callbacks below, which redraw the header.
            case R.id.ll_zan:
            case R.id.ll_zan_up_num:

                /* 赞同 */
                mPresenter.thumb(true);
                break;
            case R.id.ll_zan_down_num:

                /* 不赞同 */
                mPresenter.thumb(false);
                break;
            case R.id.tv_delete:
                // This branches on the label that setUI wrote: "删除" appears only for the topic's
                // owner, who gets a confirm dialog; anyone else goes to the feed screen with this
                // dataId.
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
                            // del() is sent only from the confirm button, and onSuccessForDel
                            // closes the activity once the server agrees.
                            mPresenter.del();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToolsUtil.startToFeed(mContext, "FEED_TYPE_CIRCLE", dataId);
                }
                break;
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is advanced before the request so that the presenter reads the new page; onError
        // undoes the step if the request fails.
        pageNum++;
        loadingMore = true;
        mPresenter.getTalkList();
    }


    @Override
    public void onItemClickListener(View v, int position) {
        // Builds the action sheet for a tapped comment, and adds the delete entry only when the
        // comment author's id equals the logged-in user's id.
        final List<TieBean> list = new ArrayList<>();
        list.add(new TieBean(getString(R.string.string_zt)));
        list.add(new TieBean(getString(R.string.string_bzt)));
        list.add(new TieBean(getString(R.string.string_fz)));
        if (datas.get(position).getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
            list.add(new TieBean(getString(R.string.string_delete)));
        }
        // The tapped row is saved here because the inner callback's own position parameter is the
        // sheet row, not the comment row, and the network callbacks also need it.
        zanTongPosition = position;
        DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                int index = -1;
                // The chosen title is matched against fixed labels to get an action index; a title
                // that matches none leaves -1 and no case runs, and index 3 does nothing.
                switch (list.get(position).getTitle()) {
                    case "赞同":
                        index = 0;
                        break;
                    case "不赞同":
                        index = 1;
                        break;
                    case "复制":
                        index = 2;
                        break;
                    case "投诉":
                        index = 3;
                        break;
                    case "删除":
                        index = 4;
                        break;
                }
                switch (index) {
                    case 0:

                        mPresenter.thumbComment(true, datas.get(zanTongPosition).getId());
                        break;
                    case 1:

                        mPresenter.thumbComment(false, datas.get(zanTongPosition).getId());
                        break;
                    case 2:

                        ToolsUtil.copy(mContext, datas.get(zanTongPosition).getContent());
                        showToast("复制成功");
                        break;
                    case 3:

                        break;
                    case 4:
                        final CustomDialog dialog = new CustomDialog(mContext);
                        dialog.setTitle("是否删除该评论？");
                        dialog.setDo("确定");
                        dialog.setCancel("取消");
                        dialog.getTvCancel().setTextColor(getResources().getColor(R.color.main_color));
                        dialog.getTvDo().setTextColor(getResources().getColor(R.color.color_5f));
                        // Deleting a comment needs a second confirmation, and delTalk is stored
                        // before deleteTalk is sent so the success callback can find the row.
                        dialog.getTvDo().setOnClickListener(v1 -> {
                            dialog.dismiss();
                            /* 删除*/
                            delTalk = datas.get(zanTongPosition);
                            mPresenter.deleteTalk(datas.get(zanTongPosition).getId(), zanTongPosition);
                        });
                        dialog.show();
                        break;
                }
            }
        }).show();


    }

    /**
     * From here on, the getters give the presenter the values it needs to build requests.
     */
    @Override
    public long dataId() {
        return dataId;
    }

    @Override
    public String content() {
        // The text is trimmed, so input that is only whitespace reaches the presenter as an empty
        // string.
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
        // On success the editor is cleared and closed, and a local row is built from the returned
        // CommentEntity so that the new comment shows without reloading the list.
        etTalk.setText("");
        showToast("评论成功");
        if (dialogEt.isShowing()) {
            dialogEt.dismiss();
        }
        AnonymousTalkEntity talk = new AnonymousTalkEntity();
        talk.setContent(entity.getContent());
        talk.setCreateTime(entity.getCreateTime());
        talk.setId(entity.getId());
        // The row's user info holds only the id and head image; the area name and head image are
        // also copied onto the row itself for the adapter.
        AnonymousTalkEntity.UserSimpleInfoBean commentUser = new AnonymousTalkEntity.UserSimpleInfoBean();
        CommentEntity.UserSimpleInfoBean userSimpleInfo = entity.getUserSimpleInfo();
        commentUser.setId(userSimpleInfo.getId());
        commentUser.setHeadImg(userSimpleInfo.getHeadImg());

        talk.setAreaName(userSimpleInfo.getAreaName());
        talk.setHeadImg(userSimpleInfo.getHeadImg());
        talk.setUserSimpleInfo(commentUser);
        // The row goes in at index 0, the scroll view jumps to llBottom's top plus dp_58, and
        // notifyItemInserted(0) shows the new row.
        datas.add(0, talk);
        LogUtil.d("KKKDASD", GsonUtils.toJsonString(datas));
        LogUtil.d("KKDSA", top + "\n" + rvTalk.getTop());
        scroll.scrollTo(0, llBottom.getTop() + getResources().getDimensionPixelOffset(R.dimen.dp_58));
        adapter.notifyItemInserted(0);
        // The topic's comment total is raised by one locally, and setUI then redraws both comment
        // count labels.
        data.setTotalComments(data.getTotalComments() + 1);
        setUI();
    }

    @Override
    public String commentType() {
        // A fixed comment type that the presenter reads for comment requests.
        return "SUBJECT_POST";
    }

    @Override
    public void onSuccessForGetData(AnonymousEntity data) {
        this.data = data;
        setUI();
    }

    /**
     * Redraws every header view from data, so data must already be set; a thumbsUpStatus outside
     * 0–2 leaves the three vote icons as they were.
     */
    private void setUI() {
        /*"thumbsUpStatus":推荐状态;0表示无状态;1表示点赞(推荐),2表示不推荐(不点赞)*/
        switch (data.getThumbsUpStatus()) {
            case 0:
                imgUp.setImageResource(R.mipmap.ic_zangtong_n);
                imgZan.setImageResource(R.mipmap.ic_zangtong_n);
                imgDown.setImageResource(R.mipmap.ic_gc_buzantong_n);
                break;
            case 1:
                imgZan.setImageResource(R.mipmap.ic_nm_zantong_s);
                imgUp.setImageResource(R.mipmap.ic_nm_zantong_s);
                imgDown.setImageResource(R.mipmap.ic_gc_buzantong_n);
                break;
            case 2:

                imgUp.setImageResource(R.mipmap.ic_zangtong_n);
                imgZan.setImageResource(R.mipmap.ic_zangtong_n);
                imgDown.setImageResource(R.mipmap.ic_nm_buzangtong_s);
                break;
        }


        GlideUtils.loadCircle(data.getHeadImg(), imgHead, mContext);
        tvName.setText("#" + data.getSbjName() + "#");
        tvMsg.setText(data.getContent());
        tvCommentNum.setText(ToolsUtil.intToString(data.getTotalComments()));
        tvMsgNum.setText(ToolsUtil.intToString(data.getTotalComments()));
        tvZanNum.setText(ToolsUtil.intToString(data.getTotalThumbsUp()));
        tvUpNum.setText(ToolsUtil.intToString(data.getTotalThumbsUp()));
        tvDownNum.setText(ToolsUtil.intToString(data.getTotalThumbsDown()));
        // The location row is hidden when the area name is empty and shown with that name
        // otherwise.
        if (ToolsUtil.isEmpty(data.getAreaName())) {
            llLocation.setVisibility(View.GONE);
        } else {
            llLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(data.getAreaName());
        }
        // The label depends on ownership, and onViewClicked reads this text back to choose between
        // deleting and the feed screen.
        tvDelete.setVisibility(View.VISIBLE);
        if (data.getUserId() == PreferenceUtil.getUserEntity().getId()) {
            tvDelete.setText("删除");
        } else {
            tvDelete.setText("投诉");

        }
        // The rounded background is tinted with bgColor, which must be a string that
        // Color.parseColor accepts, such as "#RRGGBB", or the call throws
        // IllegalArgumentException.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.rec_7_top_black);
        drawable.setColor(Color.parseColor(data.getBgColor()));
        llMsg.setBackground(drawable);
        // The imMine marker is shown only when the current user owns the topic.
        if (PreferenceUtil.getUserEntity().getId() == data.getUserId()) {

            imMine.setVisibility(View.VISIBLE);
        } else {

            imMine.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the editor text, both reply ids and talkParentPosition to their starting values
     * before a new comment is written.
     */
    private void clearStatus() {
        etTalk.setText("");
        rootCommentId = 0;
        replyCommentId = 0;
        talkParentPosition = 0;
    }

    @Override
    public void onSuccessForGetAnonymousTalkData(List<AnonymousTalkEntity> entity) {
        // Each page is appended to the list, not swapped in: after two full pages of 10 the list
        // holds 20 rows.
        loadingMore = false;
        finishAll();
        datas.addAll(entity);
        adapter.notifyDataSetChanged();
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
    public void onSuccessForDel(String entity) {
        // After the topic is deleted, the opening list is told which index to drop, but only when
        // a position was passed in; then the screen closes.
        if (position >= 0) {
            EventBus.getDefault().post(new DeleteAnonymousBean(position));
        }
        finish();
    }

    @Override
    public void onSuccessForThumbUpSuccess(ThumbEntity entities) {
        // The server's totals and status replace the local ones rather than being counted locally,
        // and setUI then redraws the vote icons and numbers.
        int i = data.getTotalThumbsUp() + 1;
        data.setTotalThumbsUp(entities.getTotalThumbsUp());
        data.setTotalThumbsDown(entities.getTotalThumbsDown());
        data.setThumbsUpStatus(entities.getThumbsUpStatus());
        setUI();
    }

    @Override
    public void onSuccessForThumbDownSuccess(ThumbEntity entities) {
        int i = data.getTotalThumbsDown() + 1;
        data.setTotalThumbsDown(entities.getTotalThumbsDown());
        data.setTotalThumbsUp(entities.getTotalThumbsUp());
        // A down vote also clears hasThumbsUp on the topic before the header is redrawn.
        data.setHasThumbsUp(false);
        data.setThumbsUpStatus(entities.getThumbsUpStatus());
        setUI();
    }

    @Override
    public void onSuccessForThumbUpCommentSuccess(ThumbEntity entities) {
        // Comment vote results overwrite the counts and status on the row at zanTongPosition, and
        // only that row is redrawn.
        int countThumbsUp = datas.get(zanTongPosition).getCountThumbsUp();
        datas.get(zanTongPosition).setCountThumbsDown(entities.getTotalThumbsDown());
        datas.get(zanTongPosition).setCountThumbsUp(entities.getTotalThumbsUp());
        datas.get(zanTongPosition).setThumbsUpStatus(entities.getThumbsUpStatus());
        adapter.notifyItemChanged(zanTongPosition);

    }

    @Override
    public void onSuccessForThumbDownCommentSuccess(ThumbEntity entities) {
        // Same update as the up-vote callback: the returned totals and status replace the row's
        // values.
        int countThumbsDown = datas.get(zanTongPosition).getCountThumbsDown();
        datas.get(zanTongPosition).setCountThumbsDown(entities.getTotalThumbsDown());
        datas.get(zanTongPosition).setCountThumbsUp(entities.getTotalThumbsUp());
        datas.get(zanTongPosition).setThumbsUpStatus(entities.getThumbsUpStatus());
        adapter.notifyItemChanged(zanTongPosition);
    }

    @Override
    public void onSuccessForDelTalk(String entities, int position) {
        // Looks up the deleted comment's current index, since rows may have shifted after
        // deleteTalk was sent.
        int index = delTalk != null ? datas.indexOf(delTalk) : -1;
        if (index < 0) {
            return;
        }
        datas.remove(index);
        delTalk = null;
        adapter.notifyItemRemoved(index);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the editor continue its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // The keyboard's send key submits the comment, and the presenter then reads the text
            // and ids from the getters above.
            mPresenter.addTalk();
        }
        return false;
    }

    @Override
    public void onDownUpClick(boolean isUp, int position) {
        // The vote buttons inside a row take the same thumbComment path as the sheet, and set
        // zanTongPosition so the result lands on that row.
        zanTongPosition = position;
        mPresenter.thumbComment(isUp, datas.get(position).getId());
    }

    /**
     * Holds vv's top, refreshed on each scroll; it is used only in a log line in
     * onSuccessAddCommit.
     */
    private int top;

    @Override
    public void onScroll(int scrollY) {
        top = vv.getTop();
    }
}
