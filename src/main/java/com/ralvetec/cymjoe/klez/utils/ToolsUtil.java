/*
 * Static helpers shared across screens: input checks, click throttling, a login gate, activity
 * launching, keyboard and system-bar control, text formatting, activity status display, contact
 * reading, score reporting, and image capture, compression, saving and sharing. Launch helpers go
 * through start, which adds NEW_TASK when the context is not an Activity. Methods without a
 * Context argument take the application context from PreferenceUtil.getContext; when that is null
 * they fall back to default storage paths or skip the media scan. The only mutable state is the
 * last accepted click time.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dou361.dialogui.DialogUIUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.MailEntity;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.ui.activity.AllScreenVideoActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ChooseLoginActivity;
import com.ralvetec.cymjoe.klez.ui.activity.FeedbackActivity;
import com.ralvetec.cymjoe.klez.ui.activity.HomePageActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WebActivity;
import com.ralvetec.cymjoe.klez.widget.GlideEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 各页面共用的小工具：判空、防重复点击、登录检查、页面跳转、图片保存与分享、格式化等。
 * 不带 Context 的方法（getSDPath、getPrivatePath、saveImageToGallery）用 init(Context) 记下的应用 Context。
 */
public class ToolsUtil {

    /**
     * 两次有效点击的最短间隔
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * 步长（米），与 StartWalkActivity 上传里程时的 0.55 一致
     */
    private static final double STEP_LENGTH = 0.55;
    /**
     * 计算卡路里用的默认体重（千克）
     */
    private static final double DEFAULT_WEIGHT = 60;

    /**
     * Shared by all callers, so a tap accepted on one screen also counts against taps on another
     * within 500 ms.
     */
    private static long lastClickTime;
    /**
     * May be null; each caller here checks for that.
     */
    private static Context app() {
        return PreferenceUtil.getContext();
    }

    // ---------------- 判断 ----------------

    /**
     * null、"" 和 "null" 都算空；只有空格不算空
     */
    public static boolean isEmpty(CharSequence s) {
        // contentEquals compares characters, so any CharSequence spelling "null" counts as empty,
        // while " " does not.
        return s == null || s.length() == 0 || "null".contentEquals(s);
    }

    /**
     * 距上次有效点击超过 500ms 时返回 true 并记下这次；连点时返回 false
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The now < lastClickTime case accepts a click after the system clock moves backwards,
        // which would otherwise block clicks until the old time came round again. Example: last
        // 1000, now 1300 gives false; now 1600 gives true and records 1600.
        if (now - lastClickTime >= CLICK_INTERVAL || now < lastClickTime) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * 未登录（没有 ACCESS_TOKEN）时打开登录页并返回 true；已登录返回 false。
     * 调用方的写法是 if (isLogin(context)) return;
     */
    public static boolean isLogin(Context context) {
        // Any non-empty stored token counts as logged in; its validity is not checked here.
        if (!isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
            return false;
        }
        startActivityForClass(context, ChooseLoginActivity.class);
        return true;
    }

    /**
     * 11 位、以 1 开头、第二位 3-9 的大陆手机号
     */
    public static boolean isPhoneNumberValid(String phone) {
        // Example: 13912345678 matches, 12912345678 fails on the second digit, and a leading +86
        // fails the anchored pattern.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 列表内容是否超出了 RecyclerView（能在任一方向滚动）
     */
    public static boolean isRecyclerScrollable(RecyclerView rv) {
        // A scroll range larger than the extent means the content exceeds the visible area on that
        // axis.
        return rv.computeVerticalScrollRange() > rv.computeVerticalScrollExtent()
                || rv.computeHorizontalScrollRange() > rv.computeHorizontalScrollExtent();
    }

    /**
     * GPS 或网络定位是否打开
     */
    public static boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // ---------------- 页面跳转 ----------------

    public static void startActivityForClass(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as the application context
            // requires NEW_TASK, or the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开网页：title 为标题，"FULL" 表示全屏不带标题栏
     */
    public static void toWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("INTENT_PATH", url);
        // A null title is sent as an empty string.
        intent.putExtra("INTENT_STRING", title == null ? "" : title);
        start(context, intent);
    }

    /**
     * 全屏播放视频
     */
    public static void toVideo(Context context, String url) {
        toVideo(context, url, false);
    }

    /**
     * 全屏播放视频，isLand 为 true 时开始播放后转横屏
     */
    public static void toVideo(Context context, String url, boolean isLand) {
        Intent intent = new Intent(context, AllScreenVideoActivity.class);
        intent.putExtra("INTENT_STRING", url);
        intent.putExtra("INTENT_SCREEN", isLand);
        start(context, intent);
    }

    /**
     * 打开用户主页
     */
    public static void startToHomePage(long id, Context context) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("INTENT_ID", id);
        start(context, intent);
    }

    /**
     * 打开投诉/反馈页：type 为 FEED_TYPE_CIRCLE、FEED_TYPE_VIDEO 等，id 为被投诉对象
     */
    public static void startToFeed(Context context, String type, long id) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("INTENT_TYPE", type);
        intent.putExtra("INTENT_ID", id);
        start(context, intent);
    }

    /**
     * 打开本应用的通知设置页，系统不支持时打开应用详情页
     */
    public static void gotoSet(Context context) {
        Intent intent;
        // Android O added a per-app notification settings screen; older versions get the app
        // details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        start(context, intent);
    }

    /**
     * 打开拨号盘，号码已填好
     */
    public static void call(String phone, Context context) {
        // ACTION_DIAL only fills in the dialer and needs no call permission; the number is neither
        // checked nor encoded.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        start(context, intent);
    }

    /**
     * 打开短信编辑，号码和内容已填好
     */
    public static void doSendSMSTo(String phone, String message, Context context) {
        // Returns without opening anything when the number is empty.
        if (isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", message);
        start(context, intent);
    }

    /**
     * 从相册选一张图片做头像（可拍照、圆形裁剪），结果以 requestCode 回到 onActivityResult
     */
    public static void openUserIconSDImg(Context context, int requestCode) {
        // The cast requires an Activity. The picker allows camera capture, forces a 1:1 crop shown
        // under a circular dimmed layer, excludes GIFs and skips compression.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(true)
                .previewImage(true)
                .enableCrop(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .withAspectRatio(1, 1)
                .isGif(false)
                .compress(false)
                .forResult(requestCode);
    }

    // ---------------- 键盘、系统栏 ----------------

    public static void showInput(EditText et, Context context) {
        // Focus is requested first because the input method attaches to the focused view.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still identifies the window, so the
        // keyboard can be closed anyway.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示导航栏（退出全屏播放时）
     */
    public static void showBottomUIMenu(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 隐藏导航栏和状态栏，滑动边缘时临时出现（全屏播放时）
     */
    public static void hideBottomUIMenu(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 屏幕底部虚拟导航栏的高度，没有导航栏时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // The gap between real and usable size is the bar: vertical when it sits at the bottom,
        // otherwise horizontal. Example: real 1080x2340 and usable 1080x2214 give 126.
        int diff = real.y > usable.y ? real.y - usable.y : real.x - usable.x;
        return Math.max(diff, 0);
    }

    /**
     * 去掉列表刷新单项时的闪烁动画
     */
    public static void closeDefaultAnimator(RecyclerView rv) {
        RecyclerView.ItemAnimator animator = rv.getItemAnimator();
        if (animator == null) {
            return;
        }
        // Zero durations make item changes apply at once; turning off change animations also stops
        // the cross-fade when a single item is notified.
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    // ---------------- 文字 ----------------

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Null text is copied as an empty string; the label only describes the clip.
            cm.setPrimaryClip(ClipData.newPlainText("klez", text == null ? "" : text));
        }
    }

    /**
     * text 中每处 keyword（按字面、不分大小写）染成 color
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (isEmpty(keyword) || text == null) {
            return s;
        }
        // Pattern.quote makes regex characters in the keyword literal, e.g. "c++" matches that
        // text instead of failing to compile.
        Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(s);
        while (m.find()) {
            // Each match needs its own span object, because setting the same span again would move
            // it to the last range.
            s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * 显示 text，其中第一处 keyword 可点击（样式与点击由 span 决定）
     */
    public static void matcherSearchText(TextView tv, String text, String keyword, ClickableSpan span) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // Unlike matcherSearchTitle, this match is case-sensitive and only the first occurrence
        // gets the span.
        int start = isEmpty(keyword) || text == null ? -1 : text.indexOf(keyword);
        if (start >= 0) {
            s.setSpan(span, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets a ClickableSpan receive taps, and the transparent highlight
            // hides the pressed background; without a match the text is set plain and the movement
            // method is left as it was.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
        }
        tv.setText(s);
    }

    /**
     * 加载失败且无网络时的空页面
     */
    public static void setEmptuNoNet(TextView tvEmpty, ImageView imgEmpty) {
        tvEmpty.setText("网络连接失败，请检查网络后重试");
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
    }

    public static void setTextType(TextView tv, Context context, int fontRes) {
        try {
            // ResourcesCompat.getFont throws Resources.NotFoundException, a RuntimeException, for
            // a missing or unreadable font, which the catch below handles.
            Typeface typeface = ResourcesCompat.getFont(context, fontRes);
            if (typeface != null) {
                tv.setTypeface(typeface);
            }
        } catch (RuntimeException e) {
            // 字体加载不了时保持原字体
            LogUtil.e("ToolsUtil", "font " + fontRes + ": " + e);
        }
    }

    /**
     * 人数、次数：不到一万原样，否则 1.2万（一位小数，整数时不写 .0）
     */
    public static String intToString(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Truncates rather than rounds to one decimal place in units of ten thousand: 12345 gives
        // floor(12.345) / 10 = 1.2, so "1.2万"; 19999 gives 1.9; 120000 gives 12.0, printed as
        // "12万".
        double wan = Math.floor(num / 1000.0) / 10;
        if (wan == Math.floor(wan)) {
            return (long) wan + "万";
        }
        return String.format(Locale.US, "%.1f万", wan);
    }

    /**
     * 距离：不到 1000 米写 850m，否则 1.2km
     */
    public static String toMeter(double meter) {
        if (meter < 1000) {
            // The unit is chosen before rounding, so 999.6 prints as 1000m rather than 1.0km; 1234
            // prints as 1.2km.
            return Math.round(meter) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meter / 1000);
    }

    /**
     * 字节数转 MB，两位小数：12.34MB
     */
    public static String BTOMB(long bytes) {
        // Uses binary megabytes, e.g. 5,242,880 bytes gives 5.00MB.
        return String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024.0);
    }

    /**
     * 毫秒转时长：不到一小时 05:09，否则 01:05:09
     */
    public static String generateTime(long time) {
        // Sub-second remainders are dropped. Example: 3,909,000 ms is 3909 s, i.e. 1 h 5 min 9 s,
        // giving 01:05:09; 309,000 ms gives 05:09.
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getTodayDate() {
        return DateUtils.time2String(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * 步数折算的里程（公里，两位小数），如 "1.10"
     */
    public static String getDistanceByStep(int steps) {
        // Example: 1234 steps x 0.55 m = 678.7 m, printed as 0.68.
        return String.format(Locale.US, "%.2f", steps * STEP_LENGTH / 1000);
    }

    /**
     * 步行消耗的千卡，保留一位小数。按用时算出步速，取对应的代谢当量（MET）乘体重和小时数；
     * 用时为 0 时按里程估算（每公里每千克约 1.036 千卡）
     */
    public static double getCalorieBySteps(int steps, long seconds) {
        if (steps <= 0) {
            return 0;
        }
        double km = steps * STEP_LENGTH / 1000;
        double kcal;
        // Example: 6000 steps are 3.3 km; over 3600 s the speed is 3.3 km/h, MET 3.5, so 3.5 x 60
        // x 1 = 210.0 kcal. With seconds 0 the same steps give 60 x 3.3 x 1.036 = 205.128, rounded
        // to 205.1.
        if (seconds > 0) {
            double hours = seconds / 3600.0;
            double speed = km / hours;
            double met;
            if (speed < 3.2) {
                met = 2.8;
            } else if (speed < 4.8) {
                met = 3.5;
            } else if (speed < 5.6) {
                met = 4.3;
            } else if (speed < 6.4) {
                met = 5.0;
            } else {
                met = 7.0;
            }
            kcal = met * DEFAULT_WEIGHT * hours;
        } else {
            kcal = DEFAULT_WEIGHT * km * 1.036;
        }
        return Math.round(kcal * 10) / 10.0;
    }

    /**
     * 本应用的版本名，如 v2.0.7
     */
    public static String GetVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing package or version name both give an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 活动（非周期）的状态：按当前时间与开始、结束时间给出 未开始 / 进行中 / 已结束，
     * 开始晚于结束表示已取消（此时时间只写开始日期加“（已取消）”）；结束后价格变灰。
     * tvBmz 在报名截止前且活动未结束时显示。
     */
    public static void setActiveStatus(Context context, TextView tvBottomType, TextView tvActiveTime,
                                       TextView tvPrice, TextView tvBmz,
                                       long startTime, long endTime, long signUpEndTime) {
        long now = System.currentTimeMillis();
        boolean over;
        // Branch order matters: cancellation (a start after a non-zero end) is checked before the
        // time comparisons, and endTime 0 means no end, so an activity that has started with no
        // end stays in progress.
        if (endTime != 0 && startTime > endTime) {
            tvBottomType.setText(context.getString(R.string.string_yqx));
            tvBottomType.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
            tvActiveTime.setText(DateUtils.getDateForLongTime(startTime) + "（" + context.getString(R.string.string_yqx) + "）");
            over = true;
        } else if (now < startTime) {
            tvBottomType.setText(context.getString(R.string.string_wks));
            tvBottomType.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
            over = false;
        } else if (endTime == 0 || now <= endTime) {
            tvBottomType.setText(context.getString(R.string.string_jxz));
            tvBottomType.setBackgroundColor(context.getResources().getColor(R.color.color_zzjx));
            over = false;
        } else {
            tvBottomType.setText(context.getString(R.string.string_yjs));
            tvBottomType.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
            over = true;
        }
        // Only the finished or cancelled states change the price color; the other states leave it
        // as it is.
        if (over) {
            tvPrice.setTextColor(context.getResources().getColor(R.color.color_5f));
        }
        // The sign-up badge needs both an activity that has not ended and a future deadline; a
        // deadline of 0 hides it.
        tvBmz.setVisibility(!over && now < signUpEndTime ? View.VISIBLE : View.GONE);
    }

    // ---------------- 通讯录 ----------------

    /**
     * 通讯录里所有带号码的联系人（号码去掉空格和横线）；没有读取权限时为空列表
     */
    public static List<MailEntity> queryContactPhoneNumber(Context context) {
        List<MailEntity> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Try-with-resources closes the cursor, and sorting by display name keeps the list
        // alphabetical; a missing permission raises SecurityException and the list stays empty.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (isEmpty(number)) {
                    continue;
                }
                // Only spaces and hyphens are stripped, so "138-1234 5678" becomes 13812345678
                // while brackets or a +86 prefix remain; a contact with several numbers gives one
                // entry per number, and a contact without a name uses the number as its name.
                number = number.replace(" ", "").replace("-", "");
                list.add(new MailEntity(isEmpty(name) ? number : name, number));
            }
        } catch (SecurityException e) {
            LogUtil.e("ToolsUtil", "contacts: " + e);
        }
        return list;
    }

    // ---------------- 积分 ----------------

    /**
     * 完成一项积分任务（type 为任务类型，如 4 分享、5 观看课程、8 分享课程），已登录时才上报
     */
    public static void addScore(int type) {
        // When logged out this returns quietly instead of opening the login page as isLogin does.
        if (isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
            return;
        }
        MineApi.getInstance().scoreBind(type, new HttpObserver<Integer>() {
            @Override
            public void onSuccess(Integer score) {
                // A toast appears only for a positive award; failures are only logged.
                if (score != null && score > 0) {
                    DialogUIUtils.showToast("积分+" + score);
                }
            }

            @Override
            public void onFail(Throwable e) {
                LogUtil.d("ToolsUtil", "addScore " + type + ": " + e);
            }
        });
    }

    // ---------------- 图片 ----------------

    /**
     * 压缩图片（小于 100KB 的原样复制），结果在 listener 的 onSuccess(File) 里
     */
    public static void LUBAN_Compress(Context context, String path, OnCompressListener listener) {
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(listener)
                .launch();
    }

    /**
     * 压成 JPEG，逐步降低质量（必要时缩小尺寸）直到不超过 maxKb（微信分享缩略图有大小上限）
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, int maxKb) {
        long limit = maxKb * 1024L;
        Bitmap current = bitmap;
        // Tries quality 100, then 90 down to 10 in steps of 10; if still too large, halves width
        // and height and recompresses at quality 60 until it fits or a side is 16 px or less.
        // Example: a 1200x1200 bitmap still 70 KB at quality 10 with maxKb 32 is scaled to 600x600
        // and tried again.
        byte[] bytes = compress(current, 100);
        int quality = 90;
        while (bytes.length > limit && quality >= 10) {
            bytes = compress(current, quality);
            quality -= 10;
        }
        while (bytes.length > limit && current.getWidth() > 16 && current.getHeight() > 16) {
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            // Each scaled bitmap is recycled as soon as it is replaced; the caller's bitmap is
            // never recycled here.
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
            bytes = compress(current, 60);
        }
        if (current != bitmap) {
            current.recycle();
        }
        return bytes;
    }

    private static byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static Bitmap Bytes2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            // Returns null for missing data; BitmapFactory also returns null for bytes it cannot
            // decode.
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把 View 当前的样子画成图片；还没布局的 View 先按内容大小测量
     */
    public static Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            // A view not yet laid out is measured with UNSPECIFIED so it takes its content size,
            // then laid out at the origin so draw has bounds.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            view.layout(0, 0, w, h);
        }
        // Each side is at least 1 because createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 当前页面截图；withStatusBar 为 false 时去掉顶部状态栏
     */
    public static Bitmap activityShot(Context context, boolean withStatusBar) {
        View decor = ((Activity) context).getWindow().getDecorView();
        Bitmap bitmap = captureView(decor);
        if (withStatusBar) {
            return bitmap;
        }
        // Clamping keeps at least one row, e.g. a 60 px status bar on a 2340 px shot keeps rows 60
        // to 2339; createBitmap can return the source itself when nothing is cut, so the full shot
        // is recycled only when a different bitmap came back.
        int top = Math.min(ScreenUtils.getStatusBarHeight(context), bitmap.getHeight() - 1);
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
        if (cropped != bitmap) {
            bitmap.recycle();
        }
        return cropped;
    }

    /**
     * 保存到 sd 卡的 klez/KLEZIMG 目录，返回文件路径，失败返回 null
     */
    public static String saveImageToGallery(Bitmap bitmap) {
        // getSDPath may point at internal storage when external storage is not mounted; the media
        // scan is skipped when the application context is unknown.
        File dir = new File(getSDPath() + "/klez/KLEZIMG");
        String path = writeJpeg(bitmap, dir);
        if (path != null && app() != null) {
            scan(app(), path);
        }
        return path;
    }

    /**
     * 保存到系统相册（DCIM/Camera）并通知图库，返回文件路径，失败返回 null
     */
    public static String saveImageToDCIM(Bitmap bitmap, Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        String path = writeJpeg(bitmap, dir);
        if (path != null) {
            scan(context, path);
        }
        return path;
    }

    /**
     * 保存到系统相册（提示由调用方给出）
     */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        saveImageToDCIM(bitmap, context);
    }

    private static String writeJpeg(Bitmap bitmap, File dir) {
        if (bitmap == null) {
            return null;
        }
        // An existing directory is used as is; a failed mkdirs returns null without writing.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("ToolsUtil", "cannot create " + dir);
            return null;
        }
        File file = new File(dir, "klez_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always saved at quality 100; try-with-resources closes the stream and any I/O error
            // returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("ToolsUtil", "save image: " + e);
            return null;
        }
    }

    private static void scan(Context context, String path) {
        // Asks the media scanner to index the file so gallery apps list it; the application
        // context keeps the asynchronous scan from holding an activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    // ---------------- 分享一张图片 ----------------

    /**
     * 微信好友
     */
    public static void shareWechat(Context context, Bitmap bitmap) {
        // false here and true in shareWxFriend pick the share target; the two empty strings are
        // passed to ShareUtils unchanged.
        ShareUtils.wxSharePic(context, bitmap, false, "", "");
    }

    /**
     * 微信朋友圈
     */
    public static void shareWxFriend(Context context, Bitmap bitmap) {
        ShareUtils.wxSharePic(context, bitmap, true, "", "");
    }

    public static void shareQQ(Activity activity, Bitmap bitmap) {
        // The last argument is false here and true in shareQQZone; the result listener is built by
        // MyShareUtils for this activity.
        ShareUtils.doShareToQQ(activity, bitmap, MyShareUtils.listenerOf(activity), false);
    }

    public static void shareQQZone(Activity activity, Bitmap bitmap) {
        ShareUtils.doShareToQQ(activity, bitmap, MyShareUtils.listenerOf(activity), true);
    }

    // ---------------- 视频 ----------------

    /**
     * 本地视频的时长（秒，四舍五入）；读不出时为 0
     */
    public static int getLocalVideoDuration(String path) {
        if (isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata gives milliseconds as text, e.g. "12600" becomes 13 s; a bad path or a
            // non-numeric value throws a RuntimeException, which the catch below turns into 0.
            return isEmpty(duration) ? 0 : (int) Math.round(Long.parseLong(duration) / 1000.0);
        } catch (RuntimeException e) {
            LogUtil.e("ToolsUtil", "video duration " + path + ": " + e);
            return 0;
        } finally {
            try {
                // release runs on every path, including failures; its own errors are ignored.
                retriever.release();
            } catch (Exception ignored) {
                // 释放失败不影响结果
            }
        }
    }

    // ---------------- 路径 ----------------

    /**
     * 外部存储根目录（没有挂载时用应用内部目录）
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        Context context = app();
        // Without the application context there is no internal directory to offer, so the external
        // root is returned even though it is not mounted.
        return context != null ? context.getFilesDir().getAbsolutePath()
                : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Alias of getSDPath with the same fallbacks.
     */
    public static String getSDCard() {
        return getSDPath();
    }

    /**
     * 应用私有目录（外部的 files 目录，没有时用内部 files 目录），卸载时一起删除
     */
    public static String getPrivatePath() {
        Context context = app();
        if (context == null) {
            return getSDPath();
        }
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
