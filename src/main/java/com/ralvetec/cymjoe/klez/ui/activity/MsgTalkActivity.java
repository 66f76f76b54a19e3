/*
 * Shows a private chat with one user and sends text messages to them. The peer id and title come
 * from the launching intent, and the presenter loads history and saves messages through the view
 * methods getId, getTargetId, getChatContent, pageNum and pageSize. Loaded messages are prepended
 * to the shared list. A message sent with the button is appended at once with a progress flag,
 * which onSuccessForSave clears and onError undoes by removing the last row.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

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
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.MsgTalkAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.MsgTalkContract;
import com.ralvetec.cymjoe.klez.presenter.MsgTalkPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MsgTalkEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.SoftKeyBoardListener;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/*私信会话界面*/
public class MsgTalkActivity extends BaseMvpActivity<MsgTalkPresenter> implements MsgTalkContract.View, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, RVBaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, TextView.OnEditorActionListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.vv)
    View vv;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.et_talk)
    EditText etTalk;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_talk;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new MsgTalkPresenter();
        mPresenter.attachView(this);
        // Defaults to 0 when the intent carries no INTENT_ID.
        otherUid = getIntent().getLongExtra("INTENT_ID", 0);
        LogUtil.d("MKSADAS", otherUid + "");
        // The generic title is set first and is replaced only when a non-empty INTENT_NAME is
        // supplied.
        tvTitle.setText(getString(R.string.string_xx));
        String title = getIntent().getStringExtra("INTENT_NAME");
        if (!ToolsUtil.isEmpty(title)) {
            tvTitle.setText(title);
        }
        imgRight.setImageResource(R.mipmap.ic_gengduo);
        rvMsg.setLayoutManager(new LinearLayoutManager(this));
        // The INTENT_TYPE flag, false when absent, is passed straight to the adapter.
        adapter = new MsgTalkAdapter(mContext, data, getIntent().getBooleanExtra("INTENT_TYPE", false));
        rvMsg.setAdapter(adapter);
        SoftKeyBoardListener.setListener(mContext, this);
        ToolsUtil.closeDefaultAnimator(rvMsg);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        //失败
        int index = data.size() - 1;
        if (index >= 0) {
            data.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.img_right, R.id.img_add, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_send://发送
                String content = getChatContent();
                if (!ToolsUtil.isEmpty(content)) {
                    // save() takes no arguments and runs before the input is cleared, while
                    // getChatContent still reads the same text.
                    mPresenter.save();
                    MsgTalkEntity entity = new MsgTalkEntity();
                    entity.setCreateDate(System.currentTimeMillis());
                    entity.setSenderId(PreferenceUtil.getUserEntity().getId());
                    // This row is shown immediately with a progress flag. onSuccessForSave clears
                    // that flag, and onError removes the row.
                    entity.setShowProgress(true);
                    entity.setChatContent(content);
                    data.add(entity);
                    adapter.notifyItemInserted(data.size() - 1);
                    // Scrolls so the newly appended message is visible.
                    rvMsg.scrollToPosition(data.size() - 1);
                    etTalk.setText("");
                }
                break;
        }
    }

    @Override
    public long getId() {
        return otherUid;
    }

    @Override
    public String getChatContent() {
        return etTalk.getText().toString().trim();
    }

    @Override
    public void onSuccess(List<MsgTalkEntity> entity) {
        // History goes in front of the rows already shown. With 3 rows present and a batch of 20,
        // the old rows move to positions 20 to 22.
        data.addAll(0, entity);
        adapter.notifyItemRangeInserted(0, entity.size());
        // Nothing in this class changes pageNum from 1, so every load scrolls to the newest
        // message.
        if (pageNum == 1) {
            rvMsg.scrollToPosition(data.size() - 1);
        }
    }

    //发送消息成功回调
    @Override
    public void onSuccessForSave(String entity) {
        //最后一条消息隐藏发送进度
        int index = data.size() - 1;
        if (index >= 0) {
            data.get(index).setShowProgress(false);
            adapter.notifyItemChanged(index);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                String content = etTalk.getText().toString().trim();
                if (!ToolsUtil.isEmpty(content)) {
                    // Unlike the send button, this path appends no local row before saving.
                    mPresenter.save();
                    etTalk.setText("");
                }
                break;
        }
        // Returning false leaves the editor action unconsumed.
        return false;
    }


    @Override
    public long getTargetId() {
        return otherUid;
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
    public void keyBoardShow(int height) {
        // Keeps the newest message visible when the keyboard opens.
        rvMsg.scrollToPosition(data.size() - 1);
    }

    @Override
    public void keyBoardHide(int height) {

    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Tapping any message closes the keyboard.
        ToolsUtil.hideInput(mContext);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        finishAll();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        finishAll();
    }

    private void finishAll() {
    }

    List<MsgTalkEntity> data = new ArrayList<>();
    MsgTalkAdapter adapter;
    /**
     * History paging parameters read by the presenter. Nothing in this class changes them from a
     * single large page, number 1.
     */
    int pageSize = 1000000;
    int pageNum = 1;
    long otherUid;
}
