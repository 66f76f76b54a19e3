/*
 * Shows a paged list of classes with pull-to-refresh and load-more, and opens the chosen class in
 * VideoClassRoomActivity. The paging state lives in pageNum and isRefresh. Refresh resets to page
 * 1 and replaces the list, load-more advances the page and appends, and a failed load-more steps
 * the page back. getData takes no arguments; this view answers the contract's getters with type id
 * 0, type "ALL", the current page number and the page size.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassDataAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.InterestContract;
import com.ralvetec.cymjoe.klez.presenter.InterestPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class InterestActivity extends BaseMvpActivity<InterestPresenter> implements InterestContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;

    ClassDataAdapter adapter;
    List<ClassDataEntity> classDataEntities = new ArrayList<>();

    /**
     * Pages start at 1; pageSize is also the threshold for showing the no-more marker.
     */
    int pageNum = 1, pageSize = 10;
    /**
     * Tells the success and error handlers whether the last request was a refresh or a load-more.
     */
    boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_interest;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new InterestPresenter();
        mPresenter.attachView(this);
        adapter = new ClassDataAdapter(mContext, classDataEntities);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    public void onError(Throwable throwable) {
        // Stops both spinners whichever kind of request failed.
        finishAll();
        // A failed load-more steps back so the next one asks for the same page again; for example,
        // a failed page 3 sets pageNum to 2, and the retry requests 3.
        if (!isRefresh) {
            pageNum--;
        }

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    private void finishAll() {
        // Guards against the bound view being absent when a response arrives.
        if (refresh!=null){
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @OnClick({R.id.img_back, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                // Opens the collection screen only when ToolsUtil.isLogin returns false.
                if (ToolsUtil.isLogin(mContext)){
                    return;
                }
                ToolsUtil.startActivityForClass(mContext, MyCollectionActivity.class);
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances before requesting, because the page number is read from pageNum() rather than
        // passed in.
        pageNum++;
        isRefresh = false;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    @Override
    public int getClassTypeId() {
        return 0;
    }

    @Override
    public String classType() {
        return "ALL";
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
    public void onGetClassTypeSuccess(List<ClassDataEntity> list) {
        finishAll();
        // A refresh replaces the list, while a load-more appends to it.
        if (isRefresh && classDataEntities.size()>0){
            classDataEntities.clear();
        }
        classDataEntities.addAll(list);
        adapter.notifyDataSetChanged();
        //无更多数据标识
        if (list.size()<pageSize){
            // A page shorter than pageSize, such as 7 items with size 10, is taken as the last
            // page.
            tvNoMore.setVisibility(View.VISIBLE);
        }else {
            tvNoMore.setVisibility(View.GONE);
        }
    }

    //item点击
    @Override
    public void onItemClickListener(View v, int position) {
        // Opens the class only when ToolsUtil.isFastClick returns true, passing the clicked item's
        // id as INTENT_ID.
        if (ToolsUtil.isFastClick()){
            Intent intent = new Intent(mContext, VideoClassRoomActivity.class);
            intent.putExtra("INTENT_ID", classDataEntities.get(position).getId());
            startActivity(intent);
        }
    }
}
