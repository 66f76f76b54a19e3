/*
 * Shows a shareable card for one plan and turns it into an image to save, post or share. initView
 * sets up a ShareMenuDialog and uses the INTENT_TYPE extra to choose between the share and restart
 * buttons. initData asks the presenter for plan data, and onSuccessForPlanShare fills two parallel
 * sets of views and keeps the entity. Every menu choice takes the same path: show three overlay
 * views, load the current user's head image with Glide, wait 400 ms, build a Bitmap from rlImg on
 * the main thread, save it on the io scheduler, then act on the saved path back on the main
 * thread. QQ share results come back through onActivityResult into this activity's IUiListener
 * methods.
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

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.contract.ShortSharePlanContract;
import com.ralvetec.cymjoe.klez.presenter.ShortSharePlanPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as both ShareMenuDialog listeners and as the Tencent IUiListener,
 * so callbacks from all of these land on this one instance. It therefore has two onError
 * overloads: one taking a Throwable from the contract and one taking a UiError from Tencent.
 */
public class ShortSharePlanActivity extends BaseMvpActivity<ShortSharePlanPresenter> implements ShortSharePlanContract.View, ShareMenuDialog.OnBottomListener, ShareMenuDialog.OnShareClickListener, IUiListener {
    /**
     * Base delay unit. It is only used as DURATION * 4, the 400 ms wait between preparing the
     * overlays and capturing rlImg.
     */
    static final int DURATION = 100;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_dkl)
    TextView tvDkl;
    @BindView(R.id.tv_yh)
    TextView tvYh;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.card_head)
    CardView cardHead;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_restart)
    TextView tvRestart;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.tv_user_names)
    TextView tvUserNames;
    @BindView(R.id.headView2)
    HeadView headView2;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_dk2)
    TextView tvDk2;
    @BindView(R.id.tv_yh2)
    TextView tvYh2;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.card_head2)
    CardView cardHead2;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    /**
     * rlUser, imgGai and rlGai are shown together before each capture and hidden together on every
     * outcome. Any new branch must hide all three on both its success and failure paths, or they
     * stay on screen.
     */
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.img_gai)
    ImageView imgGai;
    @BindView(R.id.tv_user_name2)
    TextView tvUserName2;
    @BindView(R.id.rl_gai)
    RelativeLayout rlGai;

    /**
     * Filled once in initView with two entries in a fixed order, then handed to the dialog as its
     * bottom row.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    /**
     * Null until onSuccessForPlanShare runs. The save-and-post branch of onBottomClick reads it
     * behind a null check.
     */
    PlanShareEntity entity;
    ShareMenuDialog menuDialog;
    /**
     * Copy of the INTENT_TYPE extra. Only the values 2 and 4 change which button is visible.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_share_plan;
    }

    @Override
    public void initView() {
        setStatusTranslation();
        // mPresenter is assigned and attached here because initData and the click handlers call
        // into it, so it must exist before either of them runs.
        mPresenter = new ShortSharePlanPresenter();
        mPresenter.attachView(this);
        // The dialog is built and given its data and both listeners before any tap on tv_share can
        // show it.
        menuDialog = new ShareMenuDialog(mContext);
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_gc), R.mipmap.ic_xiangji_lv));
        menuData.add(new ShareMenuData(getResources().getString(R.string.string_bctp), R.mipmap.ic_gc_baocunchangtu));
        menuDialog.setBottomData(menuData);
        menuDialog.setOnShareClickListener(this);
        menuDialog.setOnBottomListener(this);
        // Defaults to 0 when the extra is missing. In that case neither branch below runs, and
        // both buttons keep the visibility set in the layout.
        type = getIntent().getIntExtra("INTENT_TYPE", 0);
        if (type == 2) {
            tvShare.setVisibility(View.VISIBLE);
            tvRestart.setVisibility(View.GONE);
        } else if (type == 4) {
            tvRestart.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // imgCode gets a fixed image that does not depend on the plan request below.
        GlideUtils.loadImg("http://imgcdn.example/other/qrcode.png", imgCode, mContext);
        // The result arrives in onSuccessForPlanShare, which fills the views and stores the
        // entity.
        mPresenter.planShare();
    }


    /**
     * These three contract callbacks are empty, so no view reacts to an error or empty result from
     * the presenter.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * ButterKnife binds this handler to three ids. The isShowing check stops a second tap from
     * calling show on a dialog that is already open.
     */
    @OnClick({R.id.img_back, R.id.tv_restart, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                if (!menuDialog.isShowing()) {
                    menuDialog.show();
                }
                break;
            case R.id.tv_restart:
                // A successful restart comes back through onSuccessForRestart.
                mPresenter.restart();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccessForRestart(String msg) {
        // Posts RefreshPlan on the default EventBus before finishing, so any registered subscriber
        // receives it as this screen closes. msg is not used.
        EventBus.getDefault().post(new RefreshPlan());
        finish();
    }

    @Override
    public void onSuccessForPlanShare(PlanShareEntity planShareEntity) {
        // The stored entity is later read by the save-and-post branch. The same plan data is then
        // written into two view sets, one unsuffixed and one suffixed with 2. The background image
        // goes into both img and imgGai.
        entity = planShareEntity;
        GlideUtils.loadImg(planShareEntity.getBgImage(), img, mContext);
        GlideUtils.loadImg(planShareEntity.getBgImage(), imgGai, mContext);
        // nowDate is computed once, so both name lines show the same timestamp. That timestamp is
        // taken when the data arrives, not when an image is later saved.
        String nowDate = DateUtils.getDateForLong2Time(System.currentTimeMillis());
        tvUserName.setText(planShareEntity.getUserRegInfo().getNickName() + " | " + nowDate);
        // headView first shows the head image from the plan data. Each menu action replaces it
        // with the current user's head bitmap from PreferenceUtil before capture, while headView2
        // keeps the plan's image.
        headView.setImgHead(planShareEntity.getUserRegInfo().getHeadImg());
        // String.valueOf turns the number into text. A plain int passed straight to setText would
        // be read as a string resource id.
        tvTime.setText(String.valueOf(planShareEntity.getTotalMins()));
        tvDkl.setText(planShareEntity.getSignRate());
        tvYh.setText(planShareEntity.getWinRate());
        tvName.setText(planShareEntity.getPlanName());

        tvUserName2.setText(planShareEntity.getUserRegInfo().getNickName() + " | " + nowDate);
        headView2.setImgHead(planShareEntity.getUserRegInfo().getHeadImg());
        tvTime2.setText(String.valueOf(planShareEntity.getTotalMins()));
        tvDk2.setText(planShareEntity.getSignRate());
        tvYh2.setText(planShareEntity.getWinRate());
        tvName2.setText(planShareEntity.getPlanName());
    }

    @Override
    public long id() {
        return getIntent().getLongExtra("INTENT_ID", 0);
    }

    @Override
    public void onBottomClick(int position, View view) {
        switch (position) {
            case 1:
                // The overlays become visible first so that they are on screen by the time rlImg
                // is captured 400 ms later.
                rlUser.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                // Loads the current user's head image from PreferenceUtil, not the plan owner's,
                // as a Bitmap requested at 500 by 500 pixels.
                Glide.with(mContext).asBitmap().load(PreferenceUtil.getUserEntity().getHeadImg()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imgGai.setVisibility(View.GONE);
                        rlGai.setVisibility(View.GONE);
                        rlUser.setVisibility(View.GONE);
                        showToast("保存失败");
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Glide delivers target callbacks on the main thread, so runOnUiThread
                        // runs this at once and headView holds the new bitmap before showLoading
                        // is called.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headView.setImgHead(resource);
                            }
                        });
                        showLoading();
                        // A no-argument Handler created on the main thread posts to the main
                        // looper. The capture therefore starts on the main thread after DURATION *
                        // 4 = 400 ms, which gives the overlays and the new head image time to be
                        // laid out and drawn.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Capture runs on the main thread, the save on the io scheduler,
                                // and results come back on the main thread. onNext receives the
                                // saved file path, and onComplete then hides the loading indicator.
                                // If capture or save throws, the error goes to onError, which hides
                                // the overlays and the indicator.
                                Observable.create((ObservableEmitter<Bitmap> emitter) -> {
                                    try {
                                        Bitmap bitmap = ToolsUtil.captureView(rlImg);
                                        // Exactly one bitmap is emitted per capture, followed by
                                        // completion, so each Observer below sees at most one
                                        // onNext.
                                        emitter.onNext(bitmap);
                                        emitter.onComplete();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        emitter.onError(e);
                                    }
                                }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToDCIM(bitmap, mContext)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String savedPath) {
                                        // The overlays stay visible until the save has finished,
                                        // not just until the capture.
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
                                        showToast("保存成功");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The overlays and the indicator must both be reset here,
                                        // because RxJava never calls onComplete after onError.
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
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
                });
                break;
            // Prepares the capture the same way as position 1. The differences are the save call
            // and what onNext does with the path.
            case 0:
                rlUser.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                Glide.with(mContext).asBitmap().load(PreferenceUtil.getUserEntity().getHeadImg()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imgGai.setVisibility(View.GONE);
                        rlGai.setVisibility(View.GONE);
                        rlUser.setVisibility(View.GONE);
                        showToast("保存失败");
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        headView.setImgHead(resource);
                                    }
                                });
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
                                }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToGallery(bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String savedPath) {
                                        // The saved path is handed on through INTENT_IMG, together
                                        // with the category and plan name from the entity stored
                                        // by onSuccessForPlanShare. Those entity reads are skipped
                                        // when the plan data has not loaded. The overlays are hidden
                                        // after the activity is started, and hintLoading runs in
                                        // onComplete.
                                        Intent intent = new Intent(mContext, ReleaseTopicActivity.class);
                                        if (entity != null) {
                                            intent.putExtra("INTENT_TYPE_ID", entity.getCateId());
                                            intent.putExtra("INTENT_PLAN_NAME", entity.getPlanName());
                                        }
                                        intent.putExtra("INTENT_IMG", savedPath);
                                        startActivity(intent);
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Gets the same cleanup as position 1's error path. No
                                        // activity is started when the capture or the save fails.
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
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
                });
                break;
        }
    }

    @Override
    public void onShareClick(int position, View view) {
        switch (position) {
            case 3:
                rlUser.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                Glide.with(mContext).asBitmap().load(PreferenceUtil.getUserEntity().getHeadImg()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imgGai.setVisibility(View.GONE);
                        rlGai.setVisibility(View.GONE);
                        rlUser.setVisibility(View.GONE);
                        // The toast text here is different from the one in onBottomClick's
                        // load-failure path.
                        showToast("分享失败");
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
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
                                }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToGallery(bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String savedPath) {
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
                                        // Passes this activity as the listener, so QQ's outcome
                                        // arrives in onComplete(Object), onError(UiError) or
                                        // onCancel. The flag is true here and false in position 2,
                                        // which is the only difference between the two QQ
                                        // branches.
                                        ShareUtils.doShareToQQ(mContext, savedPath, ShortSharePlanActivity.this, true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure no share call is made. The indicator and
                                        // overlays are reset, and the share-failure toast is
                                        // shown.
                                        hintLoading();
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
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
                });
                break;
            // Same as position 3 except that false is passed as the last doShareToQQ argument.
            case 2:
                rlUser.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                Glide.with(mContext).asBitmap().load(PreferenceUtil.getUserEntity().getHeadImg()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imgGai.setVisibility(View.GONE);
                        rlGai.setVisibility(View.GONE);
                        rlUser.setVisibility(View.GONE);
                        showToast("分享失败");
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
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
                                }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToGallery(bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String savedPath) {
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
                                        ShareUtils.doShareToQQ(mContext, savedPath, ShortSharePlanActivity.this, false);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hintLoading();
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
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
                });
                break;
            // Positions 1 and 0 pass wxSharePic the saved path plus resource, the head bitmap
            // Glide just delivered. The flag is true for 1 and false for 0, and the two trailing
            // strings are empty.
            case 1:
                rlUser.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                Glide.with(mContext).asBitmap().load(PreferenceUtil.getUserEntity().getHeadImg()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imgGai.setVisibility(View.GONE);
                        rlGai.setVisibility(View.GONE);
                        rlUser.setVisibility(View.GONE);
                        showToast("分享失败");
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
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
                                }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToGallery(bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String savedPath) {
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
                                        // resource is the same bitmap that was placed in headView;
                                        // it is captured from the enclosing onResourceReady.
                                        ShareUtils.wxSharePic(mContext, savedPath, resource, true, "", "");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hintLoading();
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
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
                });
                break;
            // Same as position 1 except that false is passed to wxSharePic.
            case 0:
                rlUser.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                Glide.with(mContext).asBitmap().load(PreferenceUtil.getUserEntity().getHeadImg()).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imgGai.setVisibility(View.GONE);
                        rlGai.setVisibility(View.GONE);
                        rlUser.setVisibility(View.GONE);
                        showToast("分享失败");
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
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
                                }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToGallery(bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String savedPath) {
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
                                        ShareUtils.wxSharePic(mContext, savedPath, resource, false, "", "");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hintLoading();
                                        imgGai.setVisibility(View.GONE);
                                        rlGai.setVisibility(View.GONE);
                                        rlUser.setVisibility(View.GONE);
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
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == Constants.REQUEST_API && (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE)) {
            Tencent.handleResultData(data, this);
        }
    }

    /**
     * A finished QQ share shows nothing. Only errors and cancellations give the user feedback.
     */
    @Override
    public void onComplete(Object o) {

    }

    /**
     * Overloads the contract's onError(Throwable). This one receives Tencent's UiError and shows
     * the string_fxsb toast.
     */
    @Override
    public void onError(UiError uiError) {
        showToast(getResources().getString(R.string.string_fxsb));
    }

    @Override
    public void onCancel() {
        showToast(getResources().getString(R.string.string_qxfx));
    }
}
