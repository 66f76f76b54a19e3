/*
 * Shows a splash advertisement from a ClassListEntity.AdInfosBean, either as an image with a
 * ticking skip countdown or as a video, and calls back an OnFinishListener when the ad is over.
 * init inflates the layout and finds the image, video and countdown views. setAdInfosBean then
 * picks the image or video path, wires the tap-through links and, for images, starts the handler
 * loop. The handler and the skip label share the time field: each message lowers it, and once it
 * is 1 the listener fires.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

/**
 * 广告界面
 */
public class AdView extends FrameLayout {

    Context context;

    ImageView img;
    SplashVideo video;

    // 广告信息
    ClassListEntity.AdInfosBean adInfosBean;

    // 倒计时
    public TextView tv_timess;
    /**
     * Seconds left in the image countdown. The handler lowers it, a skip tap forces it to 1, and
     * the image path resets it to 4.
     */
    int time = 4;

    OnFinishListener onFinishListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * A null bean is stored and nothing else happens, so the old listener, views and any pending
     * countdown stay as they were.
     */
    public void setAdInfosBean(ClassListEntity.AdInfosBean adInfosBean, OnFinishListener onFinishListener) {
        this.adInfosBean = adInfosBean;
        if (adInfosBean == null) {
            return;
        }

        LogUtil.d("KKDASD", GsonUtils.toJsonString(adInfosBean));
        this.onFinishListener = onFinishListener;


        // 移除之前的消息
        handler.removeMessages(1);
        // Playback is stopped as well as the countdown, so a repeated call does not leave an
        // earlier ad running.
        video.stopPlayback();

        /**
         * 0 => IMG 其他 => VIDEO
         */
        if (adInfosBean.getCoverType() == 0) {

            img.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);

            // Restarting at 4 means the first message, sent at once below, shows 3, then 2 and 1 a
            // second apart. The next message finds time at 1 and finishes, about three seconds in
            // all.
            time = 4;
            SpannableString spannableString;
            spannableString = ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.color_gz_red), time + "  跳过广告", time + "");
            tv_timess.setText(spannableString);


            GlideUtils.loadImg(adInfosBean.getCoverUrl(), img, context);
            img.setOnClickListener((View v) -> {

                String linkType = adInfosBean.getLinkType();
                String linkInnerType = adInfosBean.getLinkInnerType();

                Intent intent = null;
                // linkType "INNER" opens an in-app screen chosen by linkInnerType, passing
                // getLinkInnerId. Any other linkType opens getLinkH5 through ACTION_VIEW.
                switch (linkType) {
                    case "INNER":/// 应用内部
                        switch (linkInnerType) {
                            case "SPORT":/// 一分钟课


                                intent = new Intent(context, MintTrainingActivity.class);
                                intent.putExtra("INTENT_RECOMMEND_ID", adInfosBean.getLinkInnerId());
                                break;

                            case "CLASS":///  直播课

                                intent = new Intent(context, VideoClassRoomActivity.class);
                                intent.putExtra("INTENT_ID", adInfosBean.getLinkInnerId());
                                break;

                            case "CLASS_PART":///  系列课

                                intent = new Intent(context, ClassDetailActivity.class);
                                intent.putExtra("INTENT_ID", adInfosBean.getLinkInnerId());
                                intent.putExtra("INTENT_CLASS_ID", adInfosBean.getDataId());
                                intent.putExtra("INTENT_TYPE", "");
                                break;
                        }
                        // An unrecognised linkInnerType leaves intent null, so the tap does
                        // nothing. ToolsUtil.isFastClick must also return true before anything
                        // starts.
                        if (ToolsUtil.isFastClick() && intent != null) {
                            context.startActivity(intent);
                            video.stopPlayback();
                        }
                        break;

                    default:
                        String linkH5 = adInfosBean.getLinkH5();

                        intent = new Intent("android.intent.action.VIEW", Uri.parse(linkH5));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (ToolsUtil.isFastClick()) {
                            context.startActivity(intent);
                        }
                        break;
                }
            });

            // The first tick is sent without delay, so the label drops to 3 straight away.
            handler.sendEmptyMessage(1);

        } else {
            // Video ads get no automatic countdown: time is not reset and no message is sent, so
            // here the listener fires only when the skip label is tapped.
            video.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);

            ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.color_gz_red), time + "  跳过广告", time + "");
            tv_timess.setText("跳过");

            video.setVideoPath(adInfosBean.getCoverUrl());
            try {
                // Errors from prepareAsync are printed and swallowed, and start is still called
                // below.
                video.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            video.setOnClickListener((View v) -> {

                String linkType = adInfosBean.getLinkType();
                String linkInnerType = adInfosBean.getLinkInnerType();

                Intent intent = null;
                switch (linkType) {
                    case "INNER":/// 应用内部
                        switch (linkInnerType) {
                            case "SPORT":/// 一分钟课


                                intent = new Intent(context, MintTrainingActivity.class);
                                intent.putExtra("INTENT_RECOMMEND_ID", adInfosBean.getLinkInnerId());
                                break;

                            case "CLASS":///  直播课

                                intent = new Intent(context, VideoClassRoomActivity.class);
                                intent.putExtra("INTENT_ID", adInfosBean.getLinkInnerId());
                                break;

                            case "CLASS_PART":///  系列课

                                intent = new Intent(context, ClassDetailActivity.class);
                                intent.putExtra("INTENT_ID", adInfosBean.getLinkInnerId());
                                intent.putExtra("INTENT_CLASS_ID", adInfosBean.getDataId());
                                break;
                        }
                        if (ToolsUtil.isFastClick() && intent != null) {
                            video.stopPlayback();
                            context.startActivity(intent);
                        }
                        break;

                    default:
                        String linkH5 = adInfosBean.getLinkH5();

                        intent = new Intent("android.intent.action.VIEW", Uri.parse(linkH5));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (ToolsUtil.isFastClick()) {
                            context.startActivity(intent);
                        }
                        break;
                }
            });
            video.start();
        }


        // A skip tap cancels the pending tick and sets time to 1, so the message sent next reaches
        // the finish branch at once, for image and video ads alike.
        tv_timess.setOnClickListener((View view) -> {
            handler.removeMessages(1);
            time = 1;
            handler.sendEmptyMessage(1);
        });
    }

    private void init(Context context) {
        this.context = context;

        // Inflates item_adview straight into this FrameLayout. If the ids img, tv_timess and video
        // are not in it, the fields below stay null.
        LayoutInflater.from(context).inflate(R.layout.item_adview, this);
        img = (ImageView) findViewById(R.id.img);
        tv_timess = (TextView) findViewById(R.id.tv_timess);
        video = (SplashVideo) findViewById(R.id.video);
    }

    /**
     * 倒计时
     */
    private Handler handler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that builds this view, so
        // ticks run on that thread and can update the views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Above 1, it decrements, redraws the label and schedules the next tick one second
            // later. At 1, it calls onFinish and stops the video, both only when a listener is
            // set.
            if (time > 1) {
                time--;
                SpannableString spannableString;
                spannableString = ToolsUtil.matcherSearchTitle(getResources().getColor(R.color.color_gz_red), time + "  跳过广告", time + "");
                tv_timess.setText(spannableString);

                sendEmptyMessageDelayed(1, 1000);
            } else {
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                    video.stopPlayback();
                }
            }
        }
    };

    public interface OnFinishListener{
        void onFinish();
    }

}
