/*
 * Lists the exercise classes for the id passed to newInstance, in pages, with pull-to-refresh,
 * load-more and a multi-select delete mode. Refresh and load-more callbacks set pageNum and
 * isRefresh and ask the presenter for data. The presenter reads the paging values and id back
 * through pageNum(), pageSize() and getIds(). Results arrive in onSuccessGetData, which maps each
 * entity into a ClassDownLoadData row shared with the adapter. showCheck switches between opening
 * a class on tap and ticking rows for deletion.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassDownLoadAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadData;
import com.ralvetec.cymjoe.klez.bean.ShowDelEntity;
import com.ralvetec.cymjoe.klez.contract.MineExerciseItemContract;
import com.ralvetec.cymjoe.klez.presenter.MineExerciseItemPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineExerciseItemFragment extends BaseMvpFragment<MineExerciseItemPresenter> implements MineExerciseItemContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {
    /**
     * Bundle key under which newInstance stores the id and initData reads it back.
     */
    private static final String ID = "ID";
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    /**
     * Paging values the presenter reads through pageSize() and pageNum(); pageNum is reset to 1 on
     * refresh and raised by one on each load-more.
     */
    int pageSize = 10;
    int pageNum = 1;
    ClassDownLoadAdapter adapter;
    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by a
     * notify call on the adapter.
     */
    List<ClassDownLoadData> data = new ArrayList<>();
    private long id;
    /**
     * When true, the next successful response replaces the list; when false, it is appended to it.
     */
    boolean isRefresh=true;
    /**
     * True while a load-more request is out, so a failure can give its page back.
     */
    private boolean loadingMore;

    public MineExerciseItemFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id
     * @return A new instance of fragment MineExerciseItemFragment.
     */
    public static MineExerciseItemFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(ID, id);
        MineExerciseItemFragment fragment = new MineExerciseItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new MineExerciseItemPresenter();
        mPresenter.attachView(this);
        // The adapter is given the same list instance that onSuccessGetData fills and the delete
        // handler prunes.
        adapter = new ClassDownLoadAdapter(getContext(), data);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Nothing is loaded when the fragment has no arguments; autoRefresh leads to onRefresh,
        // which issues the first request.
        if (getArguments() != null) {
            id = getArguments().getLong(ID);
            refresh.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // This must run before finishRefresh, because finishRefresh clears loadingMore; a failed
        // load of page 2 puts pageNum back to 1 so the next load-more asks for page 2 again.
        if (loadingMore) pageNum--;
        finishRefresh();
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
    }

    @OnClick({R.id.tv_deletes, R.id.rl_delete, R.id.tv_empty_btn, R.id.ll_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose:
                    // Tapping the select-all row flips the radio button and applies its new state
                    // to every item.
                    rbMine.setChecked(!rbMine.isChecked());
                    adapter.checkAll(rbMine.isChecked());
                break;
            case R.id.rl_delete:
                break;
            case R.id.tv_deletes:
                // The ticked rows are gathered first so the presenter gets the whole batch in one
                // call; the local list is then pruned without waiting for a reply.
                int checkedCount  = 0;
                List<ClassDownLoadData> dataDelete = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        checkedCount ++;
                        dataDelete.add(data.get(i));
                    }
                }
                mPresenter.delete(dataDelete);
                // When every row is ticked, one clear and a full refresh replace the removals one
                // by one.
                if (checkedCount == data.size()){//当全部都删除
                    data.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isCheck()) {
                            data.remove(i);
                            adapter.notifyItemRemoved(i);
                            // Stepping back re-checks the row that shifted into index i; with [A
                            // ticked, B ticked, C], A is removed, B moves to 0 and is removed, and
                            // C stays.
                            i--;
                        }
                    }
                }
                // Leaves selection mode and unticks everything once the deletion is done.
                hintCheck();
                break;
        }
    }

    @Override
    public long getIds() {
        return id;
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
    public void onSuccessGetData(List<MineExerciseEntity> exerciseEntities) {
        finishRefresh();
        // An event is posted on each successful load, before the list is touched.
        EventBus.getDefault().post(new ShowDelEntity());
        // On a refresh the old rows are dropped, so page 1 replaces rather than extends the list.
        if (isRefresh) {
            if (data.size() > 0) {
                data.clear();
            }
        }
        for (MineExerciseEntity e:exerciseEntities
             ) {
            ClassDownLoadData d = new ClassDownLoadData();
            d.setIntro_image(e.getClaszCover());
            d.setVideo_total_second(e.getClaszTimeSecond());
            d.setClass_vice_title(e.getClaszDescription());
            d.setClass_title(e.getClaszName());
            // The numeric id is stored as text, and onItemClickListener parses it back with
            // Long.parseLong.
            d.setClass_id(""+e.getId());
            data.add(d);
        }
        // The empty view is based on the list as a whole, so an empty load-more page keeps the
        // rows already shown.
        if (data.size()==0){
            showEmpty();
            adapter.notifyDataSetChanged();
        } else {
            hintEmpty();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the empty-state layout that showEmpty reveals.
     */
    private void hintEmpty() {
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum ++;
        // Marks the request as a load-more so onError knows to give the page number back.
        loadingMore = true;
        mPresenter.getData();
        isRefresh = false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        mPresenter.getData();
    }

    private void finishRefresh(){
        // Also clears the load-more marker; called on both success and failure, and refresh is
        // null-checked in case the view is already gone.
        loadingMore = false;
        if (refresh!=null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // In selection mode a tap toggles the row's check; otherwise it opens MintTrainingActivity
        // with the row's class id.
        if (showCheck){
            adapter.checkPosition(position);
        } else {
            LogUtil.d("OQWE1231231A",Long.parseLong(data.get(position).getClass_id())+"\n"+data.get(position).getClass_id());
            Intent intent = new Intent(getContext(), MintTrainingActivity.class);
            intent.putExtra("INTENT_RECOMMEND_ID",Long.parseLong(data.get(position).getClass_id()));
            startActivity(intent);
        }
    }

    /**
     * Set only by showChecks and hintCheck, and read by the item click handler.
     */
    boolean showCheck;
    private void showChecks(){
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(true);
    }

    private void hintCheck(){
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        showCheck = false;
        adapter.showCheck(false);
        adapter.checkAll(false);
    }

    /**
     * Public switch into or out of selection mode: showing reveals the delete bar and check boxes,
     * and hiding also clears every tick.
     */
    public void showCheck(boolean isShow) {
        if (isShow) {
            showChecks();
        } else
            hintCheck();
    }
}
