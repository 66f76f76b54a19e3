/*
 * Gives every screen a shared base that tracks network connectivity and offers helpers for the
 * status bar, window flags, short toasts, repeat launcher starts and drop-down popups. A broadcast
 * receiver is registered in onCreate and removed in onDestroy. While registered, it rewrites the
 * public isConnect flag, which subclasses read directly. The window helpers act on the current
 * window, so allScreen must run before the content view is set, while the status bar helpers work
 * at any point after.
 */
package com.ralvetec.cymjoe.klez.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有页面的基类：状态栏、提示和弹窗
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 当前是否有网络，随网络变化更新
     */
    public boolean isConnect = true;

    /**
     * Re-reads the active network on every connectivity broadcast instead of parsing the intent
     * extras, so isConnect matches the network state at that moment.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isConnect = checkConnect();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the state at once so isConnect is correct even before any broadcast arrives.
        isConnect = checkConnect();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would keep a
        // reference to this destroyed activity.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    /**
     * Returns false when the connectivity service is unavailable or no network is active, and true
     * only when the active network reports connected.
     */
    private boolean checkConnect() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public void setStatusTranslation() {
        // Clearing the translucent flag and then adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the status bar itself, which setStatusBarColor needs. The layout flags are
        // OR-ed into the current visibility, so bits set elsewhere, such as the light status bar
        // bit, are kept.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 全屏无标题，须在 setContentView 之前调用
     */
    protected void allScreen() {
        // requestWindowFeature throws once content has been added, which is why this must run
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 状态栏颜色
     */
    public void setStatusColor(int color) {
        // Without this flag the window does not draw the status bar background and the colour
        // would not show.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    /**
     * 状态栏图标深色（浅色背景用）或浅色
     */
    public void setStatusBarDarkIcon(boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Android 6.0 (API 23); on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is toggled; every other bit read from the decor view
            // is written back unchanged.
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 从桌面图标再次启动时，不再新建一层页面
     */
    public void avoidLauncherAgain() {
        // A start counts as a repeat only when this activity is not the task root and its intent
        // carries both ACTION_MAIN and CATEGORY_LAUNCHER; finishing it reveals whatever was
        // already beneath it in the task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * 在anchor下方弹出，高度只到屏幕底部（7.0以上 MATCH_PARENT 会盖住整个屏幕）
     */
    public static void showAsDropDown2(PopupWindow popupWindow, View anchor) {
        // From Android 7.0 (API 24), the popup height is overwritten with the distance from the
        // anchor's visible bottom edge to the display bottom. For example, a 1920-pixel-high
        // display and an anchor ending at y 300 give a 1620-pixel popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
        }
        // Below API 24, the height already set on the popup is used unchanged.
        popupWindow.showAsDropDown(anchor);
    }
}
