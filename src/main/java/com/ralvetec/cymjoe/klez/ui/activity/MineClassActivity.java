/*
 * Shows the user's class parts as a paged list with pull-to-refresh, load-more and an edit mode
 * for checking and deleting rows. initData starts an automatic refresh, and onRefresh or
 * onLoadMore then set pageNum and isRefresh before asking the presenter to query. The presenter
 * reads the page back through pageNum() and pageSize() and answers with onGetQueryLearnSuccess or
 * onError, both of which update the shared data list, the empty view and the refresh spinners. The
 * EventBus subscription opened in initView and closed in onDestroy lets each successful load
 * reveal the delete button through showDel.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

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
import com.ralvetec.cymjoe.klez.adapter.MineClassAdapter;
import com.ralvetec.cymjoe.klez.adapter.MineClassTimeAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShowDelEntity;
import com.ralvetec.cymjoe.klez.contract.MineClassQueryContract;
import com.ralvetec.cymjoe.klez.presenter.MineClassQueryPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassPartEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineClassActivity extends BaseMvpActivity<MineClassQueryPresenter> implements MineClassQueryContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {

    //page
    int pageNum = 1;
    /**
     * Pages are 1-based (pageNum starts at 1) and hold 10 rows each; the presenter reads both
     * values through pageNum() and pageSize().
     */
    int pageSize = 10;
    MineClassAdapter adapter;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    MineClassTimeAdapter timeAdapter;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    /**
     * Passed to the adapter at construction, and every change to it is followed by
     * notifyDataSetChanged; item clicks index into it by adapter position.
     */
    List<ClassPartEntity> data = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_class;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void showDel(ShowDelEntity entity) {
        tvDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        // Registration must happen before any ShowDelEntity is posted, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mPresenter = new MineClassQueryPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        tvTitle.setText(getString(R.string.string_wdkt));

        adapter = new MineClassAdapter(mContext, data);
        rvClass.setLayoutManager(new LinearLayoutManager(mContext));
        rvClass.setAdapter(adapter);

        refresh.setOnRefreshLoadMoreListener(this);

        adapter.setOnItemClickListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // autoRefresh fires onRefresh through the listener set in initView, so the first page goes
        // through the same path as a manual pull.
        refresh.autoRefresh();
    }

    @Override
    public void onError(Throwable throwable) {
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again;
        // for example, a failed page 3 leaves pageNum at 2.
        if (pageNum > 1) {
            pageNum--;
        }
        hintLoading();
        finishAll();
        // The empty view appears only when nothing has been loaded yet, and if isConnect is false
        // it gets the no-network image and text; rows that are already shown stay visible.
        if (data.size() == 0) {
            showEmpty();
            if (!isConnect) {
                ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
            }
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("没有找到相关内容~");
    }

    @Override
    public void showError() {

    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    /**
     * Both spinners are stopped because the failed or finished request may have been started by
     * either gesture.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    /**
     * 显示编辑模式
     */
    private void showChecks() {
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(showCheck);
    }

    /**
     * 隐藏编辑模式
     */
    private void hintCheck() {
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        showCheck = false;
        adapter.showCheck(showCheck);
        // Clears every check so that the next time edit mode is opened, no row starts out
        // selected.
        adapter.checkAll(false);
    }

    @Override
    public void onBackPressed() {
        // While in edit mode, back only leaves edit mode and restores the button label; it closes
        // the screen only outside edit mode.
        if (showCheck) {
            hintCheck();
            tvDelete.setText("删除");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True while edit mode is on; it decides whether an item click toggles a check or opens the
     * detail screen, and what back does.
     */
    boolean showCheck;

    @Override
    public void onGetQueryLearnSuccess(List<ClassPartEntity> entities) {
        // Posted on every successful load; showDel above receives it and makes the delete button
        // visible.
        EventBus.getDefault().post(new ShowDelEntity());
        // Only a refresh replaces the list; a load-more appends to it.
        if (isRefresh && data.size() > 0) data.clear();
        if (entities.size() == 0) {
            // An empty load-more page steps pageNum back, so page 4 returning nothing leaves
            // pageNum at 3 for the next attempt.
            if (pageNum > 1) pageNum--;
        } else {
            data.addAll(entities);
        }

        adapter.notifyDataSetChanged();

        if (data.size() == 0) showEmpty();
        else llEmpty.setVisibility(View.GONE);

        finishAll();
    }

    @OnClick({R.id.img_back, R.id.tv_delete, R.id.tv_deletes, R.id.ll_choose, R.id.tv_empty_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                if (!showCheck) {
                    showChecks();
                    tvDelete.setText("完成");
                } else {
                    hintCheck();
                    tvDelete.setText("删除");
                }
                break;
            case R.id.tv_deletes:

                // Collects the ids of every checked row to send in one delete request.
                List<Long> classPartIds = new ArrayList<>();

                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        classPartIds.add(data.get(i).getClassPartId());
                    }
                }
                // The rows are removed locally right after the request is issued, without waiting
                // for its result.
                mPresenter.deleteMineClass(classPartIds);
                // When every row is checked, the whole list is cleared at once instead of removing
                // rows one by one.
                if (classPartIds.size() == data.size()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isCheck()) {
                            data.remove(i);
                            // Stepping back after a removal re-examines the same index; if rows 2
                            // and 3 are checked, removing 2 moves 3 to index 2, and i-- makes the
                            // loop check it.
                            i--;
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                break;
            case R.id.ll_choose:
                // Tapping the row flips the radio button by hand and applies the new state to
                // every item.
                rbMine.setChecked(!rbMine.isChecked());
                adapter.checkAll(rbMine.isChecked());
                break;

        }
    }

    /**
     * Set by onRefresh and onLoadMore, and read in onGetQueryLearnSuccess to choose between
     * replacing and appending.
     */
    boolean isRefresh = true;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request and lowered again in onError or when the
        // page comes back empty.
        pageNum++;
        isRefresh = false;
        mPresenter.queryLearnLog();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.queryLearnLog();
    }

    @Override
    public void onItemClickListener(View v, int position) {
        if (showCheck) adapter.checkPosition(position);
        else {
            Intent intent = new Intent(mContext, ClassDetailActivity.class);
            intent.putExtra("INTENT_TYPE", data.get(position).getMediaType());
            intent.putExtra("INTENT_ID", data.get(position).getClassPartId());
            intent.putExtra("INTENT_CLASS_ID", data.get(position).getClassId());
            // The detail screen opens only when ToolsUtil.isFastClick() returns true; the extras
            // carry the row's media type, class part id and class id.
            if (ToolsUtil.isFastClick()) startActivity(intent);
        }
    }
}
