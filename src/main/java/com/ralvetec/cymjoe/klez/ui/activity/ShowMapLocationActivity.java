/*
 * Shows the result of a finished walk. initView parses the WalkData JSON from the intent, and
 * readWalk turns it into step, metres, seconds, calorie and a list of map points, which showWalk
 * writes to the text views. initData asks the presenter for articles and then does one of two
 * things: it draws the route, passing this activity as the camera callback so a map screenshot
 * follows, or it submits at once. The screenshot is saved as a JPEG and uploaded through
 * TencentUtils, and upload runs whether that upload succeeds or fails. The uploaded flag lets
 * upload run only once, and the presenter's answer arrives in onSportWorkLogSuccess or onError.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.LocationBean;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan;
import com.ralvetec.cymjoe.klez.contract.ShowMapLocationContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.ShowMapLocationPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.step.step.bean.WalkData;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 行走结束页：在地图上画出这次行走的路线，显示步数、距离、用时和消耗，配一句运动短文。
 * 路线画好后截图上传，再把这次行走记录（含轨迹图）提交；提交失败时存进待上传记录，下次进运动页时补传。
 * StartWalkActivity 传入：data 为 WalkData 的 JSON，INTENT_ID 为计划 id，INTENT_ID2 为计划项 id。
 */
public class ShowMapLocationActivity extends BaseMvpActivity<ShowMapLocationPresenter> implements ShowMapLocationContract.View,
        AMap.CancelableCallback, AMap.OnMapScreenShotListener {

    /**
     * 没有轨迹时按步长估算距离（米/步），与 StartWalkActivity 一致
     */
    private static final float METRES_PER_STEP = 0.55f;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    AMap aMap;
    /**
     * Saved instance state handed to map.onCreate in initView; it is null on a first launch.
     */
    Bundle mapState;
    WalkData walkData;
    long planId;
    long planItemId;
    /**
     * Route points in recorded order, without 0,0 fixes. readWalk fills them once, and they are
     * used for the distance, the route line and the start and end markers.
     */
    List<LatLng> points = new ArrayList<>();

    /**
     * Walk figures set by readWalk, shown by showWalk and exposed through the contract getters
     * below. They all stay 0 when no WalkData arrived.
     */
    int step;
    int metres;
    int timeOfSecond;
    double calorie;
    /**
     * 本次记录只提交一次
     */
    boolean uploaded;
    /**
     * URL of the uploaded trail image. It is null when there was no screenshot or its upload
     * failed, and it is saved with the walk log if submitting fails.
     */
    String trailUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // MapView.onCreate 要在 initView 里用到保存的状态
        mapState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_map_location;
    }

    @Override
    public void initView() {
        setStatusTranslation();
        mPresenter = new ShowMapLocationPresenter();
        mPresenter.attachView(this);
        // Forwards the saved state to the MapView before its AMap is fetched.
        map.onCreate(mapState);
        aMap = map.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Missing extras give 0.
        planId = getIntent().getLongExtra("INTENT_ID", 0);
        planItemId = getIntent().getLongExtra("INTENT_ID2", 0);
        String json = getIntent().getStringExtra("data");
        // Without a data extra, walkData stays null and readWalk leaves every figure at 0. The
        // screen then shows zeros, and with no points initData submits straight away.
        if (!ToolsUtil.isEmpty(json)) {
            walkData = GsonUtils.fromJson(json, WalkData.class);
        }
        // readWalk must run before showWalk, which only formats the fields readWalk sets.
        readWalk();
        showWalk();
    }

    @Override
    public void initData() {
        // The article result arrives in onSuccessForGetArticlesList or onGetArticlesError,
        // independent of the walk submission.
        mPresenter.getArticles();
        if (points.size() > 0) {
            // 路线画完（镜头移到位）后在 onFinish 里截图上传
            GDMapUtils.getInstance().showLinePoint(points, aMap, this, mContext);
            aMap.addMarker(GDMapUtils.getInstance().setMark(this, R.mipmap.icon_dingwei, points.get(0), "起点", ""));
            // A one-point walk gets only the start marker.
            if (points.size() > 1) {
                aMap.addMarker(GDMapUtils.getInstance().setMark(this, R.mipmap.icon_dingwei, points.get(points.size() - 1), "终点", ""));
            }
        } else {
            // 没有定位点时不画路线，直接提交
            upload(null);
        }
    }

    /**
     * 从行走记录取步数、用时、消耗和轨迹点；距离按轨迹算，没有轨迹时按步数估算
     */
    private void readWalk() {
        if (walkData == null) {
            return;
        }
        try {
            // A blank or non-numeric step string counts as 0 steps. trim allows surrounding
            // spaces, so " 1200 " gives 1200.
            step = ToolsUtil.isEmpty(walkData.getStep()) ? 0 : Integer.parseInt(walkData.getStep().trim());
        } catch (NumberFormatException e) {
            step = 0;
        }
        // Narrowed to int for the seconds field.
        timeOfSecond = (int) walkData.getUse_time();
        calorie = walkData.getCalorie();
        String locations = walkData.getLocation_list();
        if (!ToolsUtil.isEmpty(locations)) {
            List<LocationBean> beans = GsonUtils.jsonToArrayList(locations, LocationBean.class);
            // A null parse result adds no points.
            if (beans != null) {
                for (LocationBean b : beans) {
                    // 定位失败的点是 0,0，不画
                    if (b.getLat() != 0 || b.getLng() != 0) {
                        // A point is dropped only when both coordinates are exactly 0; a point
                        // with just one zero coordinate is kept.
                        points.add(new LatLng(b.getLat(), b.getLng()));
                    }
                }
            }
        }
        double distance = 0;
        // Sums the distance between each consecutive pair of points. With 0 or 1 points the loop
        // never runs and distance stays 0.
        for (int i = 1; i < points.size(); i++) {
            distance += GDMapUtils.getInstance().getDistance(points.get(i - 1), points.get(i));
        }
        // Example: 1000 steps and no usable route give (int)(1000 × 0.55) = 550 metres, while a
        // route sum of 812.7 gives 812. A route whose points all coincide also sums to 0 and falls
        // back to the step estimate.
        metres = distance > 0 ? (int) distance : (int) (step * METRES_PER_STEP);
    }

    private void showWalk() {
        tvStep.setText(String.valueOf(step));
        // Metres shown as kilometres with two decimals, so 550 becomes 0.55. String.format uses
        // the device default locale, so the decimal separator follows it.
        tvDistance.setText(String.format("%.2f", metres / 1000f));
        // For example, 3725 seconds shows as 1:02:05.
        tvTime.setText(DateUtils.getTimeForSecond(timeOfSecond));
        tvCalorie.setText(String.format("%.1f", calorie));
    }

    /**
     * 路线的镜头动画结束：截一张轨迹图
     */
    @Override
    public void onFinish() {
        // Skipped once upload has started, so a late camera callback does not take and send a
        // second screenshot.
        if (!uploaded) {
            aMap.getMapScreenShot(this);
        }
    }

    @Override
    public void onCancel() {
        // An interrupted camera move still takes the screenshot, so the walk is submitted either
        // way.
        onFinish();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        // Ignores a screenshot that arrives after the log was already submitted.
        if (uploaded) {
            return;
        }
        // If there is no bitmap or saving it fails, the log is submitted without a trail image.
        File file = bitmap == null ? null : saveBitmap(bitmap);
        if (file == null) {
            upload(null);
            return;
        }
        // Both outcomes switch back to the UI thread before calling upload, which shows the
        // loading view and calls the presenter.
        TencentUtils.upload("sport/walk/trail", file.getPath(), mContext, new TencentUploadListener() {
            @Override
            public void onSuccess(String url) {
                runOnUiThread(() -> upload(url));
            }

            @Override
            public void onFail(String msg) {
                // 轨迹图传不上时只交数据
                LogUtil.d("ShowMapLocation", "trail upload failed: " + msg);
                runOnUiThread(() -> upload(null));
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onStateChanged(String state) {

            }
        });
    }

    @Nullable
    private File saveBitmap(Bitmap bitmap) {
        // A timestamped name gives each shot a new file in the app cache folder.
        File file = new File(getCacheDir(), "walk_trail_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. The stream is closed by try-with-resources whether or not
            // writing succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void upload(String url) {
        if (uploaded) {
            return;
        }
        // Set before the request so the screenshot path and the no-point path cannot both submit.
        // It stays true after a failure, so a failed log is not retried from this screen.
        uploaded = true;
        trailUrl = url;
        showLoading();
        // The reply comes back to onSportWorkLogSuccess or onError.
        mPresenter.sportWorkLog(url);
    }

    @Override
    public void onSportWorkLogSuccess(Integer result) {
        hintLoading();
        // 没有步数时 presenter 不提交，直接回 0
        if (step > 0) {
            // Tells EventBus subscribers that plan data changed.
            EventBus.getDefault().post(new RefreshPlan());
        }
        if (result != null && result > 0) {
            // A positive result is shown as points gained; for example, 5 shows 积分+5.
            showToast("积分+" + result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // 提交失败：存下来，运动页下次打开时补传
        if (step > 0) {
            // Saved with trailUrl, which may be null, and with the walk's id, or the current time
            // when there is no WalkData.
            PreferenceUtil.putWalkLog(trailUrl, calorie, metres, step, timeOfSecond,
                    walkData == null ? System.currentTimeMillis() : walkData.getId());
        }
        showToast("网络不好，记录会在下次打开运动页时上传");
    }

    @Override
    public void onSuccessForGetArticlesList(List<ArticlesEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Picks one article at random. Math.random is below 1, so the index runs from 0 to size −
        // 1.
        ArticlesEntity entity = list.get((int) (Math.random() * list.size()));
        if (ToolsUtil.isEmpty(entity.getAuthor())) {
            tvMsg.setText(entity.getContent());
        } else {
            // When an author is present, it goes on its own line after a blank line.
            tvMsg.setText(entity.getContent() + "\n\n—— " + entity.getAuthor());
        }
    }

    @Override
    public void onGetArticlesError(Throwable t) {
        tvMsg.setText("");
    }

    /**
     * Contract getters return what readWalk computed, so they hold zeros before initView has run.
     */
    @Override
    public double getCalorie() {
        return calorie;
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public int getMetres() {
        return metres;
    }

    @Override
    public int getTimeOfSecond() {
        return timeOfSecond;
    }

    @Override
    public long planId() {
        // planId and planItemId come from INTENT_ID and INTENT_ID2, and are 0 when absent.
        return planId;
    }

    @Override
    public long planItemId() {
        return planItemId;
    }

    @OnClick({R.id.img_back, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back arrow and the finish button both just close the screen; neither waits for
            // the submission.
            case R.id.img_back:
            case R.id.tv_finish:
                finish();
                break;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the MapView as the AMap SDK requires. In pause and
        // destroy the map goes first, before super.
        map.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        map.onDestroy();
        super.onDestroy();
    }
}
