package com.ralvetec.cymjoe.klez.ui.fragment.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SystemMsgAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.SystemMessageContract;
import com.ralvetec.cymjoe.klez.presenter.SystemMessagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SystemMessageEntity;
import com.ralvetec.cymjoe.klez.ui.activity.SystemDetailMessageActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 of the list is a single system-notice entry that is built locally, not loaded in pages.
 * Red-point results and item clicks only ever touch index 0.
 */
public class SystemMessageFragment extends BaseMvpFragment<SystemMessagePresenter> implements SystemMessageContract.View, RVBaseAdapter.OnItemClickListener, OnRefreshListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    SystemMsgAdapter adapter;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    int pageNum = 1;
    int pageSize = 10;
    List<SystemMessageEntity> list = new ArrayList<>();

    @Override
    protected void initView(View view) {
        mPresenter = new SystemMessagePresenter();
        mPresenter.attachView(this);
        adapter = new SystemMsgAdapter(getContext(), list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Load-more is turned off because the list never grows past its one local entry.
        // Pull-to-refresh only re-queries the red points.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // This placeholder must be added before any red-point callback arrives, because
        // onSuccessForGetRedPoint reads list.get(0) without a size check.
        SystemMessageEntity e = new SystemMessageEntity();
        e.setPic(R.mipmap.logo);
        e.setTitle(getResources().getString(R.string.string_xttz));
        e.setStatus(0);
        e.setMsg("暂无新的系统消息");
        e.setCreateDate(System.currentTimeMillis());
        list.add(e);
        adapter.notifyDataSetChanged();
        // Both types are requested. Only the type 2 result updates the row, and either result can
        // end the refresh.
        mPresenter.getRedPoint(1);
        mPresenter.getRedPoint(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_message;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {
        if (!ToolsUtil.isEmpty(msg))
            DialogUIUtils.showToast(msg);
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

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
    public void onSuccess(List<MessageEntity> entities) {

    }

    @Override
    public void onSuccessForSystemMessage(List<MessageDetailEntity> entities) {

    }

    @Override
    public void onSuccessForGetRedPoint(RedEntity entity,int type) {
        LogUtil.d("KDASD",""+entity.getStatus());
        // A type 1 result updates nothing here. It still falls through to redraw the list and stop
        // the refresh spinner.
        if(type!=1) {
            list.get(0).setStatus(entity.getStatus());
            list.get(0).setCreateDate(entity.getCreateDate());
            list.get(0).setMsg(entity.getMessageContent());
        }

        adapter.notifyDataSetChanged();
        // The null check is there because the result can arrive when the bound refresh view is not
        // set.
        if (refresh != null)
            refresh.finishRefresh();
    }

    @Override
    public void onItemClickListener(View v, int position) {
        if (position == 0) {
            // The red point is cleared locally first so the row redraws at once. Type 2 matches
            // the red point that fills this row.
            list.get(0).setStatus(0);
            mPresenter.removeRedPoint(PreferenceUtil.getUserEntity().getId(), 2);
            adapter.notifyItemChanged(0);
            ToolsUtil.startActivityForClass(getActivity(), SystemDetailMessageActivity.class);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getRedPoint(1);
        mPresenter.getRedPoint(2);
    }
}
