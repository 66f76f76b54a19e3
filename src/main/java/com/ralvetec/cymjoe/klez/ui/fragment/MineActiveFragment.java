/*
 * Shows the user's own activities in a paged, pull-to-refresh list that has a multi-select delete
 * mode. Refresh resets the page to 1 and load-more advances it, and both call the presenter. The
 * presenter reads the page number, page size and activityEnd value back through the contract
 * getters and reports through onSuccessActivity or onError. isRefresh decides whether a result
 * replaces or extends datas, the list shared with the adapter. In selection mode a tap toggles a
 * row's check instead of opening its detail, and the delete button sends the checked rows to the
 * presenter and removes them locally.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.MineActiveContract;
import com.ralvetec.cymjoe.klez.presenter.MineActivePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyActiveActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MineActiveFragment extends BaseMvpFragment<MineActivePresenter> implements MineActiveContract
        .View, RVBaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {


    /**
     * Bundle key for the int given to newInstance; initData copies it into type, which activityEnd
     * hands to the presenter.
     */
    private static final String ACTIVITY_END = "ACTIVITY_END";


    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.tv_deletes)
    TextView tvDeletes;

    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;

    private int type;
    /**
     * One-based page index; set before each request and stepped back when a later page fails or
     * comes back empty.
     */
    int pageNum = 1;

    int pageSize = 10;
    @BindView(R.id.rv)
    RecyclerView rv;
    ActiveAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notify calls rather than replaced.
     */
    List<ActiveEntity> datas = new ArrayList<>();


    /**
     * While true, item taps toggle checks instead of opening the detail screen.
     */
    boolean showCheck;
    /**
     * Set by onRefresh and onLoadMore before each request so onSuccessActivity knows whether to
     * drop the existing rows first.
     */
    boolean isRefresh = true;

    private void showChecks() {
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(true);
    }

    /**
     * Leaving selection mode also unchecks the select-all radio and every row, so the next time it
     * is entered nothing is preselected.
     */
    private void hintCheck() {
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        showCheck = false;
        adapter.showCheck(false);
        adapter.checkAll(false);
    }

    public void showCheck(boolean show) {
        if (show) {
            showChecks();
        } else {
            hintCheck();
        }
    }


    /**
     * The value is stored under ACTIVITY_END; a fragment built without arguments never starts its
     * first load in initData.
     */
    public static MineActiveFragment newInstance(int activityEnd) {
        MineActiveFragment fragment = new MineActiveFragment();
        Bundle args = new Bundle();
        args.putInt(ACTIVITY_END, activityEnd);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view) {
        mPresenter = new MineActivePresenter();
        mPresenter.attachView(this);
        adapter = new ActiveAdapter(getContext(), datas);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        refresh.setOnRefreshLoadMoreListener(this);

        tvEmpty.setText("没有找到相关活动");
        tvEmptyBtn.setVisibility(View.GONE);
        imgEmpty.setImageResource(R.mipmap.img_kong_hezi);

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt(ACTIVITY_END, 0);
            // autoRefresh fires onRefresh through the listener set in initView, so the first load
            // takes the same page-1 path as a pull-down.
            refresh.autoRefresh();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_active;
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Ends both refresh and load-more animations, then steps the page back so the next
        // load-more retries it, e.g. page 3 fails, pageNum becomes 2, and the next load-more asks
        // for 3 again.
        finishAll();
        hintLoading();
        if (pageNum > 1) {
            --pageNum;
        }
        if (datas.size() == 0) {
            showEmpty();
            // The cast assumes the host is MyActiveActivity; its isConnect flag switches the
            // placeholder to the no-network version.
            MyActiveActivity activity = (MyActiveActivity) getActivity();
            if (null != activity && !activity.isConnect) {
                ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
            }
        } else {
            llEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    public void showEmpty() {
        imgEmpty.setImageResource(R.mipmap.img_queshengye5);
        tvEmpty.setText("没有找到相关内容~");
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    /**
     * A refresh empties the list before appending. An empty page after page 1 undoes the
     * increment, e.g. load-more moves to 4 and gets nothing, pageNum returns to 3, and the next
     * load-more asks for 4 again.
     */
    @Override
    public void onSuccessActivity(List<ActiveEntity> entities) {
        finishAll();
        if (isRefresh) {
            if (datas.size() > 0) {
                datas.clear();
                adapter.notifyDataSetChanged();
            }

        }
        if (entities.size() == 0) {
            if (pageNum > 1) {
                --pageNum;
            }
        } else {
            datas.addAll(entities);
            adapter.notifyDataSetChanged();
        }

        if (datas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);

        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    private void finishAll() {
        // Skips the calls when the refresh view field is null.
        if (null != refresh) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public int activityEnd() {
        return type;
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
    public void onItemClickListener(View view, int position) {
        if (showCheck) {
            adapter.checkPosition(position);
        } else {
            // The intent is built on every tap, but the detail screen starts only when isFastClick
            // allows it. It carries the row id and its list position.
            Intent intent = new Intent(getContext(), ActiveDetailActivity.class);
            intent.putExtra("INTENT_ID", datas.get(position).getId());
            intent.putExtra("INTENT_POSITION", position);
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ++pageNum;
        isRefresh = false;
        mPresenter.queryMyActive();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.queryMyActive();
    }

    @OnClick({R.id.ll_choose, R.id.img_empty, R.id.rl_delete, R.id
            .tv_deletes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_deletes:
                // Checked rows are collected and sent to the presenter first, then removed
                // locally. When every row is checked, one clear and a full notify replace the
                // per-row removals.
                int checkedCount = 0;
                List<ActiveEntity> dataDelete = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        checkedCount++;
                        dataDelete.add(datas.get(i));
                    }
                }
                mPresenter.delete(dataDelete);
                if (checkedCount == datas.size()) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isCheck()) {
                            datas.remove(i);
                            adapter.notifyItemRemoved(i);
                            // Stepping back re-examines index i, because the next row has shifted
                            // into it. For example, with rows 2 and 3 checked, removing 2 moves
                            // the old row 3 to index 2, and --i makes the loop check index 2
                            // again.
                            --i;
                        }
                    }
                }
                hintCheck();
                break;
            case R.id.rl_delete:
                break;
            case R.id.ll_choose:
                // Flips the select-all radio and applies its new state to every row.
                rbMine.setChecked(!rbMine.isChecked());
                adapter.checkAll(rbMine.isChecked());
                break;


        }
    }
}
