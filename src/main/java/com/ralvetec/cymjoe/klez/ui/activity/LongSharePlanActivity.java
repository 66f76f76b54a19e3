/*
 * Builds a shareable card for a plan, and saves or shares an image of it. The page is a pager of
 * images: first one page per bitmap held in BitmapList.list, then one page per photo picked in
 * ShowCameraPicActivity. The selected page is mirrored into imgGai, and the presenter's plan
 * totals fill the step and day labels. Save and both share buttons run the same pipeline: show the
 * overlay views, load the avatar, and wait 400 ms. They then capture rlImg, write the file on the
 * io scheduler, and hide the overlays again on the main thread.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.contract.LongSharePlanContract;
import com.ralvetec.cymjoe.klez.presenter.LongSharePlanPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.ImageFragment;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for LongSharePlanContract and as its own page listener. It keeps the pager's
 * fragment list and adapter as fields so that setData, onActivityResult and onPageSelected all act
 * on the same pages.
 */
public class LongSharePlanActivity extends BaseMvpActivity<LongSharePlanPresenter> implements LongSharePlanContract.View,ViewPager.OnPageChangeListener {
    @BindView(R.id.img_exit)
    ImageView imgExit;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.img_gai)
    ImageView imgGai;
    @BindView(R.id.ll_share_wx)
    LinearLayout llShareWx;
    @BindView(R.id.ll_share_pyq)
    LinearLayout llSharePyq;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_total_step)
    TextView tvTotalStep;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.ll_open_camera)
    LinearLayout llOpenCamera;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_days2)
    TextView tvDays2;
    @BindView(R.id.tv_total_step2)
    TextView tvTotalStep2;
    @BindView(R.id.tv_today_step2)
    TextView tvTodayStep2;
    @BindView(R.id.rl_user_detail)
    RelativeLayout rlUserDetail;
    @BindView(R.id.tv_today_step)
    TextView tvTodayStep;
    @BindView(R.id.tv_user_names)
    TextView tvUserNames;

    /**
     * The page list for the pager. The same list object is passed to the adapter, so pages
     * appended here show up after notifyDataSetChanged. Position n in this list is page n, which
     * onPageSelected relies on.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_share_plan;
    }

    /**
     * The presenter is created and attached here, and initData dereferences mPresenter, so this
     * must run before initData. setData runs before imgGai is set to the first bitmap, so on a
     * bitmap-backed first page imgGai ends up with list.get(0) either way.
     */
    @Override
    public void initView() {
        setStatusTranslation();
        mPresenter = new LongSharePlanPresenter();
        mPresenter.attachView(this);

        setData(BitmapList.list);
        GlideUtils.loadImg("http://cdn.example/other/qrcode.png", imgCode, mContext);

        headView.setImgHead(PreferenceUtil.getUserEntity().getHeadImg());

        tvUserName.setText(PreferenceUtil.getUserEntity().getName());

        tvTimes.setText(DateUtils.getDateForLong2Time(System.currentTimeMillis()));

        // When the list is empty, imgGai keeps whatever the layout gives it and no adapter is
        // created here.
        List<Bitmap> list = BitmapList.list;

         if (list.size() > 0) {
            imgGai.setImageBitmap(list.get(0));
        }

        // The listener is added after setData. The first page's image is therefore set directly
        // rather than through onPageSelected.
        vp.addOnPageChangeListener(this);

    }

    /**
     * Rebuilds the page list with one ImageFragment per bitmap. Each fragment gets its index and
     * an empty URL, so it takes the bitmap branch in onPageSelected. It creates the adapter on
     * first use, and it copies the first page's image into imgGai.
     */
    private void setData(List<Bitmap> bitmaps) {

        // The list is cleared in place rather than replaced, because an existing adapter keeps a
        // reference to this same list object.
        if (fragments.size() > 0) {
            fragments.clear();
        }

        // With no bitmaps, nothing else happens: the adapter stays null and onActivityResult
        // creates it later if photos are picked.
        if (bitmaps.size() > 0) {

            // Keeps every page alive off screen; for example, with 3 bitmaps all 3 fragments stay
            // attached, so each can return its bitmap when selected.
            vp.setOffscreenPageLimit(bitmaps.size());

            // The adapter takes one title per page. Each title is empty, and the list only has to
            // match the page count.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < bitmaps.size(); i++) {
                list.add("");
                fragments.add(ImageFragment.newInstance(i, ""));
            }

            if (adapter == null) {
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), list, fragments);
                vp.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Index 0 exists because this block is only reached when bitmaps is non-empty. The
            // cast holds because only ImageFragment instances are ever added.
            ImageFragment fragment = (ImageFragment) fragments.get(0);
            String imgUrl = fragment.imgUrl();

            // An empty URL marks a bitmap page, and a non-empty one marks a picked photo whose
            // path is loaded through Glide.
            if (ToolsUtil.isEmpty(imgUrl)) {
                imgGai.setImageBitmap(fragment.getBitmap());
            } else {
                GlideUtils.loadImg(imgUrl, imgGai, mContext);
            }
        }
    }

    /**
     * The base delay unit in milliseconds; the capture waits DURATION * 4, that is 400 ms.
     */
    static final int DURATION = 100;
    /**
     * Each case that produces an image makes the overlay views visible first. It captures rlImg
     * and always hides the overlays again on every completion path, so they appear only in the
     * saved or shared image.
     */
    @OnClick({R.id.img_exit, R.id.ll_open_camera, R.id.ll_save, R.id.ll_share_pyq, R.id.ll_share_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_exit:
                finish();
                break;
            case R.id.ll_open_camera:

                // Opens the photo picker with a limit of one photo. Request code 1 is the value
                // onActivityResult checks.
                Intent it = new Intent(mContext, ShowCameraPicActivity.class);
                it.putExtra("INTENT_MAX_CHOOSE", 1);
                startActivityForResult(it, 1);

                break;
            case R.id.ll_save:

                // Show the overlay views so they are part of the captured image
                imgGai.setVisibility(View.VISIBLE);
                rlUser.setVisibility(View.VISIBLE);
                llNum.setVisibility(View.VISIBLE);
                rlUserDetail.setVisibility(View.VISIBLE);

                // Loads the current user's avatar as a 500 by 500 bitmap. The capture pipeline
                // only starts in onResourceReady, so an avatar that fails to load ends the save
                // without any capture.
                Glide.with(mContext)
                        .asBitmap()
                        .load(PreferenceUtil.getUserEntity().getHeadImg())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                // runOnUiThread runs the update at once when already on the main
                                // thread, and otherwise posts it. Either way headView holds the
                                // avatar before the delayed capture runs.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        headView.setImgHead(resource);
                                    }
                                });

                                // The 400 ms delay gives the views just made visible, and the new
                                // avatar, a layout and draw pass before rlImg is drawn into a
                                // bitmap.
                                showLoading();
                                // The delay runs on a Handler created on the main thread. The
                                // capture runs there too, the file write on the io scheduler, and
                                // results come back on the main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any throwable from captureView is passed to onError. The
                                        // overlays are then hidden and a failure toast is shown
                                        // instead of the stream crashing.
                                        Observable.create((ObservableEmitter<Bitmap> emitter) -> {
                                            try {
                                                Bitmap bitmap = ToolsUtil.captureView(rlImg);
                                                emitter.onNext(bitmap);
                                                emitter.onComplete();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                                emitter.onError(e);
                                            }
                                        }).observeOn(Schedulers.io())
                                                .map(bitmap -> ToolsUtil.saveImageToDCIM(bitmap, mContext))
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<String>() {

                                                    // Shows the loading indicator once more at
                                                    // subscription. Both this and the earlier
                                                    // showLoading call are paired with hintLoading in
                                                    // onComplete or onError.
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onNext(String path) {

                                                        // Shows a save-succeeded toast. The loading
                                                        // indicator is cleared in onComplete, which follows
                                                        // the single onNext.
                                                        showToast("保存成功");

                                                        imgGai.setVisibility(View.GONE);
                                                        rlUser.setVisibility(View.GONE);
                                                        llNum.setVisibility(View.GONE);
                                                        rlUserDetail.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                        // Hides the overlays on failure as on success, so
                                                        // the screen returns to its state without overlays,
                                                        // then shows a save-failed toast.
                                                        imgGai.setVisibility(View.GONE);
                                                        rlUser.setVisibility(View.GONE);
                                                        llNum.setVisibility(View.GONE);
                                                        rlUserDetail.setVisibility(View.GONE);
                                                        hintLoading();
                                                        e.printStackTrace();
                                                        showToast("保存失败");
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        hintLoading();
                                                    }
                                                });

                                    }
                                }, DURATION * 4);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // The avatar never loaded, so no capture ran; this path only
                                // undoes the visibility changes and reports the failure.
                                hideOverlaysWithToast("保存失败");
                            }
                        });

                break;
            case R.id.ll_share_pyq:

                // Moments share: this follows the same show, capture and hide sequence as saving.
                // The difference is that the image is written with saveImageToGallery and then
                // handed to the share helper.
                imgGai.setVisibility(View.VISIBLE);
                rlUser.setVisibility(View.VISIBLE);
                llNum.setVisibility(View.VISIBLE);
                rlUserDetail.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .asBitmap()
                        .load(PreferenceUtil.getUserEntity().getHeadImg())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        headView.setImgHead(resource);
                                    }
                                });

                                showLoading();
                                // Unlike the save case, onSubscribe here does nothing. The loading
                                // indicator was shown once, just above.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Observable.create((ObservableEmitter<Bitmap> emitter) -> {
                                            try {
                                                Bitmap bitmap = ToolsUtil.captureView(rlImg);
                                                emitter.onNext(bitmap);
                                                emitter.onComplete();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                                emitter.onError(e);
                                            }
                                        }).observeOn(Schedulers.io())
                                                .map(bitmap -> ToolsUtil.saveImageToGallery(bitmap))
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<String>() {

                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(String path) {

                                                        // The overlays are hidden before sharing starts,
                                                        // because the captured file already contains them.
                                                        imgGai.setVisibility(View.GONE);
                                                        rlUser.setVisibility(View.GONE);
                                                        llNum.setVisibility(View.GONE);
                                                        rlUserDetail.setVisibility(View.GONE);

                                                        // Passes the saved file path and the avatar bitmap
                                                        // to the share helper. This case passes true for the
                                                        // boolean flag, while the ll_share_wx case passes
                                                        // false.
                                                        ShareUtils.wxSharePic(mContext, path, resource, true, "", "");

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // Clears the loading indicator before hiding the
                                                        // overlays and reporting a share failure; this path
                                                        // has no onComplete call.
                                                        hintLoading();

                                                        imgGai.setVisibility(View.GONE);
                                                        rlUser.setVisibility(View.GONE);
                                                        llNum.setVisibility(View.GONE);
                                                        rlUserDetail.setVisibility(View.GONE);

                                                        e.printStackTrace();
                                                        showToast("分享失败");
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        hintLoading();
                                                    }
                                                });

                                    }
                                }, DURATION * 4);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hideOverlaysWithToast("分享失败");
                            }
                        });


                break;
            case R.id.ll_share_wx:

                // WeChat share: this matches the moments case step for step, except for the
                // boolean passed to wxSharePic and the extra showLoading in onSubscribe.
                imgGai.setVisibility(View.VISIBLE);
                rlUser.setVisibility(View.VISIBLE);
                llNum.setVisibility(View.VISIBLE);
                rlUserDetail.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .asBitmap()
                        .load(PreferenceUtil.getUserEntity().getHeadImg())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        headView.setImgHead(resource);
                                    }
                                });

                                showLoading();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Observable.create((ObservableEmitter<Bitmap> emitter) -> {
                                            try {
                                                Bitmap bitmap = ToolsUtil.captureView(rlImg);
                                                emitter.onNext(bitmap);
                                                emitter.onComplete();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                                emitter.onError(e);
                                            }
                                        }).observeOn(Schedulers.io())
                                                .map(bitmap -> ToolsUtil.saveImageToGallery(bitmap))
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<String>() {

                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onNext(String path) {

                                                        imgGai.setVisibility(View.GONE);
                                                        rlUser.setVisibility(View.GONE);
                                                        llNum.setVisibility(View.GONE);
                                                        rlUserDetail.setVisibility(View.GONE);

                                                        // Passes false for the flag; with the path and
                                                        // avatar bitmap as in the moments case.
                                                        ShareUtils.wxSharePic(mContext, path, resource, false, "", "");
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                        hintLoading();
                                                        imgGai.setVisibility(View.GONE);
                                                        rlUser.setVisibility(View.GONE);
                                                        llNum.setVisibility(View.GONE);
                                                        rlUserDetail.setVisibility(View.GONE);
                                                        e.printStackTrace();
                                                        showToast("分享失败");
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        hintLoading();
                                                    }
                                                });

                                    }
                                }, DURATION * 4);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hideOverlaysWithToast("分享失败");
                            }
                        });
                break;
        }
    }

    /**
     * The shared failure path for an avatar that fails to load. It reverses the four visibility
     * changes made before the load and shows the given message.
     */
    private void hideOverlaysWithToast(String msg) {
        imgGai.setVisibility(View.GONE);
        rlUser.setVisibility(View.GONE);
        llNum.setVisibility(View.GONE);
        rlUserDetail.setVisibility(View.GONE);
        showToast(msg);
    }

    /**
     * Handles the picker result for request code 1 and ignores a null intent, such as when the
     * picker returns none. Each picked photo is appended as a new page after the existing ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {

            // Records the old page count, which is also the position of the first new page. For
            // example, with 3 bitmap pages and 1 picked photo, size is 3, the list grows to 4, and
            // the pager jumps to page 3.
            int size = fragments.size();
            ArrayList<ShowCameraEntity> pickedPhotos = data.getParcelableArrayListExtra("INTENT_DATA");
            for (int i = 0; i < pickedPhotos.size(); i++) {
                // Each picked page gets index 0 and the photo's path. The non-empty path sends
                // onPageSelected and setData down the Glide branch instead of the bitmap branch.
                fragments.add(ImageFragment.newInstance(0, pickedPhotos.get(i).getImgPath()));
            }
            // An existing adapter holds this same fragments list, so notifying it is enough to
            // show the appended pages. Without bitmaps setData created none, so it is created here.
            if (adapter == null) {
                List<String> titles = new ArrayList<>();
                for (int i = 0; i < fragments.size(); i++) {
                    titles.add("");
                }
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), titles, fragments);
                vp.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The jump is only made when something was added; with an empty pick the current page
            // stays as it is.
            if (pickedPhotos.size() > 0) {
                vp.setCurrentItem(size);
            }
        }
    }

    /**
     * Fills both sets of labels with the same values: today's steps, the plan's total steps and
     * the day count. The total is shown in ten-thousands once it passes 10000.
     */
    @Override
    public void onSuccessForPlanShare(PlanShareEntity planTotalEntity) {
        tvTodayStep.setText(String.valueOf(planTotalEntity.getTodayTotal()));

        tvTodayStep2.setText(String.valueOf(planTotalEntity.getTodayTotal()));


        int planTotal = planTotalEntity.getPlanTotal();
        // Only totals strictly above 10000 switch units; exactly 10000 falls to the else branch
        // and shows "10000" with the plain step unit.
        if (planTotal > 10000) {
            // The division is done exactly in BigDecimal, so rounding applies to the decimal
            // quotient.
            BigDecimal bd = BigDecimal.valueOf(planTotal).divide(BigDecimal.valueOf(10000));
            // Rounds to one decimal half-up. For example, 123456 gives 12.3456 and shows 12.3,
            // while 125500 gives 12.55 and shows 12.6. Because the divisor is a power of ten the
            // quotient always terminates, so the divide call without a MathContext does not throw.
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            double v = bd.doubleValue();
            tvTotalStep.setText(String.valueOf(v));
            tvTotalStep2.setText(String.valueOf(v));
            tvDanwei.setText("万步");
        } else {
            // The plain step unit, used with the raw integer total.
            tvDanwei.setText("步");
            tvTotalStep.setText(String.valueOf(planTotal));
            tvTotalStep2.setText(String.valueOf(planTotal));
        }
        tvDays.setText(String.valueOf(planTotalEntity.getDays()));
        tvDays2.setText(String.valueOf(planTotalEntity.getDays()));
    }


    /**
     * Requests the plan totals; the result arrives in onSuccessForPlanShare, which needs the views
     * bound in this activity.
     */
    @Override
    public void initData() {
        mPresenter.planShare();
    }

    /**
     * Errors, empty results and error states from the presenter leave the labels as the layout
     * sets them.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    /**
     * Created lazily by setData or onActivityResult, whichever first has pages. A null value means
     * the pager has no adapter yet, and both methods check that before choosing between creating
     * the adapter and notifying it.
     */
    ViewPagerAdapter adapter;

    /**
     * Returns the id passed in the INTENT_ID extra, or 0 when the extra is absent.
     */
    @Override
    public long id() {
        return getIntent().getLongExtra("INTENT_ID", 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Mirrors the newly selected page into imgGai, using the same rule as setData: empty URL means
     * the fragment's bitmap, otherwise the photo path loaded through Glide.
     */
    @Override
    public void onPageSelected(int position) {

        // The position indexes the same list the adapter shows, so it is always in range for a
        // page the pager selected.
        ImageFragment fragment = (ImageFragment) fragments.get(position);

        String imgUrl = fragment.imgUrl();
        if (ToolsUtil.isEmpty(imgUrl)) {
            imgGai.setImageBitmap(fragment.getBitmap());

        } else {
            GlideUtils.loadImg(imgUrl, imgGai, mContext);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
