/*
 * Binds circle posts (CircleEntity) into list rows and runs the follow, like, favorite,
 * complaint-feed and share actions each row offers. bindData fills one row's views and wires its
 * click and touch listeners. Follow and like taps go out through listeners set by the owning
 * screen, while favorites are toggled here through MineApi and results go to the
 * ActiveDetailContract.View. One ShareMenuDialog and its menuData list are built in the
 * constructor and shared by every row, so showShareDialog re-points them at the tapped post before
 * each show. The adapter also acts as the QQ share callback and owns a loading dialog shown while
 * share images load.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.ActiveDetailContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ShareUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CircleItemActiveAdapter extends RVBaseAdapter<CircleEntity> implements IUiListener {
    /**
     * Shared menu entries for the single share dialog. Index 0 is the favorite entry, the only one
     * with a checked icon, and index 1 opens the feed page; showShareDialog relies on this order.
     */
    List<ShareMenuData> menuData = new ArrayList<>();
    /**
     * Cast to Activity in many places (dialogs, navigation, runOnUiThread), so the adapter must be
     * created with an Activity context or those paths throw ClassCastException.
     */
    Context context;
    /**
     * Supplies the auto-dispose binding for favorite requests and receives their errors.
     */
    ActiveDetailContract.View views;
    ShareMenuDialog menuDialog;
    OnCollectionClickListener collectionClickListener;
    OnZanClickListener zanClickListener;
    /**
     * Created lazily by showPleaseDialog; reset to null by dismissDialog if dismissing throws, so
     * the next show builds a fresh one.
     */
    protected PictureLoadingDialog mLoadingDialog;
    BuildBean buildBeanLoading;

    /**
     * Builds the shared share dialog once per adapter rather than once per row or tap.
     */
    public CircleItemActiveAdapter(Context context, List<CircleEntity> datas, ActiveDetailContract.View views) {
        super(context, datas, R.layout.item_circle);
        this.context = context;
        this.views = views;
        menuDialog = new ShareMenuDialog(context);
        // The favorite entry gets both a normal and a checked icon, which is what setCheck toggles
        // later.
        menuData.add(new ShareMenuData(context.getResources().getString(R.string.string_sc), R.mipmap.ic_tanceng_shoucang, R.mipmap.ic_shoucang_check));
        menuData.add(new ShareMenuData(context.getResources().getString(R.string.string_ts), R.mipmap.ic_tanceng_tousu));
        menuDialog.setBottomData(menuData);
        buildBeanLoading = DialogUIUtils.showLoading(context, "加载中", true, true, true, true);
    }

    /**
     * Does nothing once the Activity is finishing. A dialog already showing is dismissed and shown
     * again, so repeated calls leave one dialog on screen.
     */
    protected void showPleaseDialog() {
        if (!((Activity) context).isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new PictureLoadingDialog((Activity) context);
            }
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * Skipped while the Activity is finishing. If dismiss throws, the reference is dropped so a
     * later show creates a new dialog instead of reusing a broken one.
     */
    protected void dismissDialog() {
        if (!((Activity) context).isFinishing()) {
            try {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                mLoadingDialog = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示等待
     */
    public void showLoading() {
        showPleaseDialog();
    }

    /**
     * 隐藏等待
     */
    public void hintLoading() {
        // dismissDialog already catches its own errors; this extra catch also covers the Activity
        // cast failing.
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ share result callbacks; the adapter passes itself to ShareUtils.doShareToQQ, and all
     * three ignore the outcome.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * May stay null; the follow tap checks for null and then does nothing.
     */
    public void setCollectionClickListener(OnCollectionClickListener collectionClickListener) {
        this.collectionClickListener = collectionClickListener;
    }

    /**
     * May stay null; the like tap checks for null before calling it.
     */
    public void setZanClickListener(OnZanClickListener zanClickListener) {
        this.zanClickListener = zanClickListener;
    }

    /**
     * Every step runs inside one try block, so an exception part way (such as a null user info or
     * a bad publish time) leaves the remaining views and listeners of this row as they were from
     * the previous binding.
     */
    @Override
    protected void bindData(BaseViewHolder holder, CircleEntity data, int position) {
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);
        ImageView img_follow = holder.getView(R.id.img_follow);
        ImageView img_zan = holder.getView(R.id.img_zan);
        ImageView img_video = holder.getView(R.id.img_video);
        TextView tv_address = holder.getView(R.id.tv_address);
        TextView tv_username = holder.getView(R.id.tv_username);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_follow = holder.getView(R.id.tv_follow);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        TextView tv_comment_num = holder.getView(R.id.tv_comment_num);
        TextView tv_zan_num = holder.getView(R.id.tv_zan_num);
        LinearLayout ll_follow = holder.getView(R.id.ll_follow);
        LinearLayout ll_share = holder.getView(R.id.ll_share);
        LinearLayout view = holder.getView(R.id.ll_comment);
        LinearLayout ll_zan = holder.getView(R.id.ll_zan);
        LinearLayout ll_address = holder.getView(R.id.ll_address);
        RelativeLayout rl_video = holder.getView(R.id.rl_video);
        RecyclerView rv_middle = holder.getView(R.id.rv_middle);

        // A tap on the avatar opens the poster's home page using the user id.
        img_user_icon.setOnClickListener(v -> {
            ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context);
        });
        try {
            img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
            tv_username.setText(data.getUserSimpleInfo().getName());
            if (ToolsUtil.isEmpty(data.getContent())) {
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(data.getContent());
            }
            if (!ToolsUtil.isEmpty(data.getVideoUrl())) {
                rl_video.setVisibility(View.VISIBLE);
                // The video URL itself is handed to Glide as the thumbnail source.
                GlideUtils.loadImg(data.getVideoUrl(), img_video, context);
                img_video.setOnClickListener(v -> {
                    ToolsUtil.toVideo(context, data.getVideoUrl());
                });
            } else {
                rl_video.setVisibility(View.GONE);
            }
            List<String> imageUrlArray = data.getImageUrlArray();
            // Only a null list hides the grid; an empty list still shows it with no cells.
            if (imageUrlArray != null) {
                List<UserViewInfo> picData = new ArrayList<>();
                for (String s : imageUrlArray) {
                    picData.add(new UserViewInfo(s));
                }
                rv_middle.setVisibility(View.VISIBLE);
                // A new grid manager and adapter are created on every bind.
                initPicRecyclerView(picData, rv_middle);
                // The listener returns false, so touches are not consumed and the grid cells still
                // get their own clicks; a finger lift on the grid also opens the post detail,
                // passing the post id, the bound position and type "ACTIVE", when
                // ToolsUtil.isFastClick returns true.
                rv_middle.setOnTouchListener((v, event) -> {
                            if (v.getId() != 0) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (ToolsUtil.isFastClick()) {
                                        Intent intent = new Intent(context, DynamicDetailActivity.class);
                                        intent.putExtra("INTENT_DATA", data.getId());
                                        intent.putExtra("INTENT_POSITION", position);
                                        intent.putExtra("INTENT_TYPE", "ACTIVE");
                                        context.startActivity(intent);
                                    }
                                }
                            }
                            return false;

                        }

                );
            } else {
                rv_middle.setVisibility(View.GONE);
            }

            // Two statuses get the gray style with their own icon and text; any other value,
            // including one that prints as "null", gets the red follow style.
            switch (String.valueOf(data.getUserSimpleInfo().getSubscribeStatus())) {
                case "SUBSCRIBE":
                    ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                    img_follow.setImageResource(R.mipmap.ic_yitianjia);
                    tv_follow.setText(context.getResources().getString(R.string.string_gz));
                    tv_follow.setTextColor(context.getResources().getColor(R.color.color_a0));
                    break;
                case "EACH_OTHER":
                    ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                    img_follow.setImageResource(R.mipmap.ic_huguan);
                    tv_follow.setText(context.getResources().getString(R.string.string_hg));
                    tv_follow.setTextColor(context.getResources().getColor(R.color.color_a0));
                    break;
                default:
                    ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                    img_follow.setImageResource(R.mipmap.ic_tianjia);
                    tv_follow.setText(context.getResources().getString(R.string.string_gz));
                    tv_follow.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                    break;
            }
            // publishTime is a numeric string. A missing one leaves the time blank.
            String publishTime = data.getPublishTime();
            // If parseLong throws, control jumps to the catch below and the counts, address,
            // follow, like and share wiring are skipped for this row.
            tv_time.setText(ToolsUtil.isEmpty(publishTime) ? "" : DateUtils.getTimeFormatTextDay(Long.parseLong(publishTime)));
            int countOfThumbsUp = data.getCountOfThumbsUp();
            tv_zan_num.setText(ToolsUtil.intToString(countOfThumbsUp));
            tv_comment_num.setText(ToolsUtil.intToString(data.getCountOfComment()));
            String address = data.getAddress();
            if (ToolsUtil.isEmpty(address)) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                tv_address.setText(address);
            }

            // When ToolsUtil.isLogin returns true the tap stops here. Otherwise the listener gets
            // the status and the holder's current adapter position, read at tap time, not the
            // position captured at bind.
            ll_follow.setOnClickListener(v -> {
                if (ToolsUtil.isLogin((Activity) context)) {
                    return;
                }
                if (collectionClickListener != null) {
                    collectionClickListener.onCollection(data.getUserSimpleInfo().getSubscribeStatus(), v, holder.getAdapterPosition());
                }
            });

            // Hides the follow button on posts whose user id matches the stored user entity's id.
            if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
                ll_follow.setVisibility(View.GONE);
            } else {
                ll_follow.setVisibility(View.VISIBLE);
            }

            // A thumbsUpId of 0 means not liked; any other value shows the red heart.
            int thumbsUpId = data.getThumbsUpId();
            if (thumbsUpId == 0) {
                img_zan.setImageResource(R.mipmap.ic_xin_huise);
            } else {
                img_zan.setImageResource(R.mipmap.ic_xin_hong);
            }
            // The liked flag and position are captured at bind time, so they reflect this row's
            // state until it is bound again.
            ll_zan.setOnClickListener(v -> {
                if (ToolsUtil.isLogin((Activity) context)) {
                    return;
                }
                if (zanClickListener != null) {
                    zanClickListener.onZanClick(thumbsUpId != 0, v, position);
                }
            });

            ll_share.setOnClickListener(v -> {
                showShareDialog(data);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Because menuData and the dialog are shared, the check state and both listeners are reset
     * from this post on each call; the dialog then acts only on the last post tapped.
     */
    private void showShareDialog(CircleEntity data) {
        if (data.getFavoriteId() != 0) {
            menuData.get(0).setCheck(true);
        } else {
            menuData.get(0).setCheck(false);
        }
        menuDialog.setBottomData(menuData);
        // The isLogin check gates the favorite and feed entries: a true result returns without
        // acting.
        menuDialog.setOnBottomListener((position, meanItemBean) -> {
            if (ToolsUtil.isLogin((Activity) context)) {
                return;
            }
            switch (position) {
                case 0:
                    // A checked entry means the post is already a favorite, so the tap deletes it
                    // by its stored favoriteId; otherwise it adds one.
                    if (menuData.get(position).isCheck()) {
                        List<Long> favoriteIds = new ArrayList<>();
                        favoriteIds.add(data.getFavoriteId());
                        delFavorite(favoriteIds).compose(RxScheduler.Flo_io_main()).as(views.bindAutoDispose())
                                .subscribe(new CustomSuccessConsumer<String>() {
                                    @Override
                                    public void onSuccess(String entity) {
                                        DialogUIUtils.showToast(context.getResources().getString(R.string.string_qxsc));
                                        // Clearing favoriteId to 0 makes the next showShareDialog
                                        // open this post unchecked without reloading it.
                                        data.setFavoriteId(0L);
                                        menuData.get(0).setCheck(false);
                                        menuDialog.setBottomData(menuData);
                                    }
                                }, new CustomErrorConsumer() {
                                    @Override
                                    public void onFail(Throwable throwable) {
                                        views.onError(throwable);
                                    }
                                });
                    } else {
                        //添加收藏
                        addFavorite(data.getId()).compose(RxScheduler.Flo_io_main()).as(views.bindAutoDispose())
                                .subscribe(new CustomSuccessConsumer<Long>() {
                                    @Override
                                    public void onSuccess(Long entity) {
                                        // Stores the favorite id returned by the server so a later
                                        // tap can delete it.
                                        data.setFavoriteId(entity);
                                        DialogUIUtils.showToast(context.getResources().getString(R.string.string_sccg));
                                        menuData.get(0).setCheck(true);
                                        menuDialog.setBottomData(menuData);
                                    }
                                }, new CustomErrorConsumer() {
                                    @Override
                                    public void onFail(Throwable throwable) {
                                        views.onError(throwable);
                                    }
                                });
                    }
                    break;
                case 1:
                    ToolsUtil.startToFeed(context, "FEED_TYPE_CIRCLE", data.getId());
                    break;
            }
        });
        // Picks the share image in order: video URL, then the first image, then the poster's
        // avatar. For example, no video and images [a, b] give a; no video and no images give the
        // avatar URL.
        menuDialog.setOnShareClickListener((position, meanItemBean) -> {
            List<String> imageUrlArray = data.getImageUrlArray();
            String photoUrl;
            String videoUrl = data.getVideoUrl();
            if (!ToolsUtil.isEmpty(videoUrl)) {
                photoUrl = videoUrl;
            } else {
                if (imageUrlArray == null || imageUrlArray.isEmpty()) {
                    photoUrl = data.getUserSimpleInfo().getHeadImg();
                } else {
                    photoUrl = imageUrlArray.get(0);
                }
            }
            LogUtil.d("PPOEQWEQWE", photoUrl);
            String content = data.getContent();
            // The fallback text is used only by the QQ shares; the WeChat shares send the poster's
            // name plus a fixed string.
            String description = ToolsUtil.isEmpty(content) ? "我刚刚发布了一个有趣的动态，快来看看吧！" : content;
            switch (position) {
                // Cases 0 and 1 both load the image as a bitmap first and call different
                // ShareUtils.wxShare overloads; cases 2 and 3 hand the image URL straight to the
                // QQ share and differ only in the final flag.
                case 0:
                    showLoading();
                    // The bitmap is loaded at 500x500 before the WeChat share. The loading dialog
                    // is hidden once the bitmap is ready, with that work posted to the UI thread,
                    // or when the load fails.
                    Glide.with(context)
                            .asBitmap()
                            .load(photoUrl)
                            .apply(RequestOptions.overrideOf(500, 500))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    ((Activity) context).runOnUiThread(() -> {
                                        hintLoading();
                                        ShareUtils.wxShare(data.getUserSimpleInfo().getName() + context.getResources().getString(R.string.string_fblygjcddt),
                                                data.getUserSimpleInfo().getName() + context.getResources().getString(R.string.string_fblygjcddt), context, ToolsUtil.bmpToByteArray(resource, 127),
                                                "/pages/community/group/info?fromshare=1&cid=" + data.getId());
                                    });
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    hintLoading();
                                }
                            });
                    break;
                case 1:
                    showLoading();
                    // Same 500x500 load as case 0; the loading dialog is hidden on success or
                    // failure.
                    Glide.with(context)
                            .asBitmap()
                            .load(photoUrl)
                            .apply(RequestOptions.overrideOf(500, 500))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    ((Activity) context).runOnUiThread(() -> {
                                        hintLoading();
                                        // This overload takes the circle detail link built from
                                        // Constant.CIRCLE_DETAIL_SHARE and the post id.
                                        ShareUtils.wxShare(data.getUserSimpleInfo().getName() + context.getResources().getString(R.string.string_fblygjcddt),
                                                data.getUserSimpleInfo().getName() + context.getResources().getString(R.string.string_fblygjcddt), context, true,
                                                Constant.CIRCLE_DETAIL_SHARE + data.getId(), ToolsUtil.bmpToByteArray(resource, 127));
                                    });
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    hintLoading();
                                }
                            });
                    break;
                case 2:
                    // The adapter passes itself as the IUiListener, whose callbacks are empty.
                    ShareUtils.doShareToQQ((Activity) context,
                            data.getUserSimpleInfo().getName() + context.getResources().getString(R.string.string_fblygjcddt), Constant.CIRCLE_DETAIL_SHARE + data.getId(),
                            description, photoUrl,
                            CircleItemActiveAdapter.this, false);
                    break;
                case 3:
                    ShareUtils.doShareToQQ((Activity) context,
                            data.getUserSimpleInfo().getName() + context.getResources().getString(R.string.string_fblygjcddt), Constant.CIRCLE_DETAIL_SHARE + data.getId(),
                            description, photoUrl,
                            CircleItemActiveAdapter.this, true);
                    break;
            }
        });
        // Shown only after both listeners are replaced, so taps never reach a previous post's
        // handlers.
        menuDialog.show();
    }

    /**
     * Builds a JSON body holding the post id and type "CIRCLE" and returns the service Flowable;
     * showShareDialog subscribes it with the io-to-main scheduler and auto-dispose binding.
     */
    public Flowable<ResponseEntity<Long>> addFavorite(long dataId) {
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(dataId);
        favoriteBean.setType("CIRCLE");
        String json = GsonUtils.toJsonString(favoriteBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService()
                .addFavorite(requestBody);
    }

    /**
     * Copies the ids into a Long array for the service call; an empty list gives an empty array.
     */
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> favoriteIds) {
        Long[] objects = new Long[favoriteIds.size()];
        for (int i = 0; i < favoriteIds.size(); i++) {
            objects[i] = favoriteIds.get(i);
        }
        return MineApi.getInstance().getService()
                .delFavorite(objects);
    }

    /**
     * Three-column grid. A cell tap first records the on-screen bounds of the thumbnails, then
     * opens the preview at the tapped index with a number indicator.
     */
    private void initPicRecyclerView(List<UserViewInfo> picData, RecyclerView rv_grid) {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        GridPicAdapter adapter = new GridPicAdapter(context, picData);
        adapter.setOnItemClickListener((view, position) -> {
            computeBoundsBackward(manager.findFirstVisibleItemPosition(), picData, manager);
            GPreviewBuilder.from((Activity) context)
                    .setData(picData)
                    .setCurrentIndex(position)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();
        });
        rv_grid.setLayoutManager(manager);
        rv_grid.setAdapter(adapter);
    }

    /**
     * Takes a LinearLayoutManager, which GridLayoutManager extends. Each image from the first
     * visible position to the end gets its thumbnail's global visible rect; items with no laid-out
     * view get an empty Rect, and earlier items keep their previous bounds.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> picData, LinearLayoutManager manager) {
        for (int i = firstCompletelyVisiblePos; i < picData.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            picData.get(i).setBounds(bounds);
        }
    }

    /**
     * Appends text and colors only the appended range. For example, "ab" plus "cd" gives a span from
     * 2 to 4. INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the color and text
     * at its end does not.
     */
    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder builder, String text) {
        // The append must come first, since both span ends are read from the new length.
        builder.append(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));// 设置字体的颜色
        builder.setSpan(colorSpan, builder.length() - text.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置选中颜色范围
        return builder;
    }
}
