/*
 * Shows the launch screen and then hands off to ChooseLoginActivity. On a first run, where the
 * "firstIn" preference defaults to true, it loops a bundled raw video and waits for a tap on
 * tv_start, which clears the flag. On later runs it reads the stored splash banners and shows the
 * first one as an image or a video, with a countdown in tvTime. The handler ticks once a second to
 * update that label and opens ChooseLoginActivity when the count runs out. The skip label and
 * banner taps remove pending message 1 before navigating, so the countdown cannot start a second
 * navigation.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.SplashContract;
import com.ralvetec.cymjoe.klez.presenter.SplashPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.RawDataSourceProvider;
import com.ralvetec.cymjoe.klez.widget.SplashVideo;

import java.util.List;
import java.util.Objects;

/**
 * @解析：启动页
 */
public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements SplashContract.View {


    @BindView(R.id.tv_start)
    TextView tvStart;

    @BindView(R.id.splashVideo)
    SplashVideo splashVideo;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.img)
    ImageView img;
    /**
     * Countdown value shown in tvTime. initView sets it and handler lowers it by one per tick. It
     * starts at 4 for image banners.
     */
    int time = 4;

    @Override
    public int getLayoutId() {
        setTheme(R.style.AppTheme);
        return R.layout.activity_splash;
    }

    /**
     * 始终使用 AppTheme，忽略传入的主题
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(R.style.AppTheme);

    }

    @Override
    public void initView() {
        setStatusTranslation();
        String path = "android.resource://" + getPackageName() + "/" + R.raw.splash_video;
        mPresenter = new SplashPresenter();
        mPresenter.attachView(this);
        // The flag defaults to true when absent, and only onViewClicked sets it to false, so this
        // branch repeats on every launch until tv_start is tapped. No countdown is started in this
        // branch.
        if (PreferenceUtil.getBoolean("firstIn", true)) {
            tvStart.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            Uri mUri = Uri.parse(path);

            // The path above is always built with the android.resource scheme, so the raw video is
            // wrapped in a RawDataSourceProvider. Playback itself begins in onStart.
            if (Objects.equals(mUri.getScheme(), ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                RawDataSourceProvider rawDataSourceProvider = RawDataSourceProvider.create(mContext, mUri);
                splashVideo.setVideoPath(rawDataSourceProvider);
                splashVideo.setLooping(true);
                try {
                    // Exceptions from prepareAsync are printed and otherwise ignored.
                    splashVideo.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            tvStart.setVisibility(View.GONE);
            List<BannerEntity> banners = PreferenceUtil.getSplashBanner();
            // Only the first stored banner is shown. An empty list goes to the else branch, which
            // opens login straight away.
            if (banners.size() > 0) {
                tvTime.setVisibility(View.VISIBLE);

                BannerEntity bannerEntity = banners.get(0);

                // Cover type 0 is shown as a still image with a fixed countdown of 4. Any other
                // cover type is played as a video, and its countdown starts from the value
                // ToolsUtil reports for the file.
                if (bannerEntity.getCoverType() == 0) {
                    time = 4;
                    // Builds the label from the count, e.g. "4  跳过广告", and passes the count text
                    // "4" and the red colour to matcherSearchTitle.
                    SpannableString spannableString = ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.color_gz_red), time + "  跳过广告", time + "");
                    tvTime.setText(spannableString);
                    // With an empty file path no image is loaded, but the countdown and click
                    // routing still run.
                    if (!ToolsUtil.isEmpty(bannerEntity.getFilePath()))
                        Glide.with(mContext).load(bannerEntity.getFilePath()).into(img);
                    img.setOnClickListener(view -> {
                        // The tap is acted on only when ToolsUtil.isFastClick() returns true.
                        if (ToolsUtil.isFastClick()) {
                            Intent intent;
                            String recordType = bannerEntity.getLinkType();
                            String recordTypeInner = bannerEntity.getLinkInnerType();
                            // INNER links map the inner type to an in-app screen with id extras.
                            // Any other link type opens getLinkH5() as a URL with ACTION_VIEW.
                            switch (recordType) {
                                case "INNER":
                                    switch (recordTypeInner) {
                                        case "SPORT":
                                            intent = new Intent(mContext, MintTrainingActivity.class);
                                            intent.putExtra("INTENT_RECOMMEND_ID", bannerEntity.getLinkInnerId());
                                            break;
                                        case "CLASS":
                                            intent = new Intent(mContext, VideoClassRoomActivity.class);
                                            intent.putExtra("INTENT_ID", bannerEntity.getLinkInnerId());
                                            break;
                                        case "CLASS_PART":
                                            intent = new Intent(mContext, ClassDetailActivity.class);
                                            intent.putExtra("INTENT_ID", bannerEntity.getLinkInnerId());
                                            intent.putExtra("INTENT_CLASS_ID", bannerEntity.getDataId());
                                            break;
                                        // An unknown inner type still leads to
                                        // ChooseLoginActivity, just with no extra screen on top.
                                        default:
                                            intent = null;
                                            break;
                                    }
                                    // Removing the pending tick stops the countdown from starting
                                    // ChooseLoginActivity a second time after this tap.
                                    handler.removeMessages(1);
                                    // ChooseLoginActivity is started first and the target after it
                                    // with FLAG_ACTIVITY_NEW_TASK. The target therefore opens
                                    // above the login screen, and backing out of it lands on
                                    // login.
                                    startActivity(new Intent(mContext, ChooseLoginActivity.class));
                                    if (intent != null) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    finish();
                                    break;
                                default:
                                    String url = bannerEntity.getLinkH5();
                                    handler.removeMessages(1);
                                    startActivity(new Intent(mContext, ChooseLoginActivity.class));
                                    // The URL is opened with ACTION_VIEW, so any installed app
                                    // that handles its scheme shows it. If no app does,
                                    // startActivity throws ActivityNotFoundException.
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    break;
                            }
                        }
                    });
                } else {
                    // For a video banner the countdown starts from what getLocalVideoDuration
                    // returns for the local file, not from the fixed 4.
                    time = ToolsUtil.getLocalVideoDuration(bannerEntity.getFilePath());
                    SpannableString spannableString = ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.color_gz_red), time + "  跳过广告", time + "");
                    tvTime.setText(spannableString);
                    splashVideo.setVideoPath(bannerEntity.getFilePath());
                    try {
                        splashVideo.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses the same routing as the image banner's click handler, attached to the
                    // video view instead.
                    splashVideo.setOnClickListener(view -> {
                        if (ToolsUtil.isFastClick()) {
                            Intent intent;
                            String recordType = bannerEntity.getLinkType();
                            String recordTypeInner = bannerEntity.getLinkInnerType();
                            switch (recordType) {
                                case "INNER":
                                    switch (recordTypeInner) {
                                        case "SPORT":
                                            intent = new Intent(mContext, MintTrainingActivity.class);
                                            intent.putExtra("INTENT_RECOMMEND_ID", bannerEntity.getLinkInnerId());
                                            break;
                                        case "CLASS":
                                            intent = new Intent(mContext, VideoClassRoomActivity.class);
                                            intent.putExtra("INTENT_ID", bannerEntity.getLinkInnerId());
                                            break;
                                        case "CLASS_PART":
                                            intent = new Intent(mContext, ClassDetailActivity.class);
                                            intent.putExtra("INTENT_ID", bannerEntity.getLinkInnerId());
                                            intent.putExtra("INTENT_CLASS_ID", bannerEntity.getDataId());
                                            break;
                                        default:
                                            intent = null;
                                            break;
                                    }
                                    handler.removeMessages(1);
                                    startActivity(new Intent(mContext, ChooseLoginActivity.class));
                                    finish();
                                    if (intent != null) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    finish();
                                    break;
                                default:
                                    String url = bannerEntity.getLinkH5();
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    handler.removeMessages(1);
                                    startActivity(new Intent(mContext, ChooseLoginActivity.class));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    break;
                            }
                        }
                    });
                }

                // Starts the countdown for both cover types. With time 4 the label shows 4, then
                // 3, 2 and 1 at one-second ticks. The tick after 1 opens ChooseLoginActivity,
                // about four seconds in total.
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // With no stored banners the ad step is skipped and the user goes straight to
                // login.
                tvTime.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, ChooseLoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // The skip label is wired in every branch. In the first-run branch it is hidden, so the
        // way out there is tv_start.
        tvTime.setOnClickListener(view -> {
            handler.removeMessages(1);
            Intent intent = new Intent(mContext, ChooseLoginActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (null != splashVideo) {
            // start is called on every onStart, so the video that onPause paused is started again
            // when the activity comes back.
            splashVideo.start();
        }
    }


    @Override
    protected void onPause() {
        if (null != splashVideo) {
            splashVideo.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null != splashVideo) {
            // Removing pending ticks here stops the handler from starting ChooseLoginActivity
            // after this activity is destroyed. This happens only when splashVideo is bound.
            handler.removeMessages(1);
            splashVideo.stopPlayback();
        }
        super.onDestroy();
    }


    @OnClick(R.id.tv_start)
    public void onViewClicked() {

        ToolsUtil.startActivityForClass(mContext, ChooseLoginActivity.class);
        // Clearing firstIn sends later launches down the banner branch of initView.
        PreferenceUtil.put("firstIn", false);
        PreferenceUtil.put("NO_BANNER", true);
        finish();

    }

    @Override
    public void onSuccessForGetBanner(List<BannerEntity> entities) {

    }


    /**
     * Counts down on message 1. While time is above 1, it lowers time, redraws the label and posts
     * itself again one second later. At 1, it opens ChooseLoginActivity and finishes. The
     * no-argument Handler constructor binds it to the looper of the thread that creates the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time > 1) {
                time--;
                SpannableString spannableString = ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.color_gz_red), time + "  跳过广告", time + "");
                tvTime.setText(spannableString);
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                Intent intent = new Intent(mContext, ChooseLoginActivity.class);
                startActivity(intent);
                finish();
            }

        }
    };

    @Override
    public void onError(Throwable e) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

}
