/*
 * Shows a day card built from a FuCardEntity passed in the launching intent, drawn over a pager of
 * images held in the shared BitmapList, and lets the user save or share a snapshot of it. initView
 * fetches the user's avatar, reads the intent data, builds one ImageFragment per bitmap and
 * registers the activity as the pager's listener. initData then fills both copies of the card
 * views from the entity that initView assigned. Each page change recolors the card from
 * BitmapList.colorList and swaps the cover image to the same index. Save and both share buttons
 * reveal the user and cover overlays, load the avatar, capture rlImg after a short delay, write
 * the bitmap to storage off the main thread and then hide the overlays again.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.FuCardTagAdapter;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.contract.FuCardContract;
import com.ralvetec.cymjoe.klez.presenter.FuCardPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.ImageFragment;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the view of its presenter and as the ViewPager's own page listener; initView registers
 * this instance, and only onPageSelected does any work.
 */
public class FuCardActivity extends BaseMvpActivity<FuCardPresenter> implements FuCardContract.View, ViewPager.OnPageChangeListener {


    static final int DURATION = 100;

    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tiangan_dizhi)
    TextView tvTianganDizhi;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.tv_good_msg)
    TagFlowLayout tvGoodMsg;
    @BindView(R.id.tv_no_good_msg)
    TagFlowLayout tvNoGoodMsg;
    @BindView(R.id.tv_no_good)
    TextView tvNoGood;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.cons)
    ConstraintLayout cons;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.ll_share_wx)
    LinearLayout llShareWx;
    @BindView(R.id.ll_share_pyq)
    LinearLayout llSharePyq;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.cons2)
    ConstraintLayout cons2;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_week2)
    TextView tvWeek2;
    @BindView(R.id.tv_day2)
    TextView tvDay2;
    @BindView(R.id.tv_tiangan_dizhi2)
    TextView tvTianganDizhi2;
    @BindView(R.id.tv_good_msg2)
    TagFlowLayout tvGoodMsg2;
    @BindView(R.id.tv_no_good2)
    TextView tvNoGood2;
    @BindView(R.id.tv_no_good_msg2)
    TagFlowLayout tvNoGoodMsg2;
    @BindView(R.id.tv_msg2)
    TextView tvMsg2;
    @BindView(R.id.tv_good2)
    TextView tvGood2;
    @BindView(R.id.view42)
    View view42;
    @BindView(R.id.tv_author2)
    TextView tvAuthor2;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.tv_chinese_time)
    TextView tvChineseTime;
    @BindView(R.id.tv_chinese_time2)
    TextView tvChineseTime2;
    @BindView(R.id.rl_gai)
    RelativeLayout rlGai;
    @BindView(R.id.img_gai)
    ImageView imgGai;

    /**
     * Built in initView only when BitmapList.list has at least one bitmap, so it stays null
     * otherwise.
     */
    ViewPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fu_card;
    }

    /**
     * Day data from the "INTENT_DATA" extra, set in initView; when it is null, initData returns
     * before touching any view.
     */
    FuCardEntity entity;


    /**
     * Applies one theme color to both copies of the card: the two rounded backgrounds and the day
     * and week text. color goes through Color.parseColor, which accepts forms such as "#RRGGBB" or
     * "#AARRGGBB" and throws IllegalArgumentException on anything else.
     */
    private void setColor(String color) {

        GradientDrawable myGrad = (GradientDrawable) getResources().getDrawable(R.drawable.rec_7_0c);
        myGrad.setColor(Color.parseColor(color));
        // Alpha 204 out of 255 leaves the background about 80 % opaque, so the pager image behind
        // it shows through.
        myGrad.setAlpha(204);


        // A second drawable resource gives the ll rows their own background shape in the same
        // color and alpha.
        GradientDrawable myGrad2 = (GradientDrawable) getResources().getDrawable(R.drawable.rec_7_0c2);
        myGrad2.setColor(Color.parseColor(color));
        myGrad2.setAlpha(204);


        // The same two drawable instances back both copies of the card, cons and ll as well as
        // cons2 and ll2, so both copies always show the same color.
        cons.setBackground(myGrad);
        ll.setBackground(myGrad2);

        cons2.setBackground(myGrad);
        ll2.setBackground(myGrad2);


        tvDay.setTextColor(Color.parseColor(color));
        tvDay2.setTextColor(Color.parseColor(color));

        tvWeek.setTextColor(Color.parseColor(color));
        tvWeek2.setTextColor(Color.parseColor(color));
    }

    /**
     * Sets up the pager and user header and reads the intent extra; initData relies on the entity
     * assigned here, so it shows nothing unless this has run first.
     */
    @Override
    public void initView() {


        // Requests fresh user data; if it succeeds it replaces the avatar with the returned head
        // image, and a failure is ignored, leaving the cached avatar set further down.
        MineApi.getInstance().getUserData(new HttpObserver<UserEntity>() {


            @Override
            public void onSuccess(UserEntity value) {
                headView.setImgHead(value.getHeadImg());

            }

            @Override
            public void onFail(Throwable e) {

            }
        });

        setStatusTranslation();

        // getParcelableExtra returns null when the extra is absent, which initData checks for.
        entity = getIntent().getParcelableExtra("INTENT_DATA");
        //默认颜色
        setColor(BitmapList.colorList.get(0));
        // Each bitmap becomes one pager page, and each page index also picks the matching entry in
        // BitmapList.colorList in onPageSelected.
        List<Bitmap> list = BitmapList.list;
        if (list.size() > 0) {
            // The limit equals the page count, so every page stays alive on both sides of the
            // current one; with 5 bitmaps, 5 pages are kept each way.
            vp.setOffscreenPageLimit(list.size());
            List<Fragment> fragments = new ArrayList<>();
            List<String> titles = new ArrayList<>();

            // Titles are all empty and each fragment gets only its index i, so the fragment is
            // expected to look up its own bitmap by that index.
            for (int i = 0; i < list.size(); i++) {
                titles.add("");
                fragments.add(ImageFragment.newInstance(i, ""));
            }
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), titles, fragments);
            vp.setAdapter(adapter);
            // Matches the starting color from colorList index 0 to the first page's cover image.
            imgGai.setImageBitmap(list.get(0));


        }

        // The cached user fills the name and avatar right away; the remote call above may later
        // overwrite the avatar.
        UserEntity userEntity = PreferenceUtil.getUserEntity();
        tvUserName.setText(userEntity.getName());
        headView.setImgHead(userEntity.getHeadImg());


        GlideUtils.loadImg("http://imgcdn.example/other/qrcode.png", imgCode, mContext);


        // Registered last, after the adapter and first page are in place, so page changes from
        // here on drive the color and cover image.
        vp.addOnPageChangeListener(this);
    }

    /**
     * Copies each entity value into both copies of the card, the unsuffixed views and the views
     * ending in "2", so the two stay identical.
     */
    @Override
    public void initData() {
        if (entity == null) return;
        tvTime.setText(entity.getToday());
        tvTime2.setText(entity.getToday());

        tvDay.setText(entity.getWeekday());
        tvDay2.setText(entity.getWeekday());

        // Applies a font resource to the day text on both copies through ToolsUtil.
        ToolsUtil.setTextType(tvDay, mContext, R.font.xiqueti_egular);
        ToolsUtil.setTextType(tvDay2, mContext, R.font.xiqueti_egular);


        tvChineseTime.setText(entity.getLunarDate());
        tvChineseTime2.setText(entity.getLunarDate());


        // Tags are split on a literal dot (the regex escapes it); "A.B.C" gives three tags, "A.B."
        // drops the trailing empty part and gives two, and an empty string gives one empty tag.
        List<String> noGoodTags = new ArrayList<>(Arrays.asList(entity.getJi().split("\\.")));

        // Wrapping in a new ArrayList gives the adapter a list that can grow, which the fixed-size
        // Arrays.asList result cannot.
        List<String> goodTags = new ArrayList<>(Arrays.asList(entity.getYi().split("\\.")));

        // One adapter instance is shared by both tag layouts, so both copies render the same tags
        // from the same list.
        FuCardTagAdapter noGoodAdapter = new FuCardTagAdapter(mContext, noGoodTags);
        tvNoGoodMsg.setAdapter(noGoodAdapter);
        tvNoGoodMsg2.setAdapter(noGoodAdapter);

        FuCardTagAdapter goodAdapter = new FuCardTagAdapter(mContext, goodTags);
        tvGoodMsg.setAdapter(goodAdapter);
        tvGoodMsg2.setAdapter(goodAdapter);

        tvTianganDizhi.setText(entity.getTiangandizhi());
        tvTianganDizhi2.setText(entity.getTiangandizhi());

        // Without a blessing the method stops here, leaving message, author and alignment as laid
        // out.
        FuCardEntity.BlessingBean blessing = entity.getBlessing();
        if (blessing == null) return;
        tvMsg.setText(blessing.getContent());
        tvMsg2.setText(blessing.getContent());

        String author = blessing.getAuthor();

        // An empty author still gets the fallback string as its text, but both author views are
        // hidden, so the fallback never shows; a non-empty author makes them visible again.
        if (ToolsUtil.isEmpty(author)) {
            author = getString(R.string.string_zhiming);
            tvAuthor.setVisibility(View.GONE);
            tvAuthor2.setVisibility(View.GONE);
        } else {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor2.setVisibility(View.VISIBLE);
        }
        // The author line is prefixed with a dash and a space, so "Li" is shown as "— Li".
        tvAuthor.setText("— " + author);
        tvAuthor2.setText("— " + author);


        // Matching is exact and case-sensitive; any value other than the three listed leaves the
        // message gravity unchanged.
        switch (blessing.getAlign()) {
            case "LEFT":
                tvMsg.setGravity(Gravity.LEFT);
                tvMsg2.setGravity(Gravity.LEFT);
                break;
            case "CENTER":
                //中间
                tvMsg.setGravity(Gravity.CENTER);
                tvMsg2.setGravity(Gravity.CENTER);
                break;
            case "RIGHT":
                //右边
                tvMsg.setGravity(Gravity.RIGHT);
                tvMsg2.setGravity(Gravity.RIGHT);
                break;
            default:
                break;
        }


    }

    /**
     * One handler serves all five clickable ids; the back and exit buttons both close the
     * activity.
     */
    @OnClick({R.id.img_back, R.id.ll_save, R.id.img_exit, R.id.ll_share_wx, R.id.ll_share_pyq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.img_exit:
                finish();
                break;
            // Save: the overlays are made visible first so that they are part of the later capture
            // of rlImg.
            case R.id.ll_save:


                // These three overlays are hidden again on every outcome, whether the avatar load
                // fails, the save succeeds or the save errors.
                rlUser.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                // Loads the avatar at a fixed 500x500 size. If the load fails, the overlay views
                // are hidden again and an error is shown.
                Glide.with(mContext)
                        .asBitmap()
                        .load(PreferenceUtil.getUserEntity().getHeadImg())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            // Avatar load failed: nothing is captured, the overlays are removed
                            // and a failure toast is shown.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                llShare.setVisibility(View.VISIBLE);
                                rlUser.setVisibility(View.GONE);
                                rlGai.setVisibility(View.GONE);
                                imgGai.setVisibility(View.GONE);
                                showToast("保存失败");
                            }

                            // The loaded avatar is put into the header before the capture, so the
                            // saved image carries it.
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // runOnUiThread runs the Runnable at once when already on the main
                                // thread, and otherwise posts it there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        headView.setImgHead(resource);
                                    }
                                });
                                // The loading indicator stays up until onComplete or onError of
                                // the save pipeline hides it.
                                showLoading();
                                // new Handler() binds to the looper of the thread delivering
                                // onResourceReady; the 400 ms delay leaves time for the newly
                                // visible overlays and the avatar to be laid out and drawn before
                                // rlImg is captured.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The capture runs on the main thread and the file write
                                        // on the io scheduler. Results come back on the main
                                        // thread, where the views are changed.
                                        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                                            try {
                                                Bitmap bitmap = ToolsUtil.captureView(rlImg);
                                                emitter.onNext(bitmap);
                                                emitter.onComplete();
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                                emitter.onError(throwable);
                                            }
                                        }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToDCIM(bitmap, mContext)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            // Runs once with the saved string; hiding the loading
                                            // indicator is left to onComplete, which follows it.
                                            @Override
                                            public void onNext(String s) {
                                                showToast("保存成功");
                                                llShare.setVisibility(View.VISIBLE);
                                                rlUser.setVisibility(View.GONE);
                                                rlGai.setVisibility(View.GONE);
                                                imgGai.setVisibility(View.GONE);
                                            }

                                            // onError and onComplete never both fire, so this path
                                            // hides the loading indicator itself and restores the
                                            // overlays.
                                            @Override
                                            public void onError(Throwable e) {
                                                llShare.setVisibility(View.VISIBLE);
                                                rlUser.setVisibility(View.GONE);
                                                rlGai.setVisibility(View.GONE);
                                                imgGai.setVisibility(View.GONE);
                                                hintLoading();
                                                e.printStackTrace();
                                                showToast("保存失败");
                                            }

                                            // Reached only after a successful save, following
                                            // onNext.
                                            @Override
                                            public void onComplete() {
                                                hintLoading();

                                            }
                                        });
                                    }
                                }, 400);


                            }
                        });


                break;
            // WeChat share: same overlay, avatar and capture steps as saving, but the bitmap goes
            // through saveImageToGallery and the returned path is handed to ShareUtils.
            case R.id.ll_share_wx:


                rlUser.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .asBitmap()
                        .load(PreferenceUtil.getUserEntity().getHeadImg())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            // Avatar load failed: no capture or share happens, the overlays are
                            // removed and a failure toast is shown.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                llShare.setVisibility(View.VISIBLE);
                                rlUser.setVisibility(View.GONE);
                                rlGai.setVisibility(View.GONE);
                                imgGai.setVisibility(View.GONE);
                                showToast("分享失败");
                            }

                            // As in the save case, the avatar is set in the header first so that
                            // it appears in the captured image.
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        headView.setImgHead(resource);
                                    }
                                });
                                // Stays up until onComplete or onError hides it; onNext leaves it
                                // showing while the share is started.
                                showLoading();
                                // Same 400 ms wait as the save path before capturing rlImg.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The capture happens on the subscribing thread; only the
                                        // save in map runs on the io scheduler.
                                        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                                            try {
                                                Bitmap bitmap = ToolsUtil.captureView(rlImg);
                                                emitter.onNext(bitmap);
                                                emitter.onComplete();
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                                emitter.onError(throwable);
                                            }
                                        }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToGallery(bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            // The overlays are restored before sharing so the
                                            // screen returns to its normal state whatever the
                                            // share does.
                                            @Override
                                            public void onNext(String path) {
                                                llShare.setVisibility(View.VISIBLE);
                                                rlUser.setVisibility(View.GONE);
                                                rlGai.setVisibility(View.GONE);
                                                imgGai.setVisibility(View.GONE);


                                                // Passes the saved file path together with the
                                                // avatar bitmap; this button passes false, where the
                                                // other share button passes true.
                                                ShareUtils.wxSharePic(mContext, path, resource, false, "", "");

                                            }

                                            // Error from either the capture or the gallery save:
                                            // the loading indicator is hidden here because
                                            // onComplete will not follow.
                                            @Override
                                            public void onError(Throwable e) {
                                                hintLoading();
                                                llShare.setVisibility(View.VISIBLE);
                                                rlUser.setVisibility(View.GONE);
                                                rlGai.setVisibility(View.GONE);
                                                imgGai.setVisibility(View.GONE);
                                                e.printStackTrace();
                                                showToast("分享失败");
                                            }

                                            // Reached after onNext has started the share.
                                            @Override
                                            public void onComplete() {
                                                hintLoading();

                                            }
                                        });
                                    }
                                }, 400);


                            }
                        });


                break;
            // Second share button: identical to the WeChat flow except that true is passed to
            // wxSharePic.
            case R.id.ll_share_pyq:
                rlUser.setVisibility(View.VISIBLE);
                rlGai.setVisibility(View.VISIBLE);
                imgGai.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .asBitmap()
                        .load(PreferenceUtil.getUserEntity().getHeadImg())
                        .apply(RequestOptions.overrideOf(500, 500))
                        .into(new SimpleTarget<Bitmap>() {
                            // Avatar load failed: nothing is captured or shared, and the overlays
                            // are removed again.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                llShare.setVisibility(View.VISIBLE);
                                rlUser.setVisibility(View.GONE);
                                rlGai.setVisibility(View.GONE);
                                imgGai.setVisibility(View.GONE);
                                showToast("分享失败");
                            }

                            // The avatar goes into the header before the delayed capture, as in
                            // the other two flows.
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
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
                                        // Capture of rlImg on the subscribing thread, then
                                        // saveImageToGallery on the io scheduler, with the result
                                        // back on the main thread.
                                        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                                            try {
                                                Bitmap bitmap = ToolsUtil.captureView(rlImg);
                                                emitter.onNext(bitmap);
                                                emitter.onComplete();
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                                emitter.onError(throwable);
                                            }
                                        }).observeOn(Schedulers.io()).map(bitmap -> ToolsUtil.saveImageToGallery(bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(String path) {
                                                llShare.setVisibility(View.VISIBLE);
                                                rlUser.setVisibility(View.GONE);
                                                rlGai.setVisibility(View.GONE);
                                                imgGai.setVisibility(View.GONE);


                                                // path is the string returned by saveImageToGallery.
                                                ShareUtils.wxSharePic(mContext, path, resource, true, "", "");

                                            }

                                            // Hides the loading indicator itself, since onComplete
                                            // does not follow an error.
                                            @Override
                                            public void onError(Throwable e) {
                                                hintLoading();
                                                llShare.setVisibility(View.VISIBLE);
                                                rlUser.setVisibility(View.GONE);
                                                rlGai.setVisibility(View.GONE);
                                                imgGai.setVisibility(View.GONE);
                                                e.printStackTrace();
                                                showToast("分享失败");
                                            }

                                            // Closes the loading indicator after onNext has
                                            // started the share.
                                            @Override
                                            public void onComplete() {
                                                hintLoading();

                                            }
                                        });
                                    }
                                }, 400);

                            }
                        });


                break;
            default:
                break;
        }
    }

    /**
     * Contract callbacks from the presenter; showError, onError and showEmpty are all left empty,
     * so they change nothing on screen.
     */
    @Override
    public void showError() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }


    /**
     * Only onPageSelected reacts to the pager; scroll progress and state changes are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Keeps the card color and cover image in step with the visible page; position indexes both
     * BitmapList lists, so colorList must hold at least as many entries as list.
     */
    @Override
    public void onPageSelected(int position) {
        List<Bitmap> list = BitmapList.list;

        if (list.size() > 0) {


            // Swiping to page 2, for example, applies colorList.get(2) to both copies of the card
            // and shows list.get(2) as the cover.
            setColor(BitmapList.colorList.get(position));
            imgGai.setImageBitmap(list.get(position));
        }
    }

    /**
     * Scroll-state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
