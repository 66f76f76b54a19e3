/*
 * Lists drafts stored as AlbumData rows in a local database and lets the user reopen one or delete
 * several. onStart reloads the shared queryAll list, which DraftAdapter displays, every time the
 * screen starts. The delete button toggles a selection mode tracked by showCheck. While that mode
 * is on, item clicks toggle checks and the back key leaves the mode instead of closing the screen.
 * Outside that mode, a click hands the draft's file to ReleaseDynamicActivity as a single video
 * and finishes this screen.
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
import com.ralvetec.cymjoe.klez.adapter.DraftAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.AlbumData;
import com.ralvetec.cymjoe.klez.contract.DraftContract;
import com.ralvetec.cymjoe.klez.presenter.DraftPresenter;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseMvpActivity<DraftPresenter> implements DraftContract.View , RVBaseAdapter.OnItemClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.tv_deletes)
    TextView tvDeletes;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    DraftAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled but never replaced.
     */
    List<AlbumData> queryAll = new ArrayList<>();
    /**
     * Read from INTENT_ID and forwarded unchanged when a draft is opened.
     */
    long activeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new DraftPresenter();
        mPresenter.attachView(this);
        tvTitle.setText(getResources().getString(R.string.string_cgx));
        tvDelete.setVisibility(View.VISIBLE);
        activeId = getIntent().getLongExtra("INTENT_ID", 0);
        adapter = new DraftAdapter(mContext, queryAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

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
    protected void onStart() {
        super.onStart();
        // Cleared before reloading so returning to the screen does not duplicate rows.
        if (queryAll.size() > 0) {
            queryAll.clear();
        }
        // Querying throws when the table is missing; the catch then creates the "album_data"
        // database with debug logging off before the real load.
        try {
            DbUtils.getQueryAll(AlbumData.class);
        } catch (Exception e) {
            e.printStackTrace();
            DbUtils.createDb(this, "album_data");
            DbUtils.getLiteOrm().setDebugged(false);
        }
        queryAll.addAll(DbUtils.getQueryAll(AlbumData.class));
        adapter.notifyDataSetChanged();
        LogUtil.d("queryAllqueryAll", GsonUtils.toJsonString(queryAll));
    }

    @Override
    public void onBackPressed() {
        if (showCheck) {
            hintCheck();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.img_back, R.id.tv_delete, R.id.tv_deletes, R.id.ll_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                if (!showCheck) {
                    showChecks();
                } else {
                    hintCheck();
                }
                break;
            case R.id.tv_deletes:
                int checkedCount = 0;
                for (int i = 0; i < queryAll.size(); i++) {
                    if (queryAll.get(i).isCheck()) {
                        checkedCount++;
                    }
                }
                // When every row is checked, each row is deleted and the list is cleared in one
                // step. This branch is also taken for an empty list, since 0 equals 0.
                if (checkedCount == queryAll.size()) {
                    for (int i = 0; i < queryAll.size(); i++) {
                        // Deletion matches on the day column, so any stored row sharing that day
                        // value is removed as well.
                        DbUtils.deleteWhere(AlbumData.class, "day", new String[]{queryAll.get(i).getDay()});
                    }
                    queryAll.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < queryAll.size(); i++) {
                        if (queryAll.get(i).isCheck()) {
                            LogUtil.d("VVVVV", queryAll.get(i).getDay());
                            DbUtils.deleteWhere(AlbumData.class, "day", new String[]{queryAll.get(i).getDay()});
                            // Removing shifts later items left, and stepping i back rechecks that
                            // index. Example: with rows 1 and 2 checked, after removing 1 the old
                            // row 2 sits at 1 and is checked next.
                            queryAll.remove(i);
                            adapter.notifyItemRemoved(i);
                            i = i - 1;
                        }
                    }
                }
                // Selection mode always ends after a delete.
                hintCheck();
                break;
            case R.id.ll_choose:
                // Toggles the radio button and checks or unchecks every item to match.
                rbMine.setChecked(!rbMine.isChecked());
                adapter.checkAll(rbMine.isChecked());
                break;
            default:
                break;
        }
    }


    /**
     * True while selection mode is on.
     */
    boolean showCheck;

    private void showChecks() {
        rlDelete.setVisibility(View.VISIBLE);
        showCheck = true;
        adapter.showCheck(true);
    }

    /**
     * Also unchecks the radio button and every item, so the next selection starts empty.
     */
    private void hintCheck() {
        rlDelete.setVisibility(View.GONE);
        rbMine.setChecked(false);
        showCheck = false;
        adapter.showCheck(false);
        adapter.checkAll(false);
    }

    @Override
    public void onItemClickListener(View v, int position) {
        if (showCheck) {
            adapter.checkPosition(position);
        } else {
            // The path, cut path and compress path all point to the draft file, and the type is
            // set to video.
            Intent intent = new Intent(mContext, ReleaseDynamicActivity.class);
            List<LocalMedia> videoList = new ArrayList<>();
            LocalMedia draftVideo = new LocalMedia();
            draftVideo.setPath(queryAll.get(position).getFile());
            draftVideo.setCutPath(queryAll.get(position).getFile());
            draftVideo.setCompressPath(queryAll.get(position).getFile());
            draftVideo.setPictureType("video");
            videoList.add(draftVideo);
            intent.putParcelableArrayListExtra("LOCAL_VIDEO", (ArrayList<? extends Parcelable>) videoList);
            intent.putExtra("INTENT_NAME", queryAll.get(position).getName());
            intent.putExtra("INTENT_ALBUM", true);
            // The draft's database id goes under INTENT_IDD, while this screen's activeId goes
            // under INTENT_ID.
            intent.putExtra("INTENT_IDD", queryAll.get(position).getId());
            intent.putExtra("INTENT_ID", activeId);
            intent.putExtra("INTENT_MUSIC", queryAll.get(position).getMusic());
            startActivity(intent);
            finish();
        }
    }
}
