/*
 * Press-to-talk button: holding the label starts an AudioRecoderUtils recording and shows a square
 * dialog. Sliding outside the label switches the prompt to cancel, and lifting the finger stops
 * the recording if inside or cancels it if outside. init builds the dialog, recorder and layout,
 * then checks RECORD_AUDIO and installs the touch listener only when it passes. The Context must
 * be an Activity, because init casts it for the permission check and the dialog's system UI flags.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;
import com.dou361.dialogui.DialogUIUtils;

/**
 * 自定义语音按钮
 */
public class AudioButton extends FrameLayout {

    private Context context;

    /**
     * Shown on finger down and dismissed on up or cancel. It only gets its content view when
     * getWindow is non-null.
     */
    Dialog dialog;

    /**
     * dialog 的img
     */
    private ImageView dialogImg;

    /**
     * 语音按钮
     */
    private TextView tv_audio_msg;
    AudioRecoderUtils mAudioRecoderUtils;
    RelativeLayout rl;


    public AudioButton(Context context) {
        super(context);
        init(context);
    }


    public AudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        this.context = context;

        /// dialog 的初始化
        View view = LayoutInflater.from(context).inflate(R.layout.audio_item, null);
        dialog = new Dialog(context, R.style.SquareEntranceDialogStyle);
        dialogImg = view.findViewById(R.id.img);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_150);
            lp.height = getResources().getDimensionPixelOffset(R.dimen.dp_150);
            dialogWindow.setAttributes(lp);

            dialog.setContentView(view);
            // The window is made not focusable while the Activity's system UI visibility is copied
            // onto it, then the flag is cleared so the dialog can take focus again.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // 设置SystemUiVisibility属性，与所在Activity保持一致
            dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            // 清除FLAG_NOT_FOCUSABLE
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        /// 语音的初始化
        mAudioRecoderUtils = new AudioRecoderUtils();

        LayoutInflater.from(context).inflate(R.layout.item_audio_btn, this);
        tv_audio_msg = findViewById(R.id.tv_audio_msg);
        rl = findViewById(R.id.rl);

        // 检查权限啊
        PermissionUtils.getInstance().chekPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {

                // 设置监听
                tv_audio_msg.setOnTouchListener((View v, MotionEvent event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            dialog.show();
                            tv_audio_msg.setText("松开发送");
                            dialogImg.setImageResource(R.mipmap.talk_audio1);
                            mAudioRecoderUtils.startRecord();
                        }
                        break;

                        case MotionEvent.ACTION_UP: {
                            dialog.dismiss();
                            // Raw coordinates are screen positions, which match
                            // getLocationOnScreen in isTouchPointInView.
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            if (!isTouchPointInView(tv_audio_msg, x, y)) {
                                mAudioRecoderUtils.cancelRecord();
                            } else {
                                mAudioRecoderUtils.stopRecord();
                            }
                            tv_audio_msg.setText("按住说话");
                        }
                        break;

                        // A cancelled gesture dismisses the dialog and discards the recording.
                        case MotionEvent.ACTION_CANCEL: {
                            dialog.dismiss();
                            mAudioRecoderUtils.cancelRecord();
                            tv_audio_msg.setText("按住说话");
                        }
                        break;

                        // MOVE only swaps the prompt and image. Whether the recording is kept is
                        // decided on UP.
                        case MotionEvent.ACTION_MOVE: {
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            if (!isTouchPointInView(tv_audio_msg, x, y)) {
                                tv_audio_msg.setText("松开取消发送");
                                dialogImg.setImageResource(R.mipmap.talk_audio2);
                            } else {
                                tv_audio_msg.setText("松开发送");
                                dialogImg.setImageResource(R.mipmap.talk_audio1);
                            }
                        }
                        break;

                    }
                    // Returning true consumes DOWN, which keeps the MOVE and UP events coming to
                    // this listener.
                    return true;
                });
            }

            // On refusal only a toast appears and no touch listener is ever set, so the button
            // ignores touches.
            @Override
            public void forbitPermissons() {
                DialogUIUtils.showToast("请允许权限");
            }
        });
    }


    /**
     * Forwards to the recorder created in init, so callers can set it any time after construction.
     */
    public void setOnAudioStatusUpdateListener(AudioRecoderUtils.OnAudioStatusUpdateListener onAudioStatusUpdateListener) {
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(onAudioStatusUpdateListener);
    }

    /**
     * 监听事件的触摸点是否在view 内部
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        // Edges count as inside. Example: a label at left 100, top 500, measured 200 by 80,
        // accepts x from 100 to 300 and y from 500 to 580. A null view counts as outside.
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }
}
