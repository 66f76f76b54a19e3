/*
 * Shows the private-message conversation list and lets the user open a conversation or select rows
 * and delete them. The presenter fetches pages using pageNum and pageSize and returns them through
 * onSuccess, where isRefresh decides whether the list is replaced; load-more is turned off in
 * initView, so new data comes from initData and pull-to-refresh. A selection mode, switched
 * through showCheck, shows the delete bar and turns row taps into check toggles. Deleting hands
 * the checked rows to the presenter and removes them from the list right away, without waiting for
 * a result.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SystemMessageAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.SystemMessageContract;
import com.ralvetec.cymjoe.klez.presenter.SystemMessagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MsgTalkActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 私信列表UI层
 */
public class PrivateLetterFragment extends BaseMvpFragment<SystemMessagePresenter> implements SystemMessageContract.View,
        OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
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
    SystemMessageAdapter adapter;
    private int pageSize = 10;
    /**
     * pageNum starts at 1 and is reset by onRefresh; pageSize is fixed at 10; both are read
     * through pageNum() and pageSize().
     */
    private int pageNum = 1;
    /**
     * Rows shown by the adapter built over this list; edits here are followed by notify calls on
     * that adapter.
     */
    List<MessageEntity> list = new ArrayList<>();

    @Override
    protected void initView(View view) {
        mPresenter = new SystemMessagePresenter();
        mPresenter.attachView(this);
        adapter = new SystemMessageAdapter(getContext(), list);
        rvSystem.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSystem.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmpty.setText("暂无消息");
        refresh.setEnableLoadMore(false);
    }

    /**
     * True while selection mode is on; onItemClickListener then toggles a row's check instead of
     * opening the conversation.
     */
    boolean showCheck;

    @OnClick({R.id.ll_choose, R.id.tv_deletes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose:
                // Flips the select-all button and applies its new state to every row, so a checked
                // button becoming unchecked clears all row checks.
                rbMine.setChecked(!rbMine.isChecked());
                adapter.checkAll(rbMine.isChecked());
                break;
            case R.id.tv_deletes:
                List<MessageEntity> dataDelete = new ArrayList<>();
                int checkedCount = 0;
                // Collects and counts the checked rows, so deleting all of them can use a single
                // clear instead of row-by-row removal.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        checkedCount++;
                        dataDelete.add(list.get(i));
                    }
                }
                mPresenter.delete(dataDelete);
                if (checkedCount == list.size()) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                } else {

                    // Removing a row shifts the later ones down, so i-- looks at the same index
                    // again: with A and B checked before C, A is removed at 0, B slides to 0 and
                    // is removed, and C stays.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            list.remove(i);
                            adapter.notifyItemRemoved(i);
                            i--;
                        }
                    }

                }
                // Leaves selection mode after deleting, hiding the bar and clearing every check.
                hintCheck();
                break;
        }
    }

    /**
     * 显示选择删除布局
     */
    private void showChecks() {
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(true);
    }

    /**
     * 隐藏选择删除布局
     */
    private void hintCheck() {
        // Any exception from hiding the bar or resetting the adapter is printed and not rethrown,
        // so callers never see it.
        try {
            rlDelete.setVisibility(View.GONE);
            rbMine.setChecked(false);
            showCheck = false;
            adapter.showCheck(false);
            adapter.checkAll(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public switch for selection mode; nothing in this class calls it.
     */
    public void showCheck(boolean isShow) {
        if (isShow) {
            showChecks();
        } else {
            hintCheck();
        }
    }

    @Override
    protected void initData() {
        mPresenter.getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_private_letter;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 刷新、请求
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances to the next page and requests it, marking the result as an append.
        pageNum++;
        mPresenter.getData();
        isRefresh = false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    boolean isRefresh = true;

    @Override
    public void onSuccess(List<MessageEntity> entities) {
        // A refresh replaces the rows and anything else appends; the empty view then follows the
        // size of the whole list.
        if (isRefresh) {
            if (list.size() > 0) {
                list.clear();
            }
        }
        list.addAll(entities);
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        finishAll();
    }

    @Override
    public void onSuccessForSystemMessage(List<MessageDetailEntity> entities) {

    }

    @Override
    public void onSuccessForGetRedPoint(RedEntity msg, int type) {

    }

    /**
     * 结束下拉刷新
     */
    private void finishAll() {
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

    @Override
    public void onError(Throwable throwable) {
        // Only stops the loading indicator and spinners; pageNum and the rows stay as they were.
        hintLoading();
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
    public void onItemClickListener(View v, int position) {
        // In selection mode a tap toggles that row's check; otherwise the row's sender and target
        // ids go to removeRedPoint, its status is set to 0 locally and it is redrawn before the
        // conversation opens.
        if (showCheck) {
            adapter.checkPosition(position);
        } else {
            mPresenter.removeRedPoint(list.get(position).getSenderId(), list.get(position).getTargetId());
            list.get(position).setStatus(0);
            adapter.notifyItemChanged(position);
            Intent intent = new Intent(getContext(), MsgTalkActivity.class);
            long senderId = list.get(position).getSenderId();
            // The conversation is with the other party: if the current user is the sender, the
            // target id and name2 are passed; otherwise the sender id and name1.
            if (PreferenceUtil.getUserEntity().getId() == senderId) {
                intent.putExtra("INTENT_ID", list.get(position).getTargetId());
                intent.putExtra("INTENT_NAME", list.get(position).getName2());
            } else {
                intent.putExtra("INTENT_ID", senderId);
                intent.putExtra("INTENT_NAME", list.get(position).getName1());
            }
            // Starts the conversation only when ToolsUtil.isFastClick returns true, while
            // removeRedPoint and the status change above have already run.
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }
    }
}
