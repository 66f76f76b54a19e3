/*
 * Shows two lists: the people who care about the user, and pending applications that can be agreed
 * to or refused. A pull-to-refresh resets to page 1 and asks the presenter for both lists. Each
 * list's reply fills its own adapter and stops the refresh animation. Answering an application
 * goes through the presenter, and its success reloads both lists. Removals inside the care-list
 * adapter come back through onRemoveSuccess so the empty-state views stay in step.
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
import com.ralvetec.cymjoe.klez.adapter.CareMeAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.CareMeContract;
import com.ralvetec.cymjoe.klez.interests.OnAgreeListener;
import com.ralvetec.cymjoe.klez.presenter.CareMePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CareMeEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddCareActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关心我界面
 */
public class CareMeFragment extends BaseMvpFragment<CareMePresenter> implements CareMeContract.View, OnRefreshLoadMoreListener, OnAgreeListener, CareMeAdapter.OnRemoveListener {
    @BindView(R.id.add_care)
    TextView addCare;
    @BindView(R.id.img_care)
    ImageView img_care;
    @BindView(R.id.tv_care)
    TextView tv_care;

    @Override
    protected void initView(View view) {
        mPresenter = new CareMePresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setNestedScrollingEnabled(false);
        adapter = new CareMeAdapter(getContext(), data);
        rv.setAdapter(adapter);
        rvApply.setLayoutManager(new LinearLayoutManager(getContext()));
        rvApply.setLayoutManager(new LinearLayoutManager(getContext()));
        rvApply.setNestedScrollingEnabled(false);
        applyAdapter = new ApplyAdapter(getContext(), applyEntity);
        rvApply.setAdapter(applyAdapter);
        applyAdapter.setOnAgreeListener(this);
        rv.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        // Load-more is turned off, so in practice only refresh and the reload after an agree fetch
        // data.
        refresh.setEnableLoadMore(false);
        adapter.setOnRemoveListener(this);
    }

    @Override
    protected void initData() {
        // The loading indicator is shown before autoRefresh; it is hidden by onIcareSuccess or
        // onError.
        showLoading();
        refresh.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_care_me;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        finishAll();
        hintLoading();
        LogUtil.d("OOODDD", throwable.getLocalizedMessage());
        // A failed page above the first gives its number back, so the next attempt asks for the
        // same page; page 1 never drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {

    }

    ApplyAdapter applyAdapter;
    List<ApplyEntity> applyEntity = new ArrayList<>();

    @Override
    public void onSuccessForGetApply(List<ApplyEntity> entities) {
        // An empty reply hides the whole application section; on a refresh it also clears any
        // earlier entries so none of them linger.
        if (entities.size() == 0) {
            llCareMeApply.setVisibility(View.GONE);
            if (isRefresh) {
                if (applyEntity.size() > 0) {
                    applyEntity.clear();
                }
                applyAdapter.notifyDataSetChanged();
            }
        } else {
            if (isRefresh) {
                if (applyEntity.size() > 0) {
                    applyEntity.clear();
                }
            }
            llCareMeApply.setVisibility(View.VISIBLE);
            applyEntity.addAll(entities);
            applyAdapter.notifyDataSetChanged();
        }
        // Either list's reply ends the refresh and load-more animations, so whichever arrives
        // first stops them.
        finishAll();
    }

    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onSuccessForAgree() {
        // After an application is answered, both lists are fetched again from page 1 so the
        // accepted person appears and the application disappears.
        pageNum = 1;
        mPresenter.careMe();
        mPresenter.getApplyData();
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @BindView(R.id.rv_apply)
    RecyclerView rvApply;

    @Override
    public void onIcareSuccess(List<CareMeEntity> entities) {
        hintLoading();
        // The nested if applies the clear only on a refresh; otherwise new entries are appended.
        if (isRefresh)
            if (data.size() > 0) {
                data.clear();
            }
        if (entities.size() == 0) {
            adapter.notifyDataSetChanged();
        } else {
            data.addAll(entities);
            adapter.notifyDataSetChanged();
        }
        // The empty-state views are updated from the full list after the merge, not from the reply
        // alone.
        checkDataStatus(data);
        finishAll();
    }


    @BindView(R.id.rv)
    RecyclerView rv;
    CareMeAdapter adapter;
    @BindView(R.id.ll_care_me_apply)
    LinearLayout llCareMeApply;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private int pageNum = 1;
    private int pageSize = 10;
    List<CareMeEntity> data = new ArrayList<>();
    /**
     * Cleared by onLoadMore and set again by onRefresh, which decide whether replies replace or
     * extend the lists.
     */
    boolean isRefresh = true;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        isRefresh = false;
        mPresenter.careMe();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        mPresenter.careMe();
        mPresenter.getApplyData();
    }

    /**
     * Only the id and the agree or refuse choice are forwarded; the view and position are not
     * used.
     */
    @Override
    public void onAgreeListener(boolean agree, long id, View view, int position) {
        mPresenter.agree(id, agree);
    }

    @OnClick(R.id.add_care)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), AddCareActivity.class);
        intent.putExtra("INTENT_CARE", true);
        intent.putExtra("INTENT_TYPE", getResources().getString(R.string.string_yqgx));
        startActivity(intent);
    }

    /**
     * The adapter reports the list left after a removal, and only the empty-state views are
     * updated from it.
     */
    @Override
    public void onRemoveSuccess(List<CareMeEntity> data) {
        LogUtil.d("msadasd", GsonUtils.toJsonString(data));
        checkDataStatus(data);
    }

    private void checkDataStatus(List<CareMeEntity> data) {
        // The care image and text are shown only when the list is empty; llEmpty is made visible
        // in both branches.
        if (data.size() > 0) {
            llEmpty.setVisibility(View.VISIBLE);
            img_care.setVisibility(View.GONE);
            tv_care.setVisibility(View.GONE);
        } else {
            img_care.setVisibility(View.VISIBLE);
            tv_care.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }
}
