/*
 * Builds the app's dialogs from plain Android views made in code and returns each one unshown,
 * wrapped in a BuildBean whose show() displays it. Toasts use the application Context stored by
 * init. They run on the main thread, posted there when called from another thread, and cancel the
 * previous toast before showing the new one.
 */
package com.dou361.dialogui;

/*
 * Stand-in for dialogui (com.dou361.dialogui), which no registry serves: only what the app calls.
 * Dialogs are plain android.app.Dialog / AlertDialog built in code (no library resources).
 */

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

public class DialogUIUtils {

    private static final String TAG = "DialogUIUtils";

    private static Context appContext;
    private static Handler mainHandler;
    private static Toast lastToast;

    /**
     * Application 启动时调用，Toast 用这个 Context
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 短 Toast，任何线程都可调用
     */
    public static void showToast(String msg) {
        toast(msg, false);
    }

    /**
     * 居中显示的短 Toast
     */
    public static void showToastCenter(String msg) {
        toast(msg, true);
    }

    private static void toast(final String msg, final boolean center) {
        if (appContext == null) {
            Log.w(TAG, "init(Context) not called, toast dropped: " + msg);
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // 新的替换旧的，连续提示不排队
                if (lastToast != null) {
                    lastToast.cancel();
                }
                Toast toast = Toast.makeText(appContext, msg == null ? "" : msg, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
                lastToast = toast;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }

    /**
     * 加载框：进度圈加文字，isVertical 为竖排，isWhiteBg 为白底黑字（否则黑底白字）
     */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical,
                                        boolean cancelable, boolean outsideTouchable, boolean isWhiteBg) {
        Dialog dialog = newDialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        root.setPadding(pad, pad, pad, pad);
        root.setBackground(rounded(context, isWhiteBg ? Color.WHITE : 0xCC000000, 8));

        ProgressBar progressBar = new ProgressBar(context);
        int size = dp(context, 36);
        root.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(isWhiteBg ? 0xFF333333 : Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isVertical) {
            lp.topMargin = dp(context, 10);
        } else {
            lp.leftMargin = dp(context, 10);
        }
        tv.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        root.addView(tv, lp);

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /**
     * 底部（或 gravity 指定位置）菜单：一项一行，最下面是 bottomTxt 按钮。
     * 点任一项先关闭菜单再回调 listener
     */
    public static BuildBean showSheet(Context context, final List<TieBean> datas, CharSequence bottomTxt,
                                      int gravity, boolean cancelable, boolean outsideTouchable,
                                      final DialogUIItemListener listener) {
        final Dialog dialog = newDialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(context, 10);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(rounded(context, Color.WHITE, 10));
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    items.addView(divider(context));
                }
                final int position = i;
                final CharSequence text = datas.get(i).getTitle();
                TextView item = sheetRow(context, text, 0xFF333333);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemClick(text, position);
                        }
                    }
                });
                items.addView(item);
            }
        }
        root.addView(items, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (bottomTxt != null && bottomTxt.length() > 0) {
            TextView bottom = sheetRow(context, bottomTxt, 0xFF666666);
            bottom.setBackground(rounded(context, Color.WHITE, 10));
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onBottomBtnClick();
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            root.addView(bottom, lp);
        }

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        fillWidth(dialog, gravity);
        return new BuildBean(dialog);
    }

    /**
     * 确认对话框：标题、内容、确定 / 取消
     */
    public static BuildBean showMdAlert(Context context, CharSequence title, CharSequence msg,
                                        final DialogUIListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (listener != null) {
                        listener.onNegative();
                    }
                })
                .create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return new BuildBean(dialog);
    }

    /**
     * 从底部弹出，内容为调用方给的 View，宽度铺满
     */
    public static BuildBean showCustomBottomAlert(Context context, View contentView,
                                                  boolean cancelable, boolean outsideTouchable) {
        Dialog dialog = newDialog(context);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        fillWidth(dialog, Gravity.BOTTOM);
        return new BuildBean(dialog);
    }

    private static Dialog newDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static void fillWidth(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private static TextView sheetRow(Context context, CharSequence text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dp(context, 50));
        tv.setClickable(true);
        return tv;
    }

    private static View divider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private static GradientDrawable rounded(Context context, int color, int radiusDp) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(context, radiusDp));
        return bg;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
