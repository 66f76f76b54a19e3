/*
 * Shows the system message list, loaded one page at a time through the presenter. Each page is
 * inserted at the top of the list, and only the first page scrolls the list to its last item. The
 * refresh layout's listener requests the next page, though initView turns both its refresh and
 * load-more gestures off. A MediaMusicList made in initView is shared with the adapter and
 * released in onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SystemAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.SystemDetailMessageContract;
import com.ralvetec.cymjoe.klez.presenter.SystemDetailMessagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.utils.MediaMusicList;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemDetailMessageActivity extends BaseMvpActivity<SystemDetailMessagePresenter> implements SystemDetailMessageContract.View, OnRefreshListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_right)
    ImageView imgRight;

    int pageNum = 1;
    int pageSize = 10;
    List<MessageDetailEntity> data = new ArrayList<>();
    SystemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    MediaMusicList music;

    @Override
    protected void onDestroy() {
        // music is created in initView, so this call depends on initView having run; it is
        // released before the superclass teardown.
        music.destory();
        super.onDestroy();
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new SystemDetailMessagePresenter();
        mPresenter.attachView(this);
        tvTitle.setText(getResources().getString(R.string.xtxx));
        // Both gestures are disabled, but the refresh listener stays registered.
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(false);
        refresh.setOnRefreshListener(this);
        music = new MediaMusicList(mContext);
        // The adapter shares this data list and the music player, so changes to data show after a
        // notify call.
        adapter = new SystemAdapter(data, mContext, music);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        ToolsUtil.closeDefaultAnimator(rv);
    }

    @Override
    public void initData() {
        mPresenter.getMessage();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        finishAll();
    }

    private void finishAll() {
        // The null check lets this run even when the bound layout field is null.
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum++;
        mPresenter.getMessage();
    }

    @Override
    public void onSuccessForGetMessage(List<MessageDetailEntity> entities) {
        finishAll();
        // Each page is placed above the rows already shown. Page 1 with 10 items fills positions 0
        // to 9, and a 10-item page 2 then takes 0 to 9 and pushes page 1 down to 10 to 19.
        data.addAll(0, entities);
        adapter.notifyItemRangeInserted(0, entities.size());
        // Only the first page jumps to the last item.
        if (pageNum == 1) {
            rv.scrollToPosition(data.size() - 1);
        }
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }
}
