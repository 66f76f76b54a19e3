/*
 * Shows two lists fed by ICarePresenter: pending invitations in an ApplyAdapter, and the people
 * the user cares about, paged through an ICareAdapter. reload resets to page 1 and requests both
 * lists, while load-more requests only the next care page; the current page is exposed through the
 * view methods pageNum and pageSize. Pull-to-refresh, agreeing or declining, and a RefreshICare
 * event all go through reload. The fragment registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.specialConcern;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ApplyAdapter;
import com.ralvetec.cymjoe.klez.adapter.ICareAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.RefreshICare;
import com.ralvetec.cymjoe.klez.contract.ICareContract;
import com.ralvetec.cymjoe.klez.interests.OnAgreeListener;
import com.ralvetec.cymjoe.klez.presenter.ICarePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ICareEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddCareActivity;
import com.ralvetec.cymjoe.klez.ui.activity.EditMsgActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关心的界面：别人邀请我关心的申请（同意/拒绝），以及我特别关心的人的身体和运动情况。
 * 每行的按钮（提醒/赞一赞/关心）打开 EditMsgActivity 给对方留言，发完后收到 RefreshICare 再刷新。
 */
public class ICareFragment extends BaseMvpFragment<ICarePresenter> implements ICareContract.View, OnRefreshLoadMoreListener,
        OnAgreeListener, ICareAdapter.OnRemoveListener, ICareAdapter.OnClickToRecordListener {

    /**
     * 传给 EditMsgActivity 的留言类型：提醒、点赞、关心
     */
    private static final int TYPE_REMIND = 1;
    private static final int TYPE_PRAISE = 2;
    private static final int TYPE_CARE = 3;
    /**
     * 留言后按钮变成“已…”的状态（0 是可点的状态）
     */
    private static final int BUTTON_DONE = 1;

    @BindView(R.id.add_care)
    TextView addCare;
    @BindView(R.id.img_care)
    ImageView imgCare;
    @BindView(R.id.tv_care)
    TextView tvCare;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    @BindView(R.id.rv_invite)
    RecyclerView rvInvite;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    ICareAdapter adapter;
    /**
     * Care list shared with ICareAdapter. onIcareSuccess replaces it or appends to it in place.
     */
    List<ICareEntity> data = new ArrayList<>();
    ApplyAdapter inviteAdapter;
    /**
     * Invitation list; it is always replaced whole, never paged.
     */
    List<ApplyEntity> inviteData = new ArrayList<>();

    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * true 时下一次结果替换列表，false 时追加
     */
    boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_i_care;
    }

    @Override
    protected void initView(View view) {
        // EventBus register throws if this subscriber is already registered, so it is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter = new ICarePresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setNestedScrollingEnabled(false);
        adapter = new ICareAdapter(getContext(), data);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        adapter.setOnRemoveListener(this);
        adapter.setOnClickToRecordListener(this);

        rvInvite.setLayoutManager(new LinearLayoutManager(getContext()));
        rvInvite.setNestedScrollingEnabled(false);
        inviteAdapter = new ApplyAdapter(getContext(), inviteData);
        rvInvite.setAdapter(inviteAdapter);
        inviteAdapter.setOnAgreeListener(this);
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which calls reload, so the first load takes the same path
        // as pull-to-refresh.
        refresh.autoRefresh();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no RefreshICare reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 给对方留言成功后刷新
     */
    @Subscribe
    public void refreshICare(RefreshICare bean) {
        reload();
    }

    private void reload() {
        // Both lists are requested together, but only the care request depends on pageNum.
        isRefresh = true;
        pageNum = 1;
        mPresenter.iCare();
        mPresenter.getInviteData();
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
    public void onIcareSuccess(List<ICareEntity> iCareList) {
        finishAll();
        // On a refresh the old rows are cleared only once new data arrives.
        if (isRefresh && data.size() > 0) {
            data.clear();
        }
        if (iCareList != null) {
            data.addAll(iCareList);
        }
        adapter.notifyDataSetChanged();
        // 这一页不满说明没有更多了
        refresh.setEnableLoadMore(iCareList != null && iCareList.size() >= pageSize);
        // Checked against the whole list, not just the new page.
        checkDataStatus(data);
    }

    @Override
    public void onSuccessForInvite(List<ApplyEntity> invite) {
        // Invitations are always replaced, with no paging.
        if (inviteData.size() > 0) {
            inviteData.clear();
        }
        if (invite != null) {
            inviteData.addAll(invite);
        }
        // The invitation section is hidden when there are none.
        llInvite.setVisibility(inviteData.size() > 0 ? View.VISIBLE : View.GONE);
        inviteAdapter.notifyDataSetChanged();
    }

    /**
     * 同意或拒绝后两份列表都从第一页重新取
     */
    @Override
    public void onSuccessForAgree() {
        reload();
    }

    @Override
    public void toAddCare() {
        Intent intent = new Intent(getContext(), AddCareActivity.class);
        intent.putExtra("INTENT_CARE", false);
        intent.putExtra("INTENT_TYPE", getResources().getString(R.string.string_tbgx));
        startActivity(intent);
    }

    @OnClick(R.id.add_care)
    public void onViewClicked() {
        if (ToolsUtil.isFastClick()) {
            // The button only asks the presenter. Opening AddCareActivity is done by toAddCare on
            // this view.
            mPresenter.addCare();
        }
    }

    @Override
    public void onAgreeListener(boolean isAgree, long id, View view, int position) {
        // position and view are not used. The presenter gets the invitation id and the choice, and
        // a success comes back in onSuccessForAgree.
        mPresenter.agree(id, isAgree);
    }

    /**
     * 取消关心后按剩下的列表决定是否显示空状态
     */
    @Override
    public void onRemoveSuccess(List<ICareEntity> datas) {
        checkDataStatus(datas);
    }

    /**
     * 点某行的按钮：按按钮文字决定留言类型，打开留言页
     */
    @Override
    public void onClickToRecord(int position, View v) {
        // Ignores positions outside the list.
        if (position < 0 || position >= data.size()) return;
        if (!ToolsUtil.isFastClick()) return;
        ICareEntity entity = data.get(position);
        String content = entity.getButtonContent();
        int type;
        // The type is chosen by the button text's prefix: 提醒 gives TYPE_REMIND (1) and 赞 gives
        // TYPE_PRAISE (2). Anything else, null included, gives TYPE_CARE (3).
        if (content != null && content.startsWith("提醒")) {
            type = TYPE_REMIND;
        } else if (content != null && content.startsWith("赞")) {
            type = TYPE_PRAISE;
        } else {
            type = TYPE_CARE;
        }
        Intent intent = new Intent(getContext(), EditMsgActivity.class);
        // The target is the row's user id from getUserSimpleInfo.
        intent.putExtra("INTENT_ID", entity.getUserSimpleInfo().getId());
        intent.putExtra("INTENT_TYPE", type);
        // Always BUTTON_DONE, whichever type was chosen.
        intent.putExtra("INTENT_BUTTON_TYPE", BUTTON_DONE);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only the care list is paged; invitations are not reloaded on load-more.
        isRefresh = false;
        pageNum++;
        mPresenter.iCare();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    private void finishAll() {
        // Guards against a null refresh view when a result arrives without a bound layout.
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    /**
     * 没有关心的人时显示提示图和文字，否则只留“添加关心”
     */
    private void checkDataStatus(List<ICareEntity> list) {
        // llEmpty is always made visible; only the image and text inside it are toggled by the
        // list size.
        llEmpty.setVisibility(View.VISIBLE);
        if (list.size() > 0) {
            imgCare.setVisibility(View.GONE);
            tvCare.setVisibility(View.GONE);
        } else {
            imgCare.setVisibility(View.VISIBLE);
            tvCare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        finishAll();
        hintLoading();
        // Logs the message, or an empty string for a null throwable.
        LogUtil.d("ICareFragment", throwable == null ? "" : String.valueOf(throwable.getLocalizedMessage()));
        // 加载更多失败时退回页码
        if (pageNum > 1) {
            // After reload, pageNum is 1, so a failed refresh leaves it alone. A failed load-more
            // from 2 to 3 goes back to 2.
            pageNum--;
        }
    }

    @Override
    public void showEmpty() {
        // Re-runs the empty-state check on the current care list.
        checkDataStatus(data);
    }

    @Override
    public void showError() {

    }
}
