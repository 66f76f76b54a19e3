/*
 * Shows a course's table of contents from a JSON list passed in the launching intent, marks each
 * entry with its learning progress from the local video history database, and returns the chosen
 * entry to the caller. initView parses the list, loads the history and labels progress; initData
 * sets a status line and posts the current entry on EventBus. Tapping an unlocked entry saves
 * history and finishes with result 222 and the entry's type, position and class id. Tapping a
 * locked entry opens a share dialog, and a share asks the presenter to unlock it, after which
 * onSuccessLock clears the lock flag and notifies listeners.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.PlayVideoBean;
import com.ralvetec.cymjoe.klez.bean.RefreshClassDetailBean;
import com.ralvetec.cymjoe.klez.bean.VideoHistoryData;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ClassDirContract;
import com.ralvetec.cymjoe.klez.presenter.ClassDirPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the Tencent share callback for QQ and Qzone shares, and as the
 * list's click listener.
 */
public class ClassDirActivity extends BaseMvpActivity<ClassDirPresenter> implements ClassDirContract.View, IUiListener, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    /**
     * initData always makes this visible and fills it with one of two status strings, chosen by
     * the last entry in the list.
     */
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    ClassListAdapter adapter;
    long classId;
    /**
     * Course entries parsed from the INTENT_DATA extra; adapter positions index straight into this
     * list.
     */
    List<ClassListEntity> data;
    /**
     * Entry selected when the screen opened (INTENT_POSITION, default 0), returned to the caller
     * on back.
     */
    int position;
    /**
     * Every stored play-history row, loaded once in initView and read only by
     * markLearningProgress.
     */
    List<VideoHistoryData> queryAll = new ArrayList<>();
    long currentPlayTime;
    /**
     * shareId and sharePosition hold the entry being shared to QQ or Qzone until the Tencent
     * callback arrives; all three callbacks reset them to 0.
     */
    long shareId;
    int sharePosition;

    /**
     * Bottom share sheet for a locked entry; the id and position parameters name the entry to
     * unlock and shadow the field of the same name inside the lambdas.
     */
    private void showLockDialog(long id, int position) {
        final Dialog dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // setLayout runs after the attributes are applied, so the window ends up matching the
            // parent in both directions, replacing the WRAP_CONTENT height set just above.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Back presses and outside taps do not close the sheet; only the lock text, the image and
        // the outer layout dismiss it.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_lock, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView tv_lock = (TextView) view.findViewById(R.id.tv_lock);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        LinearLayout llWx = (LinearLayout) view.findViewById(R.id.ll_wx);
        LinearLayout llPyq = (LinearLayout) view.findViewById(R.id.ll_pyq);
        LinearLayout llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout llQzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
        tv_lock.setOnClickListener(v -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        img.setOnClickListener(v -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        ll.setOnClickListener(v -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        // Moments share: the true flag and a link carrying both classId and the entry id; the
        // cover is first loaded as a 500x500 bitmap for the thumbnail.
        llPyq.setOnClickListener(v -> {
            Glide.with(mContext)
                    .asBitmap()
                    .load(data.get(position).getCover())
                    .apply(RequestOptions.overrideOf(500, 500))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The share call and unlock request are posted to the UI thread from
                            // the Glide callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtils.wxShare(data.get(position).getName(), data.get(position).getName(), mContext, true, Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + id, ToolsUtil.bmpToByteArray(resource, 127));
                                    // Unlock is requested right after the share call, without
                                    // waiting for a share result, unlike the QQ path.
                                    mPresenter.unLock(id, position);
                                }
                            });
                        }
                    });
            // The sheet closes at once, before the cover bitmap has finished loading.
            if (dialog.isShowing()) dialog.dismiss();
        });
        // WeChat chat share: false flag and a link built from CLASS_DETAIL_SHARE plus the entry id
        // only.
        llWx.setOnClickListener(v -> {
            Glide.with(mContext)
                    .asBitmap()
                    .load(data.get(position).getCover())
                    .apply(RequestOptions.overrideOf(500, 500))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtils.wxShare(data.get(position).getName(), data.get(position).getName(), mContext, false, Constant.CLASS_DETAIL_SHARE + id, ToolsUtil.bmpToByteArray(resource, 127));
                                    mPresenter.unLock(id, position);
                                }
                            });
                        }
                    });
            if (dialog.isShowing()) dialog.dismiss();
        });
        llQq.setOnClickListener(v -> {
            ShareUtils.doShareToQQ(mContext, data.get(position).getName(),
                    Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + id, "这个兴趣课程已有" + data.get(position).getCountOfLearnPerson() + "人学习过，快来一起学习吧", data.get(position).getCover(), this, false);
            // Kept so onComplete can unlock this entry once the QQ SDK reports the share finished.
            shareId = id;
            sharePosition = position;
            if (dialog.isShowing()) dialog.dismiss();
        });
        llQzone.setOnClickListener(v -> {
            ShareUtils.doShareToQQ(mContext, data.get(position).getName(),
                    Constant.CLASS_DETAIL_VIDEO_PIC_SHARE + "id=" + classId + "&cid=" + id, "这个兴趣课程已有" + data.get(position).getCountOfLearnPerson() + "人学习过，快来一起学习吧", data.get(position).getCover(), this, true);
            shareId = id;
            sharePosition = position;
            if (dialog.isShowing()) dialog.dismiss();
        });
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
            // The status bar turns dark while the sheet is up; the dismiss listener below restores
            // white with dark icons.
            setStatusColor(getResources().getColor(R.color.black_90));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setStatusColor(getResources().getColor(R.color.white));
                setStatusBarDarkIcon(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_dir;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // Must run before the adapter is built, since the adapter is given this same list.
        data = GsonUtils.jsonToArrayList(getIntent().getStringExtra("INTENT_DATA"), ClassListEntity.class);
        mPresenter = new ClassDirPresenter();
        mPresenter.attachView(this);
        classId = getIntent().getLongExtra("INTENT_ID", 0);
        position = getIntent().getIntExtra("INTENT_POSITION", 0);
        adapter = new ClassListAdapter(mContext, data);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        tvTitle.setText("课程目录");
        // If the first query throws, the database is created under video_history and the query
        // retried once; an exception on the retry is not caught.
        try {
            queryAll = DbUtils.getQueryAll(VideoHistoryData.class);
        } catch (Exception e) {
            e.printStackTrace();
            DbUtils.createDb(mContext, "video_history");
            DbUtils.getLiteOrm().setDebugged(false);
            queryAll = DbUtils.getQueryAll(VideoHistoryData.class);
        }
        // Progress labels are set on the entries after the adapter is attached, so the following
        // notifyDataSetChanged redraws them.
        markLearningProgress(data);
        adapter.notifyDataSetChanged();
    }

    // Marks each entry's learning progress from the stored play history
    private void markLearningProgress(List<ClassListEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            for (int j = 0; j < queryAll.size(); j++) {
                // The stored video id is a String, so the long id is turned into text before
                // comparing.
                if (queryAll.get(j).getVideoId().equals("" + entities.get(i).getId())) {
                    if (queryAll.get(j).isPlaySuccess() == 1) {
                        if (entities.get(i).getMediaType().equals("VIDEO")) {
                            entities.get(i).setJindu("已学习");
                        } else {
                            entities.get(i).setJindu("已学习");
                        }
                    } else {
                        if (queryAll.get(j).getAll_playTime() == 0) {
                            entities.get(i).setJindu("未学习");
                        } else {
                            entities.get(i).setJindu("已学" + queryAll.get(j).getAll_playTime() + "%");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        // Chooses the status text from whether the last entry reports the class complete.
        if (data.get(data.size() - 1).isClassComplete()) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getResources().getString(R.string.string_ywj));
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getResources().getString(R.string.string_gxz));
        }
        // Announces the entry at the starting position to EventBus subscribers.
        EventBus.getDefault().post(new PlayVideoBean(this.data.get(position)));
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

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        // With an empty list the back icon does nothing; otherwise it returns the starting
        // position with result 222.
        if (data.size() > 0) {
            Intent intent = getIntent();
            intent.putExtra("INTENT_TYPE", data.get(position).getMediaType());
            intent.putExtra("INTENT_POSITION", position);
            intent.putExtra("INTENT_CLASS_ID", classId);
            setResult(222, intent);
            finish();
        }
    }

    /**
     * Records that an entry was opened, inserting a history row on first open or updating the row
     * for that video id. Non-video entries are stored as 100 and finished. For a new video row,
     * the entry's current position is stored and a value of exactly 100 marks it finished.
     */
    private void save(int position) {
        List<VideoHistoryData> queryAll = DbUtils.getQueryByWhere(VideoHistoryData.class, "video_id", new String[]{data.get(position).getId() + ""});
        this.currentPlayTime = data.get(position).getCurrentPosition();
        if (queryAll.size() == 0) {
            VideoHistoryData history = new VideoHistoryData();
            history.setClassId(classId + "");
            history.setClassName(data.get(position).getName());
            history.setVideoId(data.get(position).getId() + "");
            history.setVideoPic(data.get(position).getVideoUrl());
            // currentPlayTime was already set to the current position above; only non-video media
            // changes it here.
            if (data.get(position).getMediaType().equals("VIDEO"))
                currentPlayTime = data.get(position).getCurrentPosition();
            else
                currentPlayTime = 100;
            history.setPlayTime(currentPlayTime);
            if (currentPlayTime == 100)
                history.setPlaySuccess(1);
            DbUtils.insert(history);
        } else {
            VideoHistoryData history = queryAll.get(0);
            // On an existing row a value of 100 marks the row finished and is then stored as 0,
            // e.g. a video at 100 is saved with play time 0 and success 1.
            if (currentPlayTime == 100) {
                if (history.isPlaySuccess() != 1) {
                    history.setPlaySuccess(1);
                }
                currentPlayTime = 0;
            }
            // Runs after the reset above, so a non-video entry always ends at 100 and finished.
            if (!data.get(position).getMediaType().equals("VIDEO")) {
                currentPlayTime = 100;
                history.setPlaySuccess(1);
            }
            history.setPlayTime(currentPlayTime);
            DbUtils.update(history);
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the back icon; with an empty list it falls back to the default back
        // behaviour.
        if (data.size() > 0) {
            Intent intent = getIntent();
            intent.putExtra("INTENT_TYPE", data.get(position).getMediaType());
            intent.putExtra("INTENT_POSITION", position);
            intent.putExtra("INTENT_CLASS_ID", classId);
            setResult(222, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccessLock(long id, int position) {
        // Called by the presenter after unlocking; the RefreshClassDetailBean lets other screens
        // update the same position.
        data.get(position).setLock(false);
        adapter.notifyItemChanged(position);
        EventBus.getDefault().post(new RefreshClassDetailBean(position));
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Entries whose enable value is not 1 ignore taps entirely.
        if (data.get(position).getEnable() == 1) {
            if (data.get(position).isLock()) {
                // When ToolsUtil.isLogin returns true the tap is ignored; otherwise the unlock
                // sheet opens.
                if (ToolsUtil.isLogin(mContext)) return;
                showLockDialog(data.get(position).getId(), position);
            } else {
                save(position);
                Intent intent = getIntent();
                intent.putExtra("INTENT_TYPE", data.get(position).getMediaType());
                intent.putExtra("INTENT_POSITION", position);
                intent.putExtra("INTENT_CLASS_ID", classId);
                setResult(222, intent);
                finish();
            }
        }
    }

    /**
     * Request code of the most recent activity result; the share callbacks show a toast only when
     * it equals REQUEST_API.
     */
    int requestCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.requestCode = requestCode;
        // Passes the result to the Tencent SDK, which reports back through onComplete, onError or
        // onCancel on this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // QQ SDK request code with its QQ / Qzone share result codes
        if (requestCode == Constants.REQUEST_API && (resultCode == Constants.REQUEST_QQ_SHARE ||
                resultCode == Constants.REQUEST_QZONE_SHARE ||
                resultCode == Constants.REQUEST_OLD_SHARE)) {
            Tencent.handleResultData(data, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        // Unlocks the entry recorded when the QQ or Qzone share started, then clears the pending
        // share target.
        mPresenter.unLock(shareId, sharePosition);
        if (requestCode == Constants.REQUEST_API)
            showToast(getResources().getString(R.string.string_fxcg));
        shareId = 0;
        sharePosition = 0;
    }

    @Override
    public void onError(UiError uiError) {
        // A failed share clears the pending target without unlocking.
        shareId = 0;
        sharePosition = 0;
        if (requestCode == Constants.REQUEST_API)
            showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        shareId = 0;
        sharePosition = 0;
        if (requestCode == Constants.REQUEST_API)
            showToast(getResources().getString(R.string.string_qxfx));
    }
}
