/*
 * Shows one category's paged list of classroom items, filtered by an all/image/video radio group,
 * and opens a video classroom screen when an item is tapped. The fragment holds the list and
 * paging state, and the presenter reads getClassTypeId, classType, pageNum and pageSize to build
 * each request. Results come back through onGetClassTypeSuccess or onError. Pull-to-refresh resets
 * to page 1 and replaces the list, while load-more moves to the next page and appends to it. A
 * filter change or refresh() triggers autoRefresh, which runs the same refresh path, because
 * lazyLoad does nothing.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.interest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassDataAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.ClassRoomItemContract;
import com.ralvetec.cymjoe.klez.presenter.ClassRoomItemPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MyCollectionActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomItemFragment extends BaseMvpFragment<ClassRoomItemPresenter> implements ClassRoomItemContract.View, RadioGroup.OnCheckedChangeListener, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {
    /**
     * Bundle key for the category id; newInstance writes it and initData reads it back.
     */
    private static final String ID = "param1";
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rv)
    RecyclerView rv;
    ClassDataAdapter adapter;
    private boolean isPrepared;

    /**
     * Set on the first successful load; refresh() checks it so later calls do not auto-refresh
     * again.
     */
    private boolean mHasLoadedOnce;

    /**
     * One-based page number reported through pageNum; load-more increments it and onError steps it
     * back if that load fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int id = 0;//分类id
    /**
     * Passed to the adapter in initRecyclerView; this fragment changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<ClassDataEntity> classDataEntities = new ArrayList<>();
    /**
     * True for a refresh, which replaces the list, and false for a load-more, which appends;
     * onGetClassTypeSuccess and onError both read it.
     */
    boolean isRefresh = true;

    public static ClassRoomItemFragment newInstance(int id) {
        ClassRoomItemFragment fragment = new ClassRoomItemFragment();
        Bundle args = new Bundle();
        args.putInt(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        isPrepared = true;
        // A no-op listener makes the empty layout clickable, so taps on it are consumed instead of
        // reaching views behind it.
        llEmpty.setOnClickListener((v) -> {
        });
        // The presenter is attached before the listeners that call mPresenter are registered.
        mPresenter = new ClassRoomItemPresenter();
        mPresenter.attachView(this);
        rg.setOnCheckedChangeListener(this);
        refresh.setOnRefreshLoadMoreListener(this);
        // "All" starts out bold to match the initially checked option; clearBold moves the bold
        // when the selection changes.
        rbAll.getPaint().setFakeBoldText(true);
        initRecyclerView();
        tvEmptyBtn.setVisibility(View.INVISIBLE);
    }

    private void clearBold(RadioButton radioButton) {
        rbAll.getPaint().setFakeBoldText(false);
        rbPic.getPaint().setFakeBoldText(false);
        rbVideo.getPaint().setFakeBoldText(false);
        radioButton.getPaint().setFakeBoldText(true);
    }

    private void initRecyclerView() {
        adapter = new ClassDataAdapter(getContext(), classDataEntities);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Without arguments id stays 0.
        if (getArguments() != null) {
            id = getArguments().getInt(ID);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_room_item;
    }

    public void refresh() {
        // Waits 200 ms, then auto-refreshes only if the view is bound and nothing has loaded yet.
        new Handler().postDelayed(() -> {
            if (refresh != null) {
                if (!mHasLoadedOnce) {
                    refresh.autoRefresh();
                }
            }
        }, 200);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable e) {
        // Undoes a failed load-more: if loading page 3 fails, pageNo goes back to 2 so the next
        // load-more asks for 3 again. A refresh has already set pageNo to 1, so it is left alone.
        if (!isRefresh && pageNo > 1) {
            pageNo--;
        }
        finishAll();
        hintLoading();
        // The empty view appears only when no items are shown; rows loaded earlier stay visible
        // after an error.
        if (classDataEntities.size() == 0)
            showEmpty();
        // Casts the host to MainActivity; when it reports no connection, the empty text and image
        // switch to the no-network variant.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isConnect) {
            ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
        }
    }

    @Override
    public void showEmpty() {
        tvEmpty.setText("更多精彩内容持续更新中，敬请期待");
        imgEmpty.setImageResource(R.mipmap.img_queshengye5);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    @OnClick(R.id.tv_collection)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_collection:
                // The collection screen opens only when ToolsUtil.isLogin returns false.
                if (ToolsUtil.isLogin(getActivity()))
                    return;
                ToolsUtil.startActivityForClass(getActivity(), MyCollectionActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any running refresh or load is closed first, then autoRefresh reloads page 1 with the
        // newly checked filter; the final else covers rbPic.
        finishAll();
        if (rbAll.isChecked()) {
            clearBold(rbAll);
        } else if (rbVideo.isChecked()) {
            clearBold(rbVideo);
        } else {
            clearBold(rbPic);
        }
        refresh.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNo++;
        isRefresh = false;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNo = 1;
        mPresenter.getData();
    }

    @Override
    public int getClassTypeId() {
        return id;
    }

    @Override
    public String classType() {
        if (rbAll.isChecked()) {
            return "ALL";
        } else if (rbPic.isChecked()) {
            return "IMAGE";
        } else if (rbVideo.isChecked()) {
            return "VIDEO";
        }
        // Returns null only if no radio button is checked.
        return null;
    }

    @Override
    public void onGetClassTypeSuccess(List<ClassDataEntity> entitys) {
        mHasLoadedOnce = true;
        // On a refresh the old rows are cleared: with 20 shown and 10 returned, 10 remain. On a
        // load-more with 10 shown and 10 returned, 20 remain.
        if (isRefresh && classDataEntities.size() > 0) {
            classDataEntities.clear();
        }
        classDataEntities.addAll(entitys);
        adapter.notifyDataSetChanged();

        if (classDataEntities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        finishAll();
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNo;
    }

    /**
     * Both indicators are finished, because the caller may not know which one is running; the null
     * check covers an unbound view.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Opens the screen only when isFastClick returns true, and passes the tapped item's id as
        // INTENT_ID.
        if (ToolsUtil.isFastClick()) {
            Intent intent = new Intent(getContext(), VideoClassRoomActivity.class);
            intent.putExtra("INTENT_ID", classDataEntities.get(position).getId());
            startActivity(intent);
        }
    }

}
