/*
 * Downloads each video of a class one after another, then saves the class to a local database and
 * opens ClassPlayActivity with the saved file paths. initData starts a DownLoadTask for the
 * videoList entry at position. Its onSuccess callback swaps in the saved path and starts the next
 * entry. onProgress maps each file's percentage onto one bar that spans every video. Alongside the
 * download, a Handler runs two self-repeating loops: message 2 estimates the remaining time from
 * device-wide received bytes each second, and message 1 rotates animated tips from tipsList.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadData;
import com.ralvetec.cymjoe.klez.contract.DownLoadVideoContract;
import com.ralvetec.cymjoe.klez.presenter.DownLoadVideoPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.ClassPlayActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.download.DownLoadListener;
import com.ralvetec.cymjoe.klez.widget.download.DownLoadTask;

import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoActivity extends BaseMvpActivity<DownLoadVideoPresenter> implements DownLoadVideoContract.View, DownLoadListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_pp)
    TextView tvPp;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ll_txt)
    LinearLayout llTxt;
    @BindView(R.id.img_middle)
    ImageView imgMiddle;
    @BindView(R.id.tv_msg2)
    TextView tvMsg2;
    @BindView(R.id.img_xuanzhuan)
    ImageView img_xuanzhuan;
    /**
     * Holds the running task so onDestroy can cancel it; each new download replaces it.
     */
    AsyncTask<String, Integer, Integer> downLoadTask;
    List<SportClaszEntity.MediaListBean> videoList;

    List<ArticlesEntity> tipsList;
    /**
     * Grows by 100 for each finished video and is added to the current file's percentage to give
     * overall progress.
     */
    private int progressSuccess;
    long id;
    String title, viceTitle, img;
    /**
     * maxVideo is the total byte size from INTENT_BYTE and drives the time estimate;
     * videoTotalSecond is only stored and passed on.
     */
    long maxVideo, videoTotalSecond;
    /**
     * Index of the video being downloaded; only onSuccess advances it.
     */
    int position = 0;
    int videoSize = 0;

    /**
     * height is the tip box's target height. lastHeight is where the next resize starts, and it is
     * updated when each animation ends.
     */
    int height;
    int lastHeight;
    /**
     * Estimated from the overall progress share of maxVideo rather than counted from the stream.
     */
    long downloadedBytes;


    @Override
    public int getLayoutId() {
        return R.layout.activity_down_load_video;
    }

    @Override
    public void initView() {
        setStatusTranslation();
        mPresenter = new DownLoadVideoPresenter();
        mPresenter.attachView(this);
        // Both lists must be present: videoList.size() below and the tipsList reads in setAnimTxt
        // depend on them.
        videoList = getIntent().getParcelableArrayListExtra("INTENT_DATA_LIST");
        tipsList = getIntent().getParcelableArrayListExtra("INTENT_TIPS_LIST");
        id = getIntent().getLongExtra("INTENT_ID", 0);
        title = getIntent().getStringExtra("INTENT_TITLE");
        viceTitle = getIntent().getStringExtra("INTENT_VICE_TITLE");
        img = getIntent().getStringExtra("INTENT_IMG");
        maxVideo = getIntent().getLongExtra("INTENT_BYTE", 0);
        videoTotalSecond = getIntent().getLongExtra("INTENT_TIME", 0);
        videoSize = videoList.size();
        GlideUtils.loadCircle(R.mipmap.xuanzhuan, img_xuanzhuan, mContext);
    }

    @Override
    public void initData() {
        // Starting height of the tip box, so the first resize grows from dp_20.
        lastHeight = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        // With an empty tipsList, get(0) throws inside setAnimTxt; catching it lets the download
        // still start, just with no tip cycle.
        try {
            setAnimTxt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        downLoadTask = new DownLoadTask(this, id).execute(videoList.get(position).getUrl());
        // Starts the per-second speed loop, which reschedules itself.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Wraps the index: with 3 tips it goes 0, 1, 2, 0.
                    tipsPosition++;
                    if (tipsPosition == tipsList.size()) {
                        tipsPosition = 0;
                    }
                    try {
                        setAnimTxt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        long nowTotalRxBytes = getTotalRxBytes();
                        long nowTimeStamp = System.currentTimeMillis();
                        // KB received since the last tick, scaled to KB per second; 500 KB over
                        // 1000 ms gives 500. A zero time gap throws ArithmeticException, which the
                        // catch below handles.
                        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
                        LogUtil.d("AKLDSSALJD", nowTotalRxBytes + "   " + lastTotalRxBytes + "\n" + nowTimeStamp + "  " + lastTimeStamp + "\n" + speed);
                        lastTimeStamp = nowTimeStamp;
                        lastTotalRxBytes = nowTotalRxBytes;
                        if (speed != 0) {
                            // Remaining bytes divided by speed times 1000: 10,000,000 total with
                            // 4,000,000 done at 500 gives 6,000,000 / 500,000 = 12 seconds. A zero
                            // speed skips the update.
                            long remainingSeconds = (maxVideo - downloadedBytes) / (1000 * speed);
                            tvTitle.setText("预计下载时间" + DateUtils.secToTimeFromMinute((int) remainingSeconds));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // isConnect is inherited; the toast appears only when it is false.
                        if (!isConnect) {
                            showToast("网络失败");
                        }
                    }
                    // Rescheduled even after an exception, so the estimate keeps updating until
                    // onDestroy removes message 2.
                    sendEmptyMessageDelayed(2, 1000);
                    break;
            }
        }
    };

    int tipsPosition = 0;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    private void setAnimTxt() {
        // The tip is read before the view null check, so an out-of-range index throws here even
        // when the views are gone.
        String tipContent = tipsList.get(tipsPosition).getContent();
        String tipAuthor = tipsList.get(tipsPosition).getAuthor();
        if (tvMsg == null || tvMsg2 == null) {
            return;
        }
        // Both views fade out and back in over 600 ms. The text swap 300 ms later lands at the
        // fully transparent midpoint.
        alphaAnim(tvMsg);
        alphaAnim(tvMsg2);

        new Handler().postDelayed(() -> {
            if (tvMsg != null) {
                tvMsg.setText(tipContent);
            }
            if (ToolsUtil.isEmpty(tipAuthor)) {
                if (tvMsg2 != null) {
                    tvMsg2.setVisibility(View.GONE);
                }
            } else {
                if (tvMsg2 != null) {
                    tvMsg2.setText("——" + tipAuthor);
                    tvMsg2.setVisibility(View.VISIBLE);
                }
            }
            // Align values other than these three leave the previous gravity in place.
            switch (tipsList.get(tipsPosition).getAlign()) {
                case "LEFT":
                    if (tvMsg != null) {
                        tvMsg.setGravity(Gravity.START);
                    }
                    if (tvMsg2 != null) {
                        tvMsg2.setGravity(Gravity.START);
                    }
                    break;
                case "CENTER":
                    if (tvMsg != null) {
                        tvMsg.setGravity(Gravity.CENTER);
                    }
                    if (tvMsg2 != null) {
                        tvMsg2.setGravity(Gravity.CENTER);
                    }
                    break;
                case "RIGHT":
                    if (tvMsg != null) {
                        tvMsg.setGravity(Gravity.END);
                    }
                    if (tvMsg2 != null) {
                        tvMsg2.setGravity(Gravity.END);
                    }
                    break;
                default:
                    break;
            }
            try {
                // post waits for layout so getHeight reflects the new text. The target height is
                // both text views plus dp_60.
                tvMsg.post(() -> {
                    height = tvMsg.getHeight() + getResources().getDimensionPixelOffset(R.dimen.dp_60) + tvMsg2.getHeight();
                    // Without a target object this only produces ints; the listener applies each
                    // one to llTxt's layout height.
                    ValueAnimator animator = ObjectAnimator.ofInt(lastHeight, height);
                    animator.addUpdateListener(animation -> {
                        int heights = (int) animation.getAnimatedValue();
                        LogUtil.d("KSDAS", "" + heights);
                        if (llTxt != null) {
                            ViewGroup.LayoutParams layoutParams = llTxt.getLayoutParams();
                            layoutParams.height = heights;
                            llTxt.setLayoutParams(layoutParams);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lastHeight = height;
                            // The next tip is queued only after the resize ends, so tips change
                            // every 8 seconds plus the fade and resize time.
                            handler.sendEmptyMessageDelayed(1, 8000);
                        }
                    });
                    animator.setDuration(300);
                    animator.start();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 300);
    }


    private void alphaAnim(TextView tv) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "alpha", 1.0f, 0f, 1.0f);
        animator.setDuration(600);
        animator.start();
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

    @OnClick(R.id.tv_exit)
    public void onViewClicked() {
        finish();
    }

    @Override
    public String getSDPath() {
        // Path of the external storage root, turned into a string by concatenation.
        return Environment.getExternalStorageDirectory() + "";
    }

    @Override
    public DownloadListener getDownloadListener() {
        return null;
    }

    @Override
    public long getIds() {
        return id;
    }

    @Override
    public void onProgress(int progress) {
        try {
            runOnUiThread(() -> {
                if (progressBar != null) {
                    // Example: with 3 videos, one finished (100) and the current one at 50 gives
                    // 150 of a 300 max. The label shows 150 / 3 = 50%, and downloadedBytes becomes
                    // maxVideo × 150 / 300, half the total.
                    int overallProgress = progressSuccess + progress;
                    progressBar.setProgress(overallProgress);
                    ToolsUtil.BTOMB(maxVideo);
                    downloadedBytes = ((maxVideo * (overallProgress)) / (videoSize * 100));
                    ToolsUtil.BTOMB(downloadedBytes);
                    tvPp.setText((overallProgress) / videoList.size() + "%");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private long getTotalRxBytes() {
        // Divided to KB, so the handler's speed is in KB per second.
        return TrafficStats.getTotalRxBytes() / 1024;//转为KB
    }

    @Override
    public void onSuccess(String mVideoPath) {

        // Querying a missing table throws, and the catch then creates the "class_download"
        // database so the insert below has somewhere to go.
        try {
            DbUtils.getQueryAll(ClassDownLoadData.class);
        } catch (Exception e) {
            e.printStackTrace();
            DbUtils.createDb(mContext, "class_download");
        }
        try {
            runOnUiThread(() -> {
                // Replaces the remote URL with the local path, so the list that is saved and sent
                // to the player points at the downloaded files.
                if (position < videoList.size()) {
                    videoList.get(position).setUrl(mVideoPath);
                }
                progressSuccess += 100;
                position++;
                // Starts the next video while any remain; after the last one, the record is saved
                // and the player opens.
                if (position < videoSize) {
                    downLoadTask = new DownLoadTask(this, id).execute(videoList.get(position).getUrl());
                } else {
                    tvTop.setText("下载完成");
                    ClassDownLoadData downLoadData = new ClassDownLoadData();
                    downLoadData.setClass_id(String.valueOf(id));
                    downLoadData.setClass_title(title);
                    downLoadData.setClass_vice_title(viceTitle);
                    downLoadData.setIntro_image(img);
                    downLoadData.setVideo_total_second(videoTotalSecond);
                    // The whole video list is stored as one JSON string.
                    downLoadData.setClass_video_list(GsonUtils.toJsonString(videoList));
                    DbUtils.insert(downLoadData);
                    Intent intent = new Intent(mContext, ClassPlayActivity.class);
                    intent.putExtra("INTENT_ID", id);
                    intent.putExtra("INTENT_TIME", videoTotalSecond);
                    intent.putExtra("INTENT_NAME", title);
                    intent.putExtra("INTENT_IMG", img);
                    intent.putExtra("INTENT_ITEM_PLAN_ID", getIntent().getLongExtra("INTENT_ITEM_PLAN_ID", 0));
                    intent.putExtra("INTENT_PLAN_ID", getIntent().getLongExtra("INTENT_PLAN_ID", 0));
                    // The cast relies on videoList being the ArrayList returned by
                    // getParcelableArrayListExtra.
                    intent.putParcelableArrayListExtra("LOCAL_VIDEO", (ArrayList<? extends Parcelable>) videoList);
                    startActivity(intent);
                    finish();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // Restarts the same entry from its URL with position and progressSuccess unchanged, so
        // each failure starts another attempt.
        downLoadTask = new DownLoadTask(this, id).execute(videoList.get(position).getUrl());
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onStartDownLoad() {
        runOnUiThread(() -> {
            try {
                // The cover of the video about to download becomes the background, and the bar is
                // reset to the completed total.
                SportClaszEntity.MediaListBean mediaListBean = videoList.get(position);
                GlideUtils.loadImg(mediaListBean.getCover(), imgBg, mContext);
                if (!ToolsUtil.isEmpty(title)) {
                    if (tvTop != null) {
                        tvTop.setText(title);
                    }
                }
                initProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initProgress() {
        try {
            progressBar.setProgress(progressSuccess);
            // Each video owns 100 units of the bar.
            progressBar.setMax(videoSize * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Both loops stop before the Activity is torn down, so the handler no longer touches
        // released views; the current task is then cancelled.
        handler.removeMessages(2);
        handler.removeMessages(1);
        ((DownLoadTask) downLoadTask).cancelDownLoad();
        super.onDestroy();
    }
}
