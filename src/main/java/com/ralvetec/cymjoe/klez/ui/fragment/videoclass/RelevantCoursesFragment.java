/*
 * Shows the courses related to one class id passed in the arguments, loads them through the
 * presenter and redraws the list when onSuccessGetClassList delivers it. On success it reads the
 * stored video history, posts a start position and a first course over EventBus, writes a progress
 * label into each entity, and then refills the data list that the adapter shares. Clicking an
 * enabled, unlocked item opens ClassDetailActivity; clicking a locked item while ToolsUtil.isLogin
 * is false opens a bottom share dialog whose buttons post share events. Unlock events go to the
 * presenter, whose success callback clears that item's lock.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.videoclass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseActivity;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FinishGetDataBean;
import com.ralvetec.cymjoe.klez.bean.PositionBean;
import com.ralvetec.cymjoe.klez.bean.RefreshClassDetailBean;
import com.ralvetec.cymjoe.klez.bean.ShareClassQQBean;
import com.ralvetec.cymjoe.klez.bean.ShareClassWXBean;
import com.ralvetec.cymjoe.klez.bean.UnLock1Bean;
import com.ralvetec.cymjoe.klez.bean.UnLockBean;
import com.ralvetec.cymjoe.klez.bean.VideoHistoryData;
import com.ralvetec.cymjoe.klez.contract.RelevantCoursesContract;
import com.ralvetec.cymjoe.klez.presenter.RelevantCoursesPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <br/>
 * Description : 相关课程 <br/>
 */
public class RelevantCoursesFragment extends BaseMvpFragment<RelevantCoursesPresenter> implements RelevantCoursesContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {


    /**
     * Built in initView over the same data list instance, so changing data and then calling a
     * notify method is how the list view updates.
     */
    ClassListAdapter adapter;

    private static final String ID = "ID";

    /**
     * Starts at 1 and is set back to 1 by onRefresh and refresh(); the presenter reads it through
     * getPageNum.
     */
    private int pageNum = 1;
    /**
     * Returned to the presenter through getPageSize as the number of courses to request per call.
     */
    private int pageSize = 100;

    /**
     * Class id read from the arguments in initData; it stays 0 when no arguments were set, and no
     * list request is made in that case.
     */
    private long id;
    /**
     * Shared with the adapter; it is cleared and refilled in place rather than reassigned, so the
     * adapter keeps seeing the current courses.
     */
    List<ClassListEntity> data = new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.scroll)
    CustomScrollView scroll;

    /**
     * History rows loaded in onSuccessGetClassList and then sorted in place by save.
     */
    List<VideoHistoryData> queryAll;

    /**
     * Stores the class id under the ID key so that initData can read it back after the fragment is
     * created.
     */
    public static RelevantCoursesFragment newInstance(long id) {
        RelevantCoursesFragment fragment = new RelevantCoursesFragment();
        Bundle args = new Bundle();
        args.putLong(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // an earlier initView call on this instance already registered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData calls mPresenter, so it depends on the presenter being created and attached
        // here first.
        mPresenter = new RelevantCoursesPresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter = new ClassListAdapter(getContext(), data);
        rvClass.setLayoutManager(new LinearLayoutManager(getContext()));
        rvClass.setAdapter(adapter);
        rvClass.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        // With load-more off, only pull-to-refresh or refresh() reload the list from the UI, and
        // pageNum stays at 1.
        refresh.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            id = getArguments().getLong(ID);
            mPresenter.getClassList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relevant_courses;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Both the loading hint and the refresh animations are stopped; the list already shown is
        // left unchanged.
        hintLoading();
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    /**
     * The presenter reads this id for its requests, and the share events send it together with the
     * item id.
     */
    @Override
    public long getClassId() {
        return id;
    }

    /**
     * 获取课程列表成功
     *
     * @param entities
     */
    @Override
    public void onSuccessGetClassList(List<ClassListEntity> entities) {

        // Called first so the refresh animation stops even if the database work below throws.
        finishAll();
        /**
         * 数据库的数据
         */
        try {
            // If the query throws, the video_history database is created, its debug output is
            // turned off and the query is run once more; a second failure is not caught.
            queryAll = DbUtils.getQueryAll(VideoHistoryData.class);
        } catch (Exception e) {
            e.printStackTrace();
            DbUtils.createDb(getActivity(), "video_history");
            DbUtils.getLiteOrm().setDebugged(false);
            queryAll = DbUtils.getQueryAll(VideoHistoryData.class);
        }


        // Runs before the copy into data, so progress labels are set on the same objects the
        // adapter will show, and the position events are posted before the list is redrawn.
        save(entities);
        // Clearing and then adding replaces the old content; for example, 3 old items and 5 new
        // ones leave 5.
        if (this.data.size() > 0) {
            this.data.clear();
        }
        this.data.addAll(entities);

        adapter.notifyDataSetChanged();
        // Only the last course's isClassComplete chooses the label: string_ywj when it is true,
        // string_gxz otherwise; an empty result leaves tvEmpty as it was.
        if (this.data.size() > 0) {
            if (this.data.get(this.data.size() - 1).isClassComplete()) {
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(getResources().getString(R.string.string_ywj));
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(getResources().getString(R.string.string_gxz));
            }
        }

    }

    /**
     * Sorts queryAll in place, newest first by getCrate_time, so index 0 is the most recently
     * recorded history row. For every entity whose id string equals that row's videoId, a
     * PositionBean with hasVideo false and a FinishGetDataBean are posted; a duplicate id would
     * post the pair more than once. With no match, or with no history at all, index 0, if any, is posted
     * with hasVideo true.
     */
    private void save(List<ClassListEntity> entities) {
        //时间排序
        Collections.sort(queryAll, (history1, history2) -> {
            long time1 = history1.getCrate_time();
            long time2 = history2.getCrate_time();
            // Comparing time2 to time1 reverses the natural order, so a row with time 200 comes
            // before one with time 100.
            return Long.compare(time2, time1);
        });


        /**
         * 进入课程详情的第一个数据集
         */
        if (queryAll.size() > 0) {
            boolean hasVideo = true;
            String videoId = queryAll.get(0).getVideoId();
            for (int i = 0; i < entities.size(); i++) {
                // The long id is turned into text before the comparison, so an id of 42 matches a
                // videoId of "42".
                if (String.valueOf(entities.get(i).getId()).equals(videoId)) {
                    hasVideo = false;
                    EventBus.getDefault().post(new PositionBean(i, entities.get(i), hasVideo));
                    //存储一个课程的数据
                    EventBus.getDefault().post(new FinishGetDataBean(entities.get(i)));
                }
            }
            if (hasVideo && !entities.isEmpty()) {
                EventBus.getDefault().post(new PositionBean(0, entities.get(0), hasVideo));
                //存储一个课程的数据
                EventBus.getDefault().post(new FinishGetDataBean(entities.get(0)));
            }
        } else if (!entities.isEmpty()) {
            EventBus.getDefault().post(new PositionBean(0, entities.get(0), true));
            //存储一个课程的数据
            EventBus.getDefault().post(new FinishGetDataBean(entities.get(0)));
        }


        //显示
        for (int i = 0; i < entities.size(); i++) {
            // Every entity is checked against every history row; when several rows share a
            // videoId, each one overwrites the label, so the last match in sorted order, the
            // oldest, decides it.
            for (int j = 0; j < queryAll.size(); j++) {
                if (queryAll.get(j).getVideoId().equals(entities.get(i).getId() + "")) {
                    // Any isPlaySuccess value other than 1 counts as unfinished: a play time of 0
                    // gives the not-studied label, and a play time of 35 gives "已学35%".
                    if (queryAll.get(j).isPlaySuccess() != 1) {
                        if (queryAll.get(j).getAll_playTime() == 0) {
                            entities.get(i).setJindu("未学习");
                        } else {
                            entities.get(i).setJindu(
                                    "已学" + queryAll.get(j).getAll_playTime() + "%");
                        }

                    } else {
                        // Either branch sets the same finished label; getMediaType must not be
                        // null here because equals is called on it.
                        if (entities.get(i).getMediaType().equals("VIDEO")) {
                            //视频
                            entities.get(i).setJindu("已学习");
                        } else {
                            //小说电子书
                            entities.get(i).setJindu("已学习");
                        }
                    }
                }
            }

        }
    }

    /**
     * 解锁成功
     *
     * @param id
     * @param position
     */
    @Override
    public void onSuccessLock(long id, int position) {

        // The position is the index carried by the unlock event, and only that row is redrawn.
        data.get(position).setLock(false);
        adapter.notifyItemChanged(position);

        //刷新课程详情里面的进入下个课程
        EventBus.getDefault().post(new RefreshClassDetailBean(position));
    }

    private void finishAll() {

        // The refresh view is bound to the fragment's view, so this check avoids a crash when a
        // callback arrives while no view is bound.
        if (refresh != null) {

            refresh.finishLoadMore();
            refresh.finishRefresh();
        }

    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The new page's result replaces the whole list in onSuccessGetClassList; it is not
        // appended.
        pageNum++;
        mPresenter.getClassList();
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        mPresenter.getClassList();
    }


    /**
     * 解锁
     *
     * @param bean
     */
    @Subscribe
    public void uLock(UnLock1Bean bean) {
        // UnLock1Bean and UnLockBean both lead to the same presenter call with the item id and its
        // position.
        mPresenter.unLock(bean.getId(), bean.getPosition());
    }

    /**
     * 弹出解锁对话框
     */
    private void showLockDialog(long id, int position) {
        Dialog dialog = new Dialog(getActivity(), R.style.SquareEntranceDialogStyle);

        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置窗口宽度为充满全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置窗口高度为包裹内容
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //将属性设置给窗体
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            // The setLayout call below comes after the attributes were set, so the window ends up
            // filling the screen in both directions despite the WRAP_CONTENT height set above.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The back key does not close the dialog; only the close views and the share buttons below
        // dismiss it.
        dialog.setCancelable(false);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lock, null);

        ImageView img = view.findViewById(R.id.img);
        TextView tv_lock = view.findViewById(R.id.tv_lock);


        LinearLayout ll = view.findViewById(R.id.ll);
        LinearLayout llWx = view.findViewById(R.id.ll_wx);
        LinearLayout llPyq = view.findViewById(R.id.ll_pyq);
        LinearLayout llQq = view.findViewById(R.id.ll_qq);
        LinearLayout llQzone = view.findViewById(R.id.ll_qzone);


        tv_lock.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        img.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        ll.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        llWx.setOnClickListener(v -> {
            // The first argument is false here and true for the moments button below; the event
            // also carries the item id, position, class id, name and cover.
            EventBus.getDefault().post(new ShareClassWXBean(false, id, position, getClassId(), data.get(position).getName(), data.get(position).getCover()));
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        llPyq.setOnClickListener(v -> {
            EventBus.getDefault().post(new ShareClassWXBean(true, id, position, getClassId(), data.get(position).getName(), data.get(position).getCover()));
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        // Unlike the two WX buttons, the QQ buttons dismiss the dialog before posting their event.
        llQq.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            EventBus.getDefault().post(new ShareClassQQBean(false, id, position, getClassId(), data.get(position).getName(), data.get(position).getCover()));
        });

        llQzone.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            EventBus.getDefault().post(new ShareClassQQBean(true, id, position, getClassId(), data.get(position).getName(), data.get(position).getCover()));
        });


        // The cast needs the host activity to be a BaseActivity; any other host makes it throw
        // ClassCastException.
        final BaseActivity activity = (BaseActivity) getActivity();
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
            // The status bar is darkened while the dialog is showing, and the dismiss listener
            // below resets it with setStatusTranslation.
            activity.setStatusColor(getResources().getColor(R.color.black_90));
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.setStatusTranslation();
            }
        });
    }

    @Subscribe
    public void unLock(UnLockBean bean) {
        mPresenter.unLock(bean.getId(), bean.getPosition());
    }

    /**
     * 外部刷新
     */
    public void refresh() {
        // Same reload as onRefresh, but it can be called from outside the fragment without a pull
        // gesture.
        pageNum = 1;
        mPresenter.getClassList();
    }

    /**
     * 点击事件
     *
     * @param v
     * @param position 下标
     */
    @Override
    public void onItemClickListener(View v, int position) {
        // Items whose enable value is not 1 ignore the click.
        if (data.get(position).getEnable() == 1) {
            //可用
            if (data.get(position).isLock()) {
                // A locked item clicked while ToolsUtil.isLogin returns true does nothing at all;
                // the lock dialog is only shown when it returns false.
                if (ToolsUtil.isLogin(getActivity())) {
                    return;
                } else {
                    showLockDialog(data.get(position).getId(), position);
                }

            } else {
                //无锁 可用
                final Intent intent = new Intent(getContext(), ClassDetailActivity.class);
                // ClassDetailActivity receives the media type, the item id and this fragment's
                // class id under these three keys.
                intent.putExtra("INTENT_TYPE", data.get(position).getMediaType());
                intent.putExtra("INTENT_ID", data.get(position).getId());
                intent.putExtra("INTENT_CLASS_ID", id);
                LogUtil.d("02131231DSAD", data.get(position).getMediaType() + "   " + data.get(position).getId() + "   " + id);
                // The activity is started only when ToolsUtil.isFastClick returns true; otherwise
                // the intent built above is dropped.
                if (ToolsUtil.isFastClick()) {

                    //跳转到课程详情页面
                    startActivity(intent);

                }
            }
        }
    }
}
