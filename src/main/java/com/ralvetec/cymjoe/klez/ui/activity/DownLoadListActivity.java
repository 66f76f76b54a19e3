/*
 * Lists downloaded courses from the local class_download table, one row per course, and lets the
 * user play them offline or delete them. loadLocal reads every download record, keeps the last
 * record for each class_id and refills the shared data list that the adapter shows; checkEmpty
 * then toggles the empty view and the edit button. The showCheck flag switches item clicks between
 * toggling selection and opening playback. deleteChecked removes the selected rows from the list,
 * their records from the table and their non-network video files from disk.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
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
import com.ralvetec.cymjoe.klez.adapter.ClassDownLoadNoChongfuAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadData;
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadNoChongfuData;
import com.ralvetec.cymjoe.klez.contract.DownLoadListContract;
import com.ralvetec.cymjoe.klez.presenter.DownLoadListPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.ClassPlayActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的下载：本地库 class_download 里已下载的课程，同一课程只显示一次（最近一次下载）。
 * 点一门课直接用本地视频播放；“编辑”后可多选删除，同时删掉本地视频文件。
 */
public class DownLoadListActivity extends BaseMvpActivity<DownLoadListPresenter> implements DownLoadListContract.View, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;

    ClassDownLoadNoChongfuAdapter adapter;
    /**
     * The adapter was built on this same list, so it is cleared and refilled in place and the
     * adapter is then notified.
     */
    List<ClassDownLoadNoChongfuData> data = new ArrayList<>();
    /**
     * 是否处于多选删除状态
     */
    boolean showCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_down_load_list;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new DownLoadListPresenter();
        mPresenter.attachView(this);
        tvTitle.setText("我的下载");
        tvDelete.setText("编辑");
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ClassDownLoadNoChongfuAdapter(mContext, data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        rlDelete.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        loadLocal();
    }

    /**
     * 读本地库；库还没建时先建库（和 DownLoadVideoActivity 同一张表）
     */
    private void loadLocal() {
        List<ClassDownLoadData> all;
        try {
            all = DbUtils.getQueryAll(ClassDownLoadData.class);
        } catch (Exception e) {
            e.printStackTrace();
            // If the first query throws, the table is created and the query is retried once; a
            // second failure is not caught here.
            DbUtils.createDb(mContext, "class_download");
            all = DbUtils.getQueryAll(ClassDownLoadData.class);
        }
        // 按课程去重，后下载的覆盖先下载的；新下载的排在前面
        Map<String, ClassDownLoadData> byClass = new LinkedHashMap<>();
        if (all != null) {
            for (ClassDownLoadData d : all) {
                // Removing before putting moves a repeated class_id to the end of the insertion
                // order, so each course keeps its last record at the position of that record. For
                // rows A1, B1, A2, in the order getQueryAll returns them, the map ends as B1, A2.
                byClass.remove(d.getClass_id());
                byClass.put(d.getClass_id(), d);
            }
        }
        List<ClassDownLoadData> latest = new ArrayList<>(byClass.values());
        data.clear();
        // Walking backwards puts the course placed last at the top, so B1, A2 from above is shown
        // as A2, B1.
        for (int i = latest.size() - 1; i >= 0; i--) {
            ClassDownLoadData d = latest.get(i);
            ClassDownLoadNoChongfuData item = new ClassDownLoadNoChongfuData();
            item.setClass_id(d.getClass_id());
            item.setIntro_image(d.getIntro_image());
            item.setVideo_total_second(d.getVideo_total_second());
            item.setClass_title(d.getClass_title());
            item.setClass_vice_title(d.getClass_vice_title());
            item.setClass_video_list(d.getClass_video_list());
            // New rows take the current edit state, so a reload while editing still shows
            // checkboxes.
            item.setShow(showCheck);
            data.add(item);
        }
        adapter.notifyDataSetChanged();
        checkEmpty();
    }

    private void checkEmpty() {
        if (data.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.img_back, R.id.tv_delete, R.id.ll_choose, R.id.tv_deletes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                if (showCheck) {
                    hintCheck();
                } else {
                    showChecks();
                }
                break;
            case R.id.ll_choose:
                // 全选/全不选
                rbMine.setChecked(!rbMine.isChecked());
                adapter.checkAll(rbMine.isChecked());
                break;
            case R.id.tv_deletes:
                deleteChecked();
                break;
        }
    }

    private void showChecks() {
        showCheck = true;
        tvDelete.setText("完成");
        rlDelete.setVisibility(View.VISIBLE);
        adapter.showCheck(true);
    }

    /**
     * Leaving edit mode also clears the select-all button and every item's selection, so edit mode
     * always starts again with nothing checked.
     */
    private void hintCheck() {
        showCheck = false;
        tvDelete.setText("编辑");
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        adapter.checkAll(false);
        adapter.showCheck(false);
    }

    /**
     * 删除选中的课程：库里该课程的所有下载记录和对应的本地视频文件
     */
    private void deleteChecked() {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            ClassDownLoadNoChongfuData item = data.get(i);
            if (!item.isCheck()) continue;
            count++;
            deleteFiles(item.getClass_video_list());
            // Deletes every table record with this class_id, not only the one row shown, because
            // the list kept just the latest record per course.
            DbUtils.deleteWhere(ClassDownLoadData.class, "class_id", new String[]{item.getClass_id()});
            // Removing index i shifts the next item into i, so i is stepped back and that item is
            // checked on the next pass; each removal is reported to the adapter separately.
            data.remove(i);
            adapter.notifyItemRemoved(i);
            i--;
        }
        // When nothing was checked the toast appears and edit mode stays on; otherwise edit mode
        // ends and the empty state is checked again.
        if (count == 0) {
            showToast("请选择要删除的课程");
            return;
        }
        hintCheck();
        checkEmpty();
    }

    private void deleteFiles(String videoListJson) {
        List<SportClaszEntity.MediaListBean> videos = parseVideos(videoListJson);
        for (SportClaszEntity.MediaListBean v : videos) {
            String path = v.getUrl();
            // 只删本地文件，地址是网络的不动
            if (!ToolsUtil.isEmpty(path) && !path.startsWith("http")) {
                File file = new File(path);
                // A file that cannot be deleted now is marked for deletion when the process ends.
                if (file.exists() && !file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
    }

    private List<SportClaszEntity.MediaListBean> parseVideos(String json) {
        List<SportClaszEntity.MediaListBean> list = null;
        if (!ToolsUtil.isEmpty(json)) {
            try {
                list = GsonUtils.jsonToArrayList(json, SportClaszEntity.MediaListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Blank or unparseable JSON yields an empty list, so callers can iterate without null
        // checks.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 编辑时点一行切换选中，否则用本地视频播放；本地文件已不在时去课程页重新下载
     */
    @Override
    public void onItemClickListener(View v, int position) {
        if (position < 0 || position >= data.size()) return;
        if (showCheck) {
            adapter.checkPosition(position);
            return;
        }
        // Only normal-mode clicks are throttled; selection toggles in edit mode are not.
        if (!ToolsUtil.isFastClick()) return;
        ClassDownLoadNoChongfuData item = data.get(position);
        long classId;
        try {
            // class_id is stored as a string; a value that does not parse as a long stops here
            // with a toast.
            classId = Long.parseLong(item.getClass_id());
        } catch (NumberFormatException e) {
            showToast("课程信息有误");
            return;
        }
        ArrayList<SportClaszEntity.MediaListBean> videos = new ArrayList<>(parseVideos(item.getClass_video_list()));
        // Playback needs at least one video, and every video path must be an existing file. A
        // blank path, a missing file or a network address counts as not local and sends the user
        // to the course page with the class id to download again.
        boolean allLocal = videos.size() > 0;
        for (SportClaszEntity.MediaListBean video : videos) {
            String path = video.getUrl();
            if (ToolsUtil.isEmpty(path) || !new File(path).exists()) {
                allLocal = false;
                break;
            }
        }
        if (!allLocal) {
            showToast("本地视频已不存在，请重新下载");
            Intent intent = new Intent(mContext, MintTrainingActivity.class);
            intent.putExtra("INTENT_RECOMMEND_ID", classId);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(mContext, ClassPlayActivity.class);
        intent.putExtra("INTENT_ID", classId);
        intent.putExtra("INTENT_TIME", item.getVideo_total_second());
        intent.putExtra("INTENT_NAME", item.getClass_title());
        intent.putExtra("INTENT_IMG", item.getIntro_image());
        // The parsed video list goes to the player as LOCAL_VIDEO, together with the id, duration,
        // title and cover taken from the row.
        intent.putParcelableArrayListExtra("LOCAL_VIDEO", (ArrayList<? extends Parcelable>) videos);
        startActivity(intent);
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("还没有下载的课程~");
        tvDelete.setVisibility(View.GONE);
    }

    @Override
    public void showError() {

    }
}
