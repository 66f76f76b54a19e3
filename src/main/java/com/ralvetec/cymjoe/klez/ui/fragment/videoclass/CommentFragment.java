/*
 * Shows a paged list of comments for one item, identified by an id and a type string, and lets the
 * user post top-level comments and replies, like, copy, report and delete. The fragment is the
 * CommentPresenter's view. It starts requests such as getTalkData, addTalk, delTalk and the
 * thumbs-up calls, and the presenter reads paging, ids and text back through the contract getters.
 * Results arrive in the onSuccess and onError callbacks, which change the entities list that the
 * CommentAdapter renders and then send the matching adapter notification. A reply's target is held
 * in rootCommentId, replyCommentId and talkParentPosition, which are set before the input dialog
 * opens and read when the post succeeds.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.videoclass;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CommentAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.AddPicTalkBean;
import com.ralvetec.cymjoe.klez.bean.ShowTalkDialog;
import com.ralvetec.cymjoe.klez.contract.CommentContract;
import com.ralvetec.cymjoe.klez.interests.MoreClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtSecondMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.CommentPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.ui.activity.CommentDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ForwardActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.SoftKeyBoardListener;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.TalkDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements many listener interfaces so that the adapter, scroll view, refresh layout, keyboard
 * watcher, input dialog and edit field all call back into this one object, which keeps all comment
 * state in its fields.
 */
public class CommentFragment extends BaseMvpFragment<CommentPresenter>
        implements CommentContract.View, CustomScrollView.OnScrollChangeListener, TextView.OnEditorActionListener,
        CommentAdapter.OnMenuClickListener, OnZanClickListener, DialogInterface.OnDismissListener,
        OnTxtSecondMsgClickListener, OnTxtMsgClickListener, MoreClickListener, OnLoadMoreListener,
        OnRefreshLoadMoreListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener,
        RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    @BindView(R.id.view_talk)
    View viewTalk;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * The same list object is passed to CommentAdapter, so each insert, remove or clear on it here
     * is followed by the matching adapter notify call.
     */
    CommentAdapter adapter;
    List<CommentEntity> entities = new ArrayList<>();
    /**
     * Comment chosen for deletion; it is set when the confirm button is tapped and cleared once
     * the server confirms.
     */
    private CommentEntity delTalk;
    EditText etTalk;
    String type;
    /**
     * Id of the item whose comments are shown; when it is 0, initData loads nothing.
     */
    private long id;
    /**
     * 1-based page the presenter requests next; it is raised before a load-more request and
     * lowered again when that page fails or comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 是否没有更多数据了
     */
    boolean noMore = false;
    /**
     * When true, the next successful page replaces the list instead of being appended to it.
     */
    boolean isRefresh = true;
    /**
     * Marks a load-more request in flight, so onError knows to undo the pageNum step.
     */
    private boolean loadingMore = false;
    /**
     * Row index of the top-level comment a reply belongs to; onSuccessAddCommit attaches the new
     * child there and keyBoardShow scrolls to it.
     */
    int talkParentPosition;
    /**
     * 根评论的ID
     */
    long rootCommentId;
    /**
     * 所回复的评论的ID
     */
    long replyCommentId;
    /**
     * Total count shown in the title; onSuccessForNum sets it from the server, and each local add
     * or delete changes it by one.
     */
    int num;
    /**
     * Input dialog that holds etTalk; it is created once in initTalkDialog and reused for every
     * comment and reply.
     */
    TalkDialog dialogEt;
    int talkPosition;

    private static final String ID = "ID";
    private static final String TYPE = "TYPE";

    /**
     * The id and type go into the arguments Bundle, so initData can read them back after the
     * framework recreates the fragment.
     */
    public static CommentFragment newInstance(long id, String type) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putLong(ID, id);
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void addPicTalk(AddPicTalkBean bean) {
        llEmpty.setVisibility(View.GONE);
        num += 1;
        etTalk.setText("");
        showToast("评论成功");
        tvTitle.setText("课程交流（" + num + "）");
        CommentEntity comment = bean.getBean();
        CommentEntity.UserSimpleInfoBean userSimpleInfo = new CommentEntity.UserSimpleInfoBean();
        String imageUrlArray = comment.getImageUrlArray();
        List<String> picData = new ArrayList<>();
        // Splits the comma-separated URLs: "a,b" gives [a, b], "a" gives [a], and an empty value
        // leaves the list empty. String.split drops trailing empty pieces, so "a,b," also gives
        // two entries.
        if (!ToolsUtil.isEmpty(imageUrlArray)) {
            if (imageUrlArray.contains(",")) {
                String[] split = imageUrlArray.split(",");
                for (int i = 0; i < split.length; i++) {
                    picData.add(split[i]);
                }
            } else {
                picData.add(imageUrlArray);
            }
        }
        comment.setImageList(picData);
        userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
        userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
        userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
        comment.setUserSimpleInfo(userSimpleInfo);
        entities.add(0, comment);
        // The scroll view jumps to the fixed dp_50 offset before the adapter is told about the new
        // row at index 0.
        scroll.scrollTo(0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
        adapter.notifyItemInserted(0);
    }

    @Override
    protected void initView(View view) {
        // Keyboard show and hide events resize the viewTalk spacer in keyBoardShow and
        // keyBoardHide.
        SoftKeyBoardListener.setListener(getActivity(), this);
        EventBus.getDefault().register(this);
        // mPresenter is set here because getData, the refresh callbacks and all click handlers use
        // it.
        mPresenter = new CommentPresenter();
        mPresenter.attachView(this);
        adapter = new CommentAdapter(getContext(), entities);
        scroll.setOnScrollChangeListener(this);
        rvClass.setLayoutManager(new LinearLayoutManager(getContext()));
        rvClass.setAdapter(adapter);
        adapter.setOnZanClickListener(this);
        adapter.setOnMenuClickListener(this);
        adapter.setOnTxtMsgClickListener(this);
        adapter.setOnTxtSecondMsgClickListener(this);
        adapter.setMoreClickListener(this);
        adapter.setOnItemClickListener(this);
        // etTalk comes from the dialog's own view, so the dialog must exist before content(),
        // clearStatus() or any success callback touches etTalk.
        initTalkDialog();
        tvEmptyBtn.setVisibility(View.INVISIBLE);
        tvEmpty.setText(getResources().getString(R.string.string_klyqhxjlxxb));
        refresh.setOnRefreshLoadMoreListener(this);
    }

    private void initTalkDialog() {
        dialogEt = new TalkDialog(getContext());
        etTalk = (EditText) dialogEt.mRootView.findViewById(R.id.et_talk);
        etTalk.setOnEditorActionListener(this);
        dialogEt.setOnDismissListener(this);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            id = getArguments().getLong(ID);
            type = getArguments().getString(TYPE);
            // With an id of 0 nothing is loaded and the empty view keeps its layout visibility.
            if (id != 0) {
                getData(id);
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Can also be called from outside to switch to another item. It resets to page 1 in replace
     * mode, so the first reply replaces whatever was shown.
     */
    public void getData(long id) {
        this.id = id;
        pageNum = 1;
        isRefresh = true;
        // The list is cleared here and the adapter is notified at once. The new rows arrive in
        // onSuccessGetData.
        if (entities.size() > 0) entities.clear();
        adapter.notifyDataSetChanged();
        LogUtil.d("AAAAAA", id+"");
        mPresenter.getTalkData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        finishAll();
        hintLoading();
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
        }
        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        imgEmpty.setImageResource(R.mipmap.img_queshengye5);
        tvEmpty.setText(getResources().getString(R.string.string_klyqhxjlxxb));
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    @Subscribe
    public void showTalkDialog(ShowTalkDialog bean) {
        if (ToolsUtil.isLogin(getActivity())) {
            return;
        }
        if (bean.isShow()) {
            if (bean.getId() == id) {
                clearStatus();
                showDialog();
            }
        }
    }

    @Override
    public void onSuccessZan(int zanPosition) {
        entities.get(zanPosition).setAlreadyThumbsUp(true);
        int countOfThumbsUp = entities.get(zanPosition).getCountOfThumbsUp() + 1;
        entities.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override

    public void onCancelZan(int zanPosition) {
        // The reverse of onSuccessZan: a count of 5 becomes 4 and the liked flag is cleared.
        entities.get(zanPosition).setAlreadyThumbsUp(false);
        int countOfThumbsUp = entities.get(zanPosition).getCountOfThumbsUp() - 1;
        entities.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
        adapter.notifyItemChanged(zanPosition);
    }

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
    public void onSuccessGetData(List<CommentEntity> entitie) {
        loadingMore = false;
        finishAll();
        if (isRefresh) {
            if (entities.size() > 0) entities.clear();
        }
        if (entitie.size() == 0) {
            if (pageNum > 1) {
                pageNum -= 1;
                noMore = true;
            }
        } else {
            noMore = false;
            entities.addAll(entitie);
        }
        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessForNum(int num) {
        this.num = num;
        tvTitle.setText("课程交流（" + num + "）");
    }

    @Override
    public String content() {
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
        etTalk.setText("");
        showToast("评论成功");
        if (dialogEt.isShowing()) {
            dialogEt.dismiss();
        }
        llEmpty.setVisibility(View.GONE);
        num += 1;
        tvTitle.setText("课程交流（" + num + "）");
        LogUtil.d("OOOQWE", rootCommentId + "  " + replyCommentId + "   " + id);
        if (rootCommentId == 0 && replyCommentId == 0) {
            //一级回复
            CommentEntity.UserSimpleInfoBean userSimpleInfoBean = new CommentEntity.UserSimpleInfoBean();
            userSimpleInfoBean.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfoBean.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfoBean.setName(PreferenceUtil.getUserEntity().getName());
            entity.setUserSimpleInfo(userSimpleInfoBean);
            entity.setCreateTime(System.currentTimeMillis());
            // A top-level comment goes in at index 0 with the current user as author and the local
            // time as creation time.
            entities.add(0, entity);
            scroll.scrollTo(0, getResources().getDimensionPixelOffset(R.dimen.dp_50));
            adapter.notifyItemInserted(0);
        } else if (rootCommentId != 0 && replyCommentId == 0) {
            //二级回复
            List<CommentEntity.ChildBean> child = entities.get(talkParentPosition).getChild();
            // The parent row gets a new child list when it has none; the list is set back on the
            // row below, so both cases end up stored.
            if (child == null) {
                child = new ArrayList<>();
            }
            CommentEntity.ChildBean e = new CommentEntity.ChildBean();
            CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfoBean = new CommentEntity.ChildBean.UserSimpleInfoBean();
            e.setContent(entity.getContent());
            e.setId(entity.getId());
            userSimpleInfoBean.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfoBean.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfoBean.setName(PreferenceUtil.getUserEntity().getName());
            e.setCreateTime(System.currentTimeMillis());
            e.setUserSimpleInfo(userSimpleInfoBean);
            child.add(e);
            entities.get(talkParentPosition).setChild(child);
            // The view scrolls down by the fixed dp_80 step so the added child line stays in
            // sight, and only the parent row is redrawn.
            scroll.scrollBy(0, getResources().getDimensionPixelOffset(R.dimen.dp_80));
            adapter.notifyItemChanged(talkParentPosition);
        } else {
            //二级回复的回复
            List<CommentEntity.ChildBean> child = entities.get(talkParentPosition).getChild();
            if (child == null) {
                child = new ArrayList<>();
            }
            CommentEntity.ChildBean e = new CommentEntity.ChildBean();
            CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfoBean = new CommentEntity.ChildBean.UserSimpleInfoBean();
            e.setContent(entity.getContent());
            userSimpleInfoBean.setId(PreferenceUtil.getUserEntity().getId());
            userSimpleInfoBean.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
            userSimpleInfoBean.setName(PreferenceUtil.getUserEntity().getName());
            e.setUserSimpleInfo(userSimpleInfoBean);
            e.setId(entity.getId());
            // The reply target is found by matching replyCommentId against the existing children's
            // ids. When none matches, or the match has no head image, the target falls back to the
            // author of the parent row at talkParentPosition. A reply opened through onTalkClick,
            // where replyCommentId equals the parent's own id, lands in this fallback unless a
            // child has that id.
            CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserSimpleInfo = new CommentEntity.ChildBean.ReplyUserSimpleInfoBean();
            for (int i = 0; i < child.size(); i++) {
                if (replyCommentId == child.get(i).getId()) {
                    replyUserSimpleInfo.setId(child.get(i).getUserSimpleInfo().getId());
                    replyUserSimpleInfo.setHeadImg(child.get(i).getUserSimpleInfo().getHeadImg());
                    replyUserSimpleInfo.setName(child.get(i).getUserSimpleInfo().getName());
                }
            }
            String headImg = replyUserSimpleInfo.getHeadImg();
            if (ToolsUtil.isEmpty(headImg)) {
                replyUserSimpleInfo.setId(entities.get(talkParentPosition).getUserSimpleInfo().getId());
                replyUserSimpleInfo.setHeadImg(entities.get(talkParentPosition).getUserSimpleInfo().getHeadImg());
                replyUserSimpleInfo.setName(entities.get(talkParentPosition).getUserSimpleInfo().getName());
            }
            e.setCreateTime(System.currentTimeMillis());
            e.setReplyUserSimpleInfo(replyUserSimpleInfo);
            e.setReplyCommentId(replyCommentId);
            child.add(e);
            entities.get(talkParentPosition).setChild(child);
            scroll.scrollBy(0, getResources().getDimensionPixelOffset(R.dimen.dp_80));
            LogUtil.d("MMDASDAS", GsonUtils.toJsonString(child)+"\n"+replyCommentId);
            adapter.notifyItemChanged(talkParentPosition);
        }
        // Keeps the empty view in step with the list after any of the three branches.
        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessForDelTalk(String s, int position) {
        // The deleted comment's current index is looked up, since rows may have shifted after
        // delTalk was sent, and the title count drops by one. The empty view is shown once the
        // last row is gone.
        int index = delTalk != null ? entities.indexOf(delTalk) : -1;
        if (index < 0) {
            return;
        }
        entities.remove(index);
        delTalk = null;
        adapter.notifyItemRemoved(index);
        num -= 1;
        tvTitle.setText("课程交流（" + num + "）");
        if (entities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDelClick(int id, View view, int position) {
        CustomDialog dialog = new CustomDialog(getActivity());
        TextView tvDo = dialog.getTvDo();
        dialog.setTitle("是否删除？");
        tvDo.setText("删除");
        tvDo.setTextColor(getResources().getColor(R.color.color_gz_red));
        tvDo.setOnClickListener(v -> {
            // The comment at the position captured when the dialog opened is remembered, so
            // onSuccessForDelTalk can find it even if the list changes in between.
            delTalk = entities.get(position);
            mPresenter.delTalk(id, position);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mPresenter.addTalk();
        }
        return false;
    }

    @Override
    public void onTalkClick(int id, View view, int position) {
        clearStatus();
        rootCommentId = id;
        replyCommentId = id;
        talkParentPosition = position;
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        // Opens the feedback screen for this comment through ToolsUtil.startToFeed, using the talk
        // feed type.
        ToolsUtil.startToFeed(getContext(), "FEED_TYPE_TALK", id);
    }

    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        // The position goes with the request, so each reply updates the row it was sent for.
        if (isThumbsUp) {
            mPresenter.thumbsUpCancel(entities.get(position).getId(), "COMMENT", position);
        } else {
            mPresenter.thumbsUpAdd(entities.get(position).getId(), "COMMENT", position);
            LogUtil.d("ppppp", entities.get(position).getUserSimpleInfo().getId() + "");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Resets the reply target to a top-level comment (both ids 0, row 0) and empties the input.
     */
    private void clearStatus() {
        rootCommentId = 0;
        replyCommentId = 0;
        talkParentPosition = 0;
        etTalk.setText("");
    }

    @Override
    public void onTxtSecondMsgClick(int position, View view, long secondId, long id) {
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("INTENT_DATA_ID", this.id);
        intent.putExtra("INTENT_NUM", entities.get(position).getChild().size());
        intent.putExtra("INTENT_ROOT_RECOMMEND_ID", id);
        intent.putExtra("INTENT_TYPE", commentType());
        intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(entities.get(position)));
        startActivity(intent);
    }

    @Override
    public void onTxtMsgClick(int position, View view, long id) {
        showDialog(view, position);
    }

    private void showDialog() {
        // Opens the input dialog unless ToolsUtil.isLogin returns true; show is called only when
        // the dialog is not already showing.
        if (ToolsUtil.isLogin(getActivity())) return;
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    /**
     * Builds the action sheet for a row. When the stored user id matches the comment's author, the
     * third item is the delete string; for anyone else it is string_ts.
     */
    private void showDialog(View v, int position) {

        long userId = PreferenceUtil.getUserEntity().getId();
        List<TieBean> list;
        if (userId == entities.get(position).getUserSimpleInfo().getId()) {
            list = new ArrayList<>();
            list.add(new TieBean(getString(R.string.string_hf)));
            list.add(new TieBean(getString(R.string.string_copy)));
            list.add(new TieBean(getString(R.string.string_delete)));
        } else {
            list = new ArrayList<>();
            list.add(new TieBean(getString(R.string.string_hf)));
            list.add(new TieBean(getString(R.string.string_copy)));
            list.add(new TieBean(getString(R.string.string_ts)));
        }
        DialogUIUtils.showSheet(getActivity(), list, getResources().getString(R.string.string_qx),
                Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position1) {
                        // Items are dispatched by comparing the tapped item's text with these
                        // fixed labels, so an item acts only when its string resource gives
                        // exactly one of them; any other text does nothing.
                        switch (text.toString()) {
                            case "转发":
                                Intent intent = new Intent(getActivity(), ForwardActivity.class);
                                intent.putExtra("INTENT_ID", entities.get(position).getId());
                                startActivity(intent);
                                break;
                            case "回复":
                                // Reply, report and delete reuse the handlers the adapter calls
                                // directly, passing the row's id cast to int.
                                onTalkClick((int) entities.get(position).getId(), v, position);
                                break;
                            case "复制":
                                ToolsUtil.copy(getActivity(), entities.get(position).getContent());
                                showToast("复制成功");
                                break;
                            case "投诉":
                                onMenuClick((int) entities.get(position).getId(), v);
                                break;
                            case "删除":
                                onDelClick((int) entities.get(position).getId(), v, position);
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
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("INTENT_DATA_ID", this.id);
        intent.putExtra("INTENT_NUM", entities.get(position).getChild().size());
        intent.putExtra("INTENT_ROOT_RECOMMEND_ID", id);
        intent.putExtra("INTENT_TYPE", commentType());
        intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(entities.get(position)));
        startActivity(intent);
    }

    /**
     * Ends both the refresh and load-more indicators, whichever one was active; nothing is done
     * while refresh is null.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum += 1;
        loadingMore = true;
        mPresenter.getTalkData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        loadingMore = false;
        mPresenter.getTalkData();
    }

    @Override
    public void keyBoardShow(int height) {
        LogUtil.d("DASJKDJSA", height + "");
        ViewGroup.LayoutParams layoutParams = viewTalk.getLayoutParams();
        layoutParams.height = height;
        viewTalk.setLayoutParams(layoutParams);
        rvClass.scrollToPosition(talkParentPosition);
    }

    @Override
    public void keyBoardHide(int height) {
        ViewGroup.LayoutParams layoutParams = viewTalk.getLayoutParams();
        layoutParams.height = 0;
        viewTalk.setLayoutParams(layoutParams);
        LogUtil.d("DASJKDJSA", height + "");
    }

    @Override
    public void onItemClickListener(View v, int position) {
        showDialog(v, position);
    }
}
