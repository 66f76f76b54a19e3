/*
 * Shows one main comment with its paged replies, and lets the user like, reply to, copy, report or
 * delete the main comment or any reply. The presenter pulls its request parameters back through
 * the View getters (type, data id, page, content and the root and reply ids) and reports results
 * through the onSuccess and onCancel callbacks. Each action that opens the reply dialog first sets
 * rootCommentId and replyCommentId. The same pair is read again when the post succeeds, to decide
 * how the new row is built. The datas list backs the reply adapter, and every change to it here is
 * followed by a matching adapter notify call.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CommentAdapter;
import com.ralvetec.cymjoe.klez.adapter.CommentDetailSecondAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.CommentDetailContract;
import com.ralvetec.cymjoe.klez.interests.OnTxtMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.CommentDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.TalkDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MVP view and as the listener for the scroll view, the reply adapter, the reply
 * dialog's editor and the bottom sheets, so those callbacks all share this activity's fields.
 */
public class CommentDetailActivity extends BaseMvpActivity<CommentDetailPresenter> implements CustomScrollView.OnScrollChangeListener, CommentDetailContract.View, OnTxtMsgClickListener, CommentAdapter.OnMenuClickListener, OnZanClickListener, DialogInterface.OnDismissListener, TextView.OnEditorActionListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.ll_username)
    LinearLayout llUsername;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.rv_grid)
    RecyclerView rvGrid;
    @BindView(R.id.img_pic)
    ImageView imgPic;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_heart)
    ImageView imgHeart;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.ll_heart)
    LinearLayout llHeart;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    /**
     * Built in initView around datas and the main comment id, and notified of each insert, change
     * and removal made to datas.
     */
    CommentDetailSecondAdapter adapter;
    /**
     * Reply rows in display order; positions passed to the like, delete and reply callbacks index
     * into this list.
     */
    List<CommentEntity.ChildBean> datas = new ArrayList<>();
    EditText etTalk;
    /**
     * 1-based page asked for next; onScrollToEnd raises it before a request and onError lowers it
     * again if that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Id and type from the launching intent; the presenter reads them through dataId() and
     * commentType(), and the picture screen receives them as extras.
     */
    long id;
    String type;
    /**
     * The main comment, parsed from the INTENT_DATA JSON; the header, the like count and the
     * delete-self path use it.
     */
    CommentEntity entity;
    /**
     * Reply input dialog; etTalk is looked up inside its root view, and every reply action shows
     * it only if it is not already showing.
     */
    TalkDialog dialogEt;
    boolean alreadyThumbsUp;
    /**
     * Read from the intent once and handed unchanged to the presenter through mainRootCommentId().
     */
    long mainRootCommentId;
    /**
     * Target of the next post: replyCommentId 0 means a direct reply under rootCommentId, and a
     * non-zero value means a reply to that reply row.
     */
    long replyCommentId;
    long rootCommentId;
    /**
     * Row whose author is used as the reply target when no row in datas matches replyCommentId.
     */
    int talkParentPosition;
    /**
     * canLoadMore turns false for good once a page comes back short, and isLoading blocks a second
     * page request while one is pending.
     */
    boolean canLoadMore = true;
    boolean isLoading = false;
    /**
     * Reply count shown in the title, seeded from INTENT_NUM, raised by one per posted reply and
     * lowered by one per deleted row.
     */
    private int size;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detial;
    }


    /**
     * Pop-up menu for the main comment, anchored to the menu icon; its reply, report and delete
     * entries all act on entity rather than on the data parameter.
     */
    private void showPopWindow(CommentEntity data, View location) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.popup_talk, null);
        CustomPopWindow mPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(v)
                .create();
        // The negative offset moves the pop-up left of the anchor by the dp_105 dimension.
        int xOffset = -mContext.getResources().getDimensionPixelOffset(R.dimen.dp_105);
        LinearLayout ll_ts = v.findViewById(R.id.ll_ts);
        LinearLayout ll_hf = v.findViewById(R.id.ll_hf);
        LinearLayout ll_del = v.findViewById(R.id.ll_del);
        ImageView view = v.findViewById(R.id.img_bottom);
        // The comment's author sees delete and not report; anyone else sees report and not delete.
        if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
            ll_del.setVisibility(View.VISIBLE);
            ll_ts.setVisibility(View.GONE);
        } else {
            ll_ts.setVisibility(View.VISIBLE);
            ll_del.setVisibility(View.GONE);
        }
        ll_hf.setOnClickListener(view1 -> {
            mPopWindow.dissmiss();
            rootCommentId = entity.getId();
            replyCommentId = 0;
            if (!dialogEt.isShowing()) {
                dialogEt.show();
            }
        });
        ll_ts.setOnClickListener(v1 -> mPopWindow.dissmiss());
        ll_del.setOnClickListener(v1 -> {
            // -100 tells onSuccessForDelTalk that the main comment was deleted, so the screen
            // closes instead of removing a row.
            mPresenter.delTalk(entity.getId(), -100);
            mPopWindow.dissmiss();
        });
        // showAsDropDown places the window below the anchor, so a y offset of minus the anchor
        // height plus the pop-up height lifts it to sit above the icon.
        mPopWindow.showAsDropDown(location, xOffset, -(location.getHeight() + mPopWindow.getHeight()));
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter is created and attached before any request, since initData calls it
        // straight away.
        mPresenter = new CommentDetailPresenter();
        mPresenter.attachView(this);
        id = getIntent().getLongExtra("INTENT_DATA_ID", 0);
        type = getIntent().getStringExtra("INTENT_TYPE");
        // entity comes only from this JSON extra; the adapter line below and all of initData
        // dereference it.
        entity = GsonUtils.fromJson(getIntent().getStringExtra("INTENT_DATA"), CommentEntity.class);
        scroll.setOnScrollChangeListener(this);
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommentDetailSecondAdapter(mContext, datas, entity.getId());
        adapter.setOnMenuClickListener(this);
        adapter.setOnTxtMsgClickListener(this);
        adapter.setOnZanClickListener(this);
        rvComment.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off; further pages are requested from
        // onScrollToEnd instead.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(false);
        initTalkDialog();
        // Read after the dialog is built; it is only needed later, when the presenter posts a
        // reply.
        mainRootCommentId = getIntent().getLongExtra("INTENT_ROOT_RECOMMEND_ID", 0);
        adapter.setOnItemClickListener(CommentDetailActivity.this);
    }

    private void initTalkDialog() {
        dialogEt = new TalkDialog(mContext);
        etTalk = dialogEt.mRootView.findViewById(R.id.et_talk);
        // Sending from the keyboard goes through onEditorAction, which asks the presenter to post.
        etTalk.setOnEditorActionListener(this);
        dialogEt.setOnDismissListener(this);
    }

    @Override
    public void initData() {
        // Until some action changes it, a post goes under the main comment as a direct reply.
        rootCommentId = entity.getId();
        CommentEntity.UserSimpleInfoBean simpleBean = entity.getUserSimpleInfo();
        // The heart image and alreadyThumbsUp start from the server's flag, so the first tap on
        // the heart picks add or cancel correctly.
        if (entity.isAlreadyThumbsUp()) {
            imgHeart.setImageResource(R.mipmap.ic_xin_hong);
            alreadyThumbsUp = true;
        } else {
            alreadyThumbsUp = false;
            imgHeart.setImageResource(R.mipmap.ic_xin_huise);
        }
        imgUserIcon.setImgHead(simpleBean.getHeadImg());
        tvZanNum.setText(String.valueOf(entity.getCountOfThumbsUp()));
        tvTime.setText(DateUtils.getTimeFormatTextDay(entity.getCreateTime()));
        tvMsg.setText(entity.getContent());
        tvUsername.setText(simpleBean.getName());
        size = getIntent().getIntExtra("INTENT_NUM", 0);
        // With INTENT_NUM of 12 the title reads "12条回复"; the same format is rebuilt after each
        // post or delete.
        tvTitle.setText(size + "条回复");
        // The first page request is marked as loading, so a failure runs through onError like any
        // later page.
        isLoading = true;
        mPresenter.getTalkData();
    }

    @Override
    public void onError(Throwable e) {
        hintLoading();
        // A failed page is asked for again on the next scroll to the end.
        if (isLoading) {
            isLoading = false;
            // If page 1 fails, pageNum drops to 0, and the next scroll to the end raises it back
            // to 1 and asks for page 1 again.
            pageNum--;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onTxtMsgClick(int position, View v, long itemId) {

    }

    @Override
    public void onTalkClick(int id, View v, int position) {
        // Both ids take the tapped reply's id, and the post becomes a reply to that row;
        // talkParentPosition keeps the row as a fallback for the reply target.
        rootCommentId = id;
        replyCommentId = id;
        talkParentPosition = position;
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Opens the feedback screen for the given comment id with the talk feed type.
        ToolsUtil.startToFeed(mContext, "FEED_TYPE_TALK", id);
    }

    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        // The row goes with the like request, so that onSuccessZan and onCancelZan update that same
        // row even when another row is tapped before the result arrives.
        if (isThumbsUp) {
            mPresenter.thumbsUpCancel(datas.get(position).getId(), "COMMENT", position);
        } else {
            mPresenter.thumbsUpAdd(datas.get(position).getId(), "COMMENT", position);
        }
    }

    @OnClick({R.id.img_back, R.id.ll_tops, R.id.img_menu, R.id.tv_msg, R.id.img_pic, R.id.ll_heart, R.id.ll_talk, R.id.img_user_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tops: {
                long userId=PreferenceUtil.getUserEntity().getId();
                List<TieBean> tieBeans;
                // Same choice as the pop-up: the author gets delete as the third option, anyone
                // else gets report.
                if(userId==entity.getUserSimpleInfo().getId()){
                    tieBeans = new ArrayList<>();
                    tieBeans.add(new TieBean(getString(R.string.string_hf)));
                    tieBeans.add(new TieBean(getString(R.string.string_copy)));
                    tieBeans.add(new TieBean(getString(R.string.string_delete)));
                }else{
                    tieBeans = new ArrayList<>();
                    tieBeans.add(new TieBean(getString(R.string.string_hf)));
                    tieBeans.add(new TieBean(getString(R.string.string_copy)));
                    tieBeans.add(new TieBean(getString(R.string.string_ts)));
                }
                DialogUIUtils.showSheet(mContext, tieBeans, getResources().getString(R.string.string_qx), Gravity.BOTTOM, false, true,new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        String result = text.toString();//获取到字符串
                        // Picks the action by matching the chosen item's text against fixed
                        // Chinese labels, so the string resources must hold exactly these texts.
                        switch (result) {
                            case "删除":
                                // Passes -100 as the position, so a confirmed delete finishes the
                                // activity.
                                onDelClick((int) entity.getId(),view,-100);
                                break;
                            case "转发":
                                Intent intent=new Intent(mContext, ForwardActivity.class);
                                intent.putExtra("INTENT_ID",entity.getId());
                                startActivity(intent);
                                break;
                            case "复制":
                                ToolsUtil.copy(mContext,entity.getContent());
                                showToast("复制成功");
                                break;
                            case "投诉":
                                onMenuClick((int) entity.getId(),view);
                                break;
                            case "回复":
                                // position here is the index of the chosen sheet item, not a list
                                // row; resetting replyCommentId afterwards makes the post a direct
                                // reply to the main comment.
                                onTalkClick((int) entity.getId(),view,position);
                                replyCommentId = 0;
                                break;
                        }
                    }

                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();
                break;
            }
            case R.id.img_back:
                finish();
                break;
            case R.id.img_menu:
                showPopWindow(entity, imgMenu);
                break;
            case R.id.tv_msg:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                rootCommentId = entity.getId();
                replyCommentId = 0;
                if (!dialogEt.isShowing()) {
                    dialogEt.show();
                }
                break;
            case R.id.img_pic:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                // Hands this screen's data id and type on to the picture screen.
                Intent intent = new Intent(mContext, ReleasePicActivity.class);
                intent.putExtra("INTENT_ID", id);
                intent.putExtra("INTENT_TYPE", type);
                startActivity(intent);
                break;
            case R.id.ll_heart:
                // alreadyThumbsUp mirrors whether the main comment is already liked, and decides
                // between adding and cancelling the like.
                if (alreadyThumbsUp) {
                    mPresenter.thumbsUpBaseCancel(entity.getId(), "COMMENT");
                } else {
                    mPresenter.thumbsUpBaseAdd(entity.getId(), "COMMENT");
                }
                break;
            case R.id.ll_talk:
                rootCommentId = entity.getId();
                replyCommentId = 0;
                if (!dialogEt.isShowing()) {
                    dialogEt.show();
                }
                break;
        }
    }

    @Override
    public void onSuccessZan(int zanPosition) {
        // Runs only after the server confirms; for example, a count of 4 becomes 5 and the row at
        // zanPosition is redrawn.
        datas.get(zanPosition).setAlreadyThumbsUp(true);
        datas.get(zanPosition).setCountOfThumbsUp(datas.get(zanPosition).getCountOfThumbsUp() + 1);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public void onSuccessForDelTalk(String data, int adapterPosition) {
        // -100 marks the main comment itself, which takes its replies with it.
        if (adapterPosition < 0) {
            finish();
            return;
        }
        // Removal and notify use the same position, so later rows shift up by one in both the list
        // and the adapter.
        datas.remove(adapterPosition);
        adapter.notifyItemRemoved(adapterPosition);
        size--;
        tvTitle.setText(size + "条回复");
    }

    @Override
    public void onDelClick(int id, View v, int position) {
        // Confirmation dialog; delTalk is only sent from the confirm button, with the caller's
        // position, which is -100 for the main comment.
        CustomDialog dialog = new CustomDialog(mContext);
        TextView tvDo = dialog.getTvDo();
        dialog.setTitle("是否删除？");
        tvDo.setText("删除");
        tvDo.setTextColor(getResources().getColor(R.color.color_gz_red));
        tvDo.setOnClickListener(v1 -> {
            mPresenter.delTalk(id, position);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCancelZan(int zanPosition) {
        // Undoes onSuccessZan for that row after the server confirms: 5 becomes 4 and the heart
        // flag clears.
        datas.get(zanPosition).setAlreadyThumbsUp(false);
        datas.get(zanPosition).setCountOfThumbsUp(datas.get(zanPosition).getCountOfThumbsUp() - 1);
        adapter.notifyItemChanged(zanPosition);
    }


    @Override
    public void onSuccessBaseZan() {
        imgHeart.setImageResource(R.mipmap.ic_xin_hong);
        // The count changes only after the server result. This keeps the count and
        // alreadyThumbsUp in step with the server.
        entity.setCountOfThumbsUp(entity.getCountOfThumbsUp() + 1);
        tvZanNum.setText(String.valueOf(entity.getCountOfThumbsUp()));
        alreadyThumbsUp = true;
    }

    @Override
    public void onCancelBaseZan() {
        alreadyThumbsUp = false;
        entity.setCountOfThumbsUp(entity.getCountOfThumbsUp() - 1);
        tvZanNum.setText(String.valueOf(entity.getCountOfThumbsUp()));
        imgHeart.setImageResource(R.mipmap.ic_xin_huise);
    }

    /**
     * This getter and the ones below let the presenter read request parameters on demand, so it
     * always sees the current page, ids and text.
     */
    @Override
    public String commentType() {
        return type;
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
    public void onSuccessGetData(List<CommentEntity.ChildBean> data) {
        // With pageSize 10, a page of 7 rows turns canLoadMore off, while a full page of 10 leaves
        // it on.
        if (data.size() < pageSize) {
            canLoadMore = false;
        }
        isLoading = false;
        // New rows are appended after the current ones; for example, 10 existing rows and 10 new
        // ones give an insert range starting at 10 with a count of 10.
        int startPos = datas.size();
        datas.addAll(data);
        adapter.notifyItemRangeInserted(startPos, data.size());
    }

    @Override
    public void onSuccessForNum(int num) {

    }

    @Override
    public String content() {
        // Trimmed, so text of only spaces is sent as empty.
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
    public long mainRootCommentId() {
        return mainRootCommentId;
    }

    @Override
    public void onSuccessAddCommit(CommentEntity data) {
        etTalk.setText("");
        showToast("评论成功");
        if (dialogEt.isShowing()) {
            dialogEt.dismiss();
        }
        size++;
        tvTitle.setText(size + "条回复");
        // Builds the new row locally from the saved user profile and the returned id and content,
        // instead of reloading the page.
        if (rootCommentId != 0 || replyCommentId != 0) {
            // A direct reply, under the main comment, gets no reply-target user.
            if (rootCommentId != 0 && replyCommentId == 0) {
                CommentEntity.ChildBean bean = new CommentEntity.ChildBean();
                CommentEntity.ChildBean.UserSimpleInfoBean userInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
                bean.setContent(data.getContent());
                userInfo.setId(PreferenceUtil.getUserEntity().getId());
                userInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
                userInfo.setName(PreferenceUtil.getUserEntity().getName());
                bean.setUserSimpleInfo(userInfo);
                bean.setCreateTime(System.currentTimeMillis());
                bean.setId(data.getId());
                datas.add(bean);
                adapter.notifyItemInserted(datas.size() - 1);
                // The scroll to the bottom runs 200 ms later through a Handler on the current
                // thread's looper, after the insert has been passed to the adapter.
                new Handler().postDelayed(() -> scroll.fullScroll(View.FOCUS_DOWN), 200);
            } else {
                CommentEntity.ChildBean bean = new CommentEntity.ChildBean();
                CommentEntity.ChildBean.UserSimpleInfoBean userInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
                bean.setContent(data.getContent());
                userInfo.setId(PreferenceUtil.getUserEntity().getId());
                userInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
                userInfo.setName(PreferenceUtil.getUserEntity().getName());
                bean.setUserSimpleInfo(userInfo);
                bean.setId(data.getId());
                CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserInfo = new CommentEntity.ChildBean.ReplyUserSimpleInfoBean();
                // Finds the row whose id equals replyCommentId and copies its author as the reply
                // target; if several match, the last one wins.
                for (int i = 0; i < datas.size(); i++) {
                    if (replyCommentId == datas.get(i).getId()) {
                        replyUserInfo.setId(datas.get(i).getUserSimpleInfo().getId());
                        replyUserInfo.setHeadImg(datas.get(i).getUserSimpleInfo().getHeadImg());
                        replyUserInfo.setName(datas.get(i).getUserSimpleInfo().getName());
                    }
                }
                // An empty head image is taken to mean no row matched, so the author of the row at
                // talkParentPosition is used instead.
                if (ToolsUtil.isEmpty(replyUserInfo.getHeadImg())) {
                    replyUserInfo.setId(datas.get(talkParentPosition).getUserSimpleInfo().getId());
                    replyUserInfo.setHeadImg(datas.get(talkParentPosition).getUserSimpleInfo().getHeadImg());
                    replyUserInfo.setName(datas.get(talkParentPosition).getUserSimpleInfo().getName());
                }
                bean.setCreateTime(System.currentTimeMillis());
                bean.setReplyUserSimpleInfo(replyUserInfo);
                datas.add(bean);
                adapter.notifyItemInserted(datas.size() - 1);
                new Handler().postDelayed(() -> scroll.fullScroll(View.FOCUS_DOWN), 200);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the send action posts; the presenter reads the text and the ids back through
        // content() and the id getters.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mPresenter.addTalk();
        }
        // Returning false leaves the editor action unconsumed.
        return false;
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        // pageNum is incremented before the request, so the presenter reads the next page number
        // through pageNum(). No further page is asked for while one is still pending.
        if (canLoadMore && !isLoading) {
            pageNum++;
            isLoading = true;
            mPresenter.getTalkData();
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {
        long userId=PreferenceUtil.getUserEntity().getId();
        List<TieBean> tieBeans;
        // The list position is copied because the sheet listener's own position parameter, the
        // sheet item index, hides it.
        final int row = position;
        // The author of the row gets delete as the third option, anyone else gets report.
        if(userId==datas.get(position).getUserSimpleInfo().getId()){
            tieBeans = new ArrayList<>();
            tieBeans.add(new TieBean(getString(R.string.string_hf)));
            tieBeans.add(new TieBean(getString(R.string.string_copy)));
            tieBeans.add(new TieBean(getString(R.string.string_delete)));
        }else{
            tieBeans = new ArrayList<>();
            tieBeans.add(new TieBean(getString(R.string.string_hf)));
            tieBeans.add(new TieBean(getString(R.string.string_copy)));
            tieBeans.add(new TieBean(getString(R.string.string_ts)));
        }
        DialogUIUtils.showSheet(mContext, tieBeans, getResources().getString(R.string.string_qx), Gravity.BOTTOM, false, true,new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                String result = text.toString();//获取到字符串
                // Matches the chosen label text, like the main-comment sheet, but every action
                // uses the captured row.
                switch (result) {
                    case "删除":
                        onDelClick((int) datas.get(row).getId(),view,row);
                        break;
                    case "转发":
                        Intent intent=new Intent(mContext, ForwardActivity.class);
                        intent.putExtra("INTENT_ID",datas.get(row).getId());
                        startActivity(intent);
                        break;
                    case "复制":
                        ToolsUtil.copy(mContext,datas.get(row).getContent());
                        showToast("复制成功");
                        break;
                    case "投诉":
                        onMenuClick((int) datas.get(row).getId(),view);
                        break;
                    case "回复":
                        // Unlike the main-comment sheet, replyCommentId keeps the row's id here,
                        // so the post becomes a reply to this row.
                        onTalkClick((int) datas.get(row).getId(),view,row);
                        break;
                }
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }
}
