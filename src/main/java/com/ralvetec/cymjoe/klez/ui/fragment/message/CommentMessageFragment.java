/*
 * Shows a paged list of comment messages with pull-to-refresh and load-more, and lets the user
 * thumb a comment up or down, open the item it belongs to, open its full thread, or post a reply.
 * The presenter fetches pages using pageNo and pageSize and answers through onSuccess, onError or
 * onFail; isRefresh decides whether a page replaces the list or extends it. Replies go through
 * shared fields (talkPosition, type, rootCommentId, replyCommentId, dataId), which onTalkClick or
 * onTxtSecondMsgClick set before the input dialog opens and which addTalk reads and resets when
 * its request ends. Row changes are made on list and followed by a notify call on the adapter
 * built over it.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CommentMessageAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.CommentMessageContract;
import com.ralvetec.cymjoe.klez.interests.MoreClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtSecondMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.CommentMessagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentMessagesEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.CommentDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.TalkDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 评论的UI层
 */
public class CommentMessageFragment extends BaseMvpFragment<CommentMessagePresenter> implements CommentMessageContract.View,
        OnRefreshLoadMoreListener, OnZanClickListener, RVBaseAdapter.OnItemClickListener,
        CommentMessageAdapter.OnTalkClickListener, TextView.OnEditorActionListener,
        DialogInterface.OnDismissListener, OnTxtSecondMsgClickListener, MoreClickListener {

    @BindView(R.id.rv_system)
    RecyclerView rvSystem;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Adapter built over list in initView; each row change below edits list and then notifies this
     * adapter.
     */
    CommentMessageAdapter adapter;
    /**
     * pageSize is fixed at 10; pageNo starts at 1, is reset to 1 by onRefresh and advanced by
     * onLoadMore, and both are handed out through getPageSize and getPageNo.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    /**
     * True while a load-more request is out, so a failure can give its page back.
     */
    private boolean loadingMore;
    /**
     * Rows currently shown; a refresh replaces them and a load-more appends to them.
     */
    List<CommentMessagesEntity> list = new ArrayList<>();

    @Override
    protected void initView(View view) {
        // The presenter is created and attached here; initData and the listeners below all call
        // through mPresenter.
        mPresenter = new CommentMessagePresenter();
        mPresenter.attachView(this);
        adapter = new CommentMessageAdapter(getContext(), list);
        rvSystem.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSystem.setAdapter(adapter);
        // This fragment serves as the refresh listener and as every adapter listener, so row taps
        // arrive in the methods below.
        refresh.setOnRefreshLoadMoreListener(this);
        adapter.setOnZanClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnTalkClickListener(this);
        adapter.setMoreClickListener(this);
        adapter.setOnTxtSecondMsgClickListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmpty.setText("暂无消息");
        // Builds the reply dialog once; the same dialog and input box are reused for every reply.
        initTalkDialog();
    }

    @Override
    protected void initData() {
        mPresenter.getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_message;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 结束下拉刷新
     */
    private void finishAll() {
        // Every success, failure and error path calls this, so loadingMore is false again once a
        // request ends; when refresh is null the spinner calls are skipped.
        loadingMore = false;
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void showToast(String msg) {
        if (!ToolsUtil.isEmpty(msg)) {
            DialogUIUtils.showToast(msg);
        }
    }

    TalkDialog dialogEt;
    EditText etTalk;

    private void initTalkDialog() {
        dialogEt = new TalkDialog(getContext());
        // The input box is looked up inside the dialog's own root view, not the fragment layout;
        // its send action arrives in onEditorAction.
        etTalk = dialogEt.mRootView.findViewById(R.id.et_talk);
        etTalk.setOnEditorActionListener(this);
        dialogEt.setOnDismissListener(this);
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // Undoes the pageNo++ from onLoadMore: a failed request for page 3 leaves pageNo at 2, so
        // the next load-more asks for page 3 again. This must run before finishAll, which clears
        // loadingMore.
        if (loadingMore) pageNo--;
        finishAll();
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
    }


    @Override
    public void showError() {

    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public void onSuccessZan(int zanPosition) {
        // Marks the row as liked and raises its count by one, e.g. 3 becomes 4, then redraws only
        // that row.
        list.get(zanPosition).setAlreadyThumbsUp(true);
        list.get(zanPosition).setCountOfThumbsUp(list.get(zanPosition).getCountOfThumbsUp() + 1);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public void onCancelZan(int zanPosition) {
        // Reverse of onSuccessZan: unmarks the row, lowers its count by one, e.g. 4 becomes 3, and
        // redraws that row.
        list.get(zanPosition).setAlreadyThumbsUp(false);
        list.get(zanPosition).setCountOfThumbsUp(list.get(zanPosition).getCountOfThumbsUp() - 1);
        adapter.notifyItemChanged(zanPosition);
    }

    @Override
    public void onSuccess(List<CommentMessagesEntity> entities) {
        finishAll();
        // isRefresh is true for the first load and after onRefresh, so those results replace the
        // rows; after onLoadMore the page is appended.
        if (isRefresh) {
            if (list.size() > 0) {
                list.clear();
            }
        }
        list.addAll(entities);
        // The empty view is chosen from the whole list, so an empty load-more page keeps the
        // existing rows visible.
        if (list.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(Throwable throwable) {
        showToast(throwable.getLocalizedMessage());
        finishAll();
    }

    /**
     * True at start and after onRefresh, false after onLoadMore; onSuccess reads it to decide
     * whether to clear list first.
     */
    boolean isRefresh = true;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request; onError rolls it back if it fails.
        pageNo++;
        loadingMore = true;
        isRefresh = false;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starts again from page 1; isRefresh makes onSuccess discard the old rows when the page
        // arrives.
        pageNo = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        // Acts only when ToolsUtil.isFastClick returns true; isThumbsUp true sends a cancel and
        // false sends an add, each with the row id, the type COMMENT and the row position.
        if (ToolsUtil.isFastClick()) {
            if (isThumbsUp) {
                mPresenter.thumbsUpCancel(list.get(position).getId(), "COMMENT", position);
            } else {
                mPresenter.thumbsUpAdd(list.get(position).getId(), "COMMENT", position);
            }
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        Intent intent;
        // Opens the detail screen for the item the comment belongs to, chosen by comment type;
        // CLASS also passes the class id, and a type with no case opens nothing. Each intent is
        // built first but started only when ToolsUtil.isFastClick returns true.
        switch (list.get(position).getCommentType()) {
            case "CLASS":
                intent = new Intent(getActivity(), ClassDetailActivity.class);
                intent.putExtra("INTENT_ID", list.get(position).getDataId());
                intent.putExtra("INTENT_CLASS_ID", list.get(position).getClassId());
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;

            case "CIRCLE":
                intent = new Intent(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("INTENT_DATA", list.get(position).getDataId());
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
            case "ACTIVITY":
                intent = new Intent(getActivity(), ActiveDetailActivity.class);
                intent.putExtra("INTENT_ID", list.get(position).getDataId());
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
            case "SUBJECT_POST":
                intent = new Intent(getActivity(), TopicListDetailActivity.class);
                intent.putExtra("INTENT_ID", list.get(position).getDataId());
                if (ToolsUtil.isFastClick()) {
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Posts the reply text with the target fields stored by onTalkClick or onTxtSecondMsgClick,
     * keeping a loading indicator up until the request ends. Success and failure both reset type
     * and the three ids, so each post needs a new tap to set them again.
     */
    private void addTalk(String content) {
        showLoading();
        MineApi.getInstance().addComment(replyCommentId, rootCommentId, dataId, content, type, new HttpObserver<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity value) {
                etTalk.setText("");
                hintLoading();
                DialogUIUtils.showToast("成功");
                List<CommentEntity.ChildBean> child = list.get(talkPosition).getChild();
                // With fewer than two children on the row, the reply is added locally as a new
                // child built from the stored user and the returned content, e.g. 1 child becomes
                // 2; otherwise only replyCount grows, e.g. 5 becomes 6. In both cases the row is
                // redrawn afterwards.
                if (child.size() < 2) {
                    CommentEntity.ChildBean e = new CommentEntity.ChildBean();
                    CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = new CommentEntity.ChildBean.UserSimpleInfoBean();
                    e.setContent(value.getContent());
                    userSimpleInfo.setId(PreferenceUtil.getUserEntity().getId());
                    userSimpleInfo.setHeadImg(PreferenceUtil.getUserEntity().getHeadImg());
                    userSimpleInfo.setName(PreferenceUtil.getUserEntity().getName());
                    e.setUserSimpleInfo(userSimpleInfo);
                    CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserSimpleInfo = new CommentEntity.ChildBean.ReplyUserSimpleInfoBean();
                    boolean matched = false;
                    // Searches the row's children for the one being replied to; the loop has no
                    // break, so if several ids match, the last one sets the reply target.
                    for (int i = 0; i < child.size(); i++) {
                        if (replyCommentId == child.get(i).getId()) {
                            matched = true;
                            replyUserSimpleInfo.setId(child.get(i).getUserSimpleInfo().getId());
                            replyUserSimpleInfo.setHeadImg(child.get(i).getUserSimpleInfo().getHeadImg());
                            replyUserSimpleInfo.setName(child.get(i).getUserSimpleInfo().getName());
                        }
                    }
                    // If no child matched, the reply target falls back to the row's own author.
                    if (!matched) {
                        replyUserSimpleInfo.setId(list.get(talkPosition).getUserSimpleInfo().getId());
                        replyUserSimpleInfo.setHeadImg(list.get(talkPosition).getUserSimpleInfo().getHeadImg());
                        replyUserSimpleInfo.setName(list.get(talkPosition).getUserSimpleInfo().getName());
                    }
                    // The local child's time comes from the device clock in milliseconds.
                    e.setCreateTime(System.currentTimeMillis());
                    e.setReplyUserSimpleInfo(replyUserSimpleInfo);
                    child.add(e);
                } else {
                    int replyCount = list.get(talkPosition).getReplyCount();
                    list.get(talkPosition).setReplyCount(replyCount + 1);
                }
                adapter.notifyItemChanged(talkPosition);
                type = "";
                replyCommentId = 0;
                rootCommentId = 0;
                dataId = 0;
            }

            @Override
            public void onFail(Throwable e) {
                hintLoading();
                type = "";
                replyCommentId = 0;
                rootCommentId = 0;
                dataId = 0;
            }
        });
    }

    /**
     * Reply state shared by onTalkClick, onTxtSecondMsgClick and addTalk: type is the tapped row's
     * comment type and talkPosition is the row to update after posting.
     */
    String type;
    long rootCommentId;
    int talkPosition;

    /**
     * Resets only the two comment ids and the input text; the callers set type and dataId
     * themselves right after.
     */
    private void clearStatus() {
        rootCommentId = 0;
        replyCommentId = 0;
        etTalk.setText("");
    }

    @Override
    public void onTalkClick(int position, View view, long rootCommentId, long replyCommentId, long dataId) {
        // Stores the reply target taken from the tapped row, then opens the dialog; nothing is
        // sent until the send action or onActivityResult calls addTalk.
        this.talkPosition = position;
        clearStatus();
        type = list.get(position).getCommentType();
        this.rootCommentId = rootCommentId;
        this.replyCommentId = replyCommentId;
        this.dataId = dataId;
        showDialog();
    }

    private void showDialog() {
        // Returns without showing the dialog when ToolsUtil.isLogin returns true; the isShowing
        // check keeps a visible dialog from being shown again.
        if (ToolsUtil.isLogin(getActivity())) {
            return;
        }
        if (!dialogEt.isShowing()) {
            dialogEt.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty INTENT_STRING returned for request code 5 is posted as a reply with the
        // target fields already stored.
        if (data != null) {
            String stringExtra = data.getStringExtra("INTENT_STRING");
            if (requestCode == 5) {
                if (!ToolsUtil.isEmpty(stringExtra)) {
                    addTalk(stringExtra);
                }
            }
        }
    }

    /**
     * Part of the reply state: set before posting and reset to 0 once addTalk's request ends.
     */
    long dataId;
    long replyCommentId;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action posts, using the trimmed text; blank text posts nothing.
        // Returning false lets the default editor handling run as well.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = etTalk.getText().toString().trim();
            if (!ToolsUtil.isEmpty(content)) {
                addTalk(content);
            }
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onTxtSecondMsgClick(int position, View view, long secondId, long id) {
        // For a reply to a second-level message, secondId becomes the reply target and id the
        // root, while the data id is taken from the row, not from the arguments.
        this.talkPosition = position;
        clearStatus();
        type = list.get(position).getCommentType();
        rootCommentId = id;
        replyCommentId = secondId;
        dataId = list.get(position).getDataId();
        showDialog();
    }

    @Override
    public void onMoreClick(View view, long id, int position) {
        // Opens the full thread, passing the row's data id, the given root id, its comment type,
        // its reply count and the whole row as a JSON string made by GsonUtils.
        Intent intent = new Intent(getContext(), CommentDetailActivity.class);
        intent.putExtra("INTENT_DATA_ID", list.get(position).getDataId());
        LogUtil.d("ASDKASLDK", list.get(position).getDataId());
        intent.putExtra("INTENT_ROOT_RECOMMEND_ID", id);
        intent.putExtra("INTENT_TYPE", list.get(position).getCommentType());
        intent.putExtra("INTENT_NUM", list.get(position).getReplyCount());
        intent.putExtra("INTENT_DATA", GsonUtils.toJsonString(list.get(position)));
        if (ToolsUtil.isFastClick()) {
            startActivity(intent);
        }
    }
}
