/*
 * Binds feed posts into list rows and wires every tap on a row to a callback or a new screen.
 * bindData fills each row with the author's avatar and name, the text, an optional video cover, a
 * three-column picture grid, the follow state, the like state, counts, the time and the address.
 * Follow, like and share taps are handed to listeners set through the setters. Text, grid and link
 * taps start detail activities, and grid thumbnails open a full-screen preview. The context must
 * be an Activity, because the dialogs, navigation and preview all cast it.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row comes from R.layout.item_circle. The listeners may be left null, and each click handler
 * checks for null before calling one.
 */
public class Circle2ItemAdapter extends RVBaseAdapter<CircleEntity> {

    /**
     * Cast to Activity in most handlers, so it must be an Activity for the casts to succeed.
     */
    Context context;
    OnShareListener onShareListener;
    OnCollectionClickListener collectionClickListener;
    OnZanClickListener zanClickListener;
    /**
     * Created on the first showPleaseDialog call and reused after that. dismissDialog resets it to
     * null if dismissing throws.
     */
    protected PictureLoadingDialog mLoadingDialog;
    BuildBean buildBeanLoading;
    /**
     * Passed unchanged as INTENT_TYPE to the detail page in toDetail.
     */
    String type;

    public Circle2ItemAdapter(Context context, List<CircleEntity> datas, String type) {
        super(context, datas, R.layout.item_circle);
        this.context = context;
        this.type = type;
        buildBeanLoading = DialogUIUtils.showLoading(context, "加载中", true, true, true, true);
    }

    /**
     * Does nothing once the activity is finishing. An already visible dialog is dismissed and
     * shown again, so a repeated call leaves one dialog on screen.
     */
    protected void showPleaseDialog() {
        if (!((Activity) context).isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new PictureLoadingDialog(((Activity) context));
            }
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * Skipped while the activity is finishing. If dismiss throws, the dialog is dropped so the
     * next show creates a fresh one instead of reusing the failed instance.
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
     * Public wrappers for callers outside the adapter. hintLoading hides the dialog and swallows
     * any exception.
     */
    public void showLoading() {
        showPleaseDialog();
    }

    public void hintLoading() {
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setCollectionClickListener(OnCollectionClickListener collectionClickListener) {
        this.collectionClickListener = collectionClickListener;
    }

    public void setZanClickListener(OnZanClickListener zanClickListener) {
        this.zanClickListener = zanClickListener;
    }

    /**
     * Views are rebound on every call because rows are recycled. Each branch therefore sets both
     * VISIBLE and GONE (or both icons) so no state leaks from the row's previous item. If any step
     * throws, the rest of the binding inside the try is skipped, but the bottom bar visibility is
     * still applied.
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
        LinearLayout ll_bottom = holder.getView(R.id.ll_bottom);
        LinearLayout view = holder.getView(R.id.ll_comment);
        LinearLayout ll_zan = holder.getView(R.id.ll_zan);
        LinearLayout ll_address = holder.getView(R.id.ll_address);
        RelativeLayout rl_video = holder.getView(R.id.rl_video);
        RecyclerView rv_middle = holder.getView(R.id.rv_middle);

        try {
            img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
            tv_username.setText(data.getUserSimpleInfo().getName());
            // Opens the author's home page using the user id read at click time.
            img_user_icon.setOnClickListener(v -> ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context));
            String s = data.getContent();
            // The whole text view also opens the detail page, not just the link span. The
            // ToolsUtil.isFastClick gate applies to every navigation in this method.
            tv_msg.setOnClickListener(v -> {
                if (ToolsUtil.isFastClick()) {
                    toDetail(data, position);
                }
            });
            // Plain post with no activity tag. Text over 55 characters is cut and given a colored,
            // clickable link suffix. For example, 60 characters become the first 55 characters,
            // then "...", then the link text.
            if (ToolsUtil.isEmpty(data.getActivityName())) {
                if (ToolsUtil.isEmpty(s)) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                }
                if (s != null && s.length() > 55) {
                    s = s.substring(0, 55) + "...";
                    String linkText = "查看全文";
                    ToolsUtil.matcherSearchText(tv_msg, s + linkText, linkText, new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.color_xyys));
                        }

                        @Override
                        public void onClick(@NonNull View widget) {
                            if (ToolsUtil.isFastClick()) {
                                toDetail(data, position);
                            }
                        }
                    });
                } else {
                    tv_msg.setText(s);
                }
            } else {
                // Posts tied to an activity get "#name#" prepended and are never truncated.
                // Tapping the tag opens the activity page with its id and this row's position.
                tv_msg.setVisibility(View.VISIBLE);
                String active = "#" + data.getActivityName() + "#";
                ToolsUtil.matcherSearchText(tv_msg, active + data.getContent(), active, new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.color_xyys));
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        // The intent is built before the fast-click check, but only started when
                        // the check passes.
                        Intent intent = new Intent(context, ActiveDetailActivity.class);
                        intent.putExtra("INTENT_ID", data.getActivityId());
                        intent.putExtra("INTENT_POSITION", position);
                        if (ToolsUtil.isFastClick()) {
                            context.startActivity(intent);
                        }
                    }
                });
            }
            // The row shows a video block only when a video URL is present. That URL is passed to
            // GlideUtils for the cover image, and tapping it opens the video through
            // ToolsUtil.toVideo.
            if (!ToolsUtil.isEmpty(data.getVideoUrl())) {
                rl_video.setVisibility(View.VISIBLE);
                GlideUtils.loadImg(data.getVideoUrl(), img_video, context);
                img_video.setOnClickListener(v -> ToolsUtil.toVideo(context, data.getVideoUrl()));
            } else {
                rl_video.setVisibility(View.GONE);
            }
            // A null list hides the grid. An empty list still shows it, with no cells.
            List<String> imageUrlArray = data.getImageUrlArray();
            if (imageUrlArray != null) {
                List<UserViewInfo> picData = new ArrayList<>();
                for (String url : imageUrlArray) {
                    picData.add(new UserViewInfo(url));
                }
                rv_middle.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are installed on each bind, so the grid always
                // reflects the current item's pictures.
                initPicRecyclerView(picData, rv_middle);
                rv_middle.setOnTouchListener((v, event) -> {
                    // A finger lift on the grid area opens the detail page; touches are not consumed
                    if (v.getId() == 0) {
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (ToolsUtil.isFastClick()) {
                                toDetail(data, position);
                            }

                        }
                    }
                    return false;
                });
            } else {
                rv_middle.setVisibility(View.GONE);
            }
            // The follow button has three styles. Any status other than these two, including an
            // unknown or missing value, gets the red "follow" style.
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
            // publishTime must be a numeric string. Otherwise the time is left blank and binding
            // goes on.
            try {
                tv_time.setText(DateUtils.getTimeFormatTextDay(Long.parseLong(data.getPublishTime())));
            } catch (NumberFormatException e) {
                tv_time.setText("");
            }
            // Counts are formatted through ToolsUtil.intToString before display.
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
            // The click is dropped when ToolsUtil.isLogin returns true. The listener receives the
            // status read at click time and the adapter position at click time, which stays
            // current if rows have moved.
            ll_follow.setOnClickListener(v -> {
                if (ToolsUtil.isLogin((Activity) context)) {
                    return;
                }
                if (ToolsUtil.isFastClick()) {
                    if (collectionClickListener != null) {
                        collectionClickListener.onCollection(data.getUserSimpleInfo().getSubscribeStatus(), v, holder.getAdapterPosition());
                    }
                }

            });
            // The follow button is hidden when the poster's id equals the stored user's id.
            if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
                ll_follow.setVisibility(View.GONE);
            } else {
                ll_follow.setVisibility(View.VISIBLE);
            }
            // A thumbsUpId of zero means not liked and shows the grey heart. Any other value shows
            // the red heart.
            int thumbsUpId = data.getThumbsUpId();
            if (thumbsUpId == 0) {
                img_zan.setImageResource(R.mipmap.ic_xin_huise);
            } else {
                img_zan.setImageResource(R.mipmap.ic_xin_hong);
            }
            // thumbsUpId is captured at bind time, so the listener gets the liked state from that
            // moment and the position passed into bindData. The row must be rebound after a like
            // change for both to be current.
            ll_zan.setOnClickListener(v -> {
                if (zanClickListener != null) {
                    if (ToolsUtil.isLogin((Activity) context)) {
                        return;
                    }
                    if (ToolsUtil.isFastClick()) {
                        zanClickListener.onZanClick(thumbsUpId != 0, v, position);
                    }
                }
            });
            // Share is delegated entirely to the listener together with the item and its bind
            // position.
            ll_share.setOnClickListener(v -> {
                if (onShareListener != null) {
                    onShareListener.onShareShow(data, position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied outside the try so it runs even when earlier binding failed. Items flagged with
        // isAddConcern hide the bottom action bar.
        if (data.isAddConcern()) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    public interface OnShareListener {
        void onShareShow(CircleEntity data, int position);
    }


    /**
     * The detail page gets the post id, the bind position and the adapter's type string.
     */
    private void toDetail(CircleEntity data, int position) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("INTENT_DATA", data.getId());
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Pictures are laid out three per row. Tapping a thumbnail first records the on-screen bounds
     * of the thumbnails, then opens a preview of all the pictures at the tapped index with a
     * numeric indicator.
     */
    private void initPicRecyclerView(List<UserViewInfo> picData, RecyclerView rv_grid) {
        final GridLayoutManager manager = new GridLayoutManager(context, 3);
        GridPicAdapter adapter = new GridPicAdapter(context, picData);
        adapter.setOnItemClickListener((v, pos) -> {
            computeBoundsBackward(manager.findFirstVisibleItemPosition(), picData, manager);
            GPreviewBuilder.from((Activity) context)
                    .setData(picData)
                    .setCurrentIndex(pos)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();
        });
        rv_grid.setLayoutManager(manager);
        rv_grid.setAdapter(adapter);
    }

    /**
     * Stores the on-screen bounds of each thumbnail for the preview transition.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> picData, LinearLayoutManager manager) {
        for (int i = firstCompletelyVisiblePos; i < picData.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            // A new Rect is created for each item so the items never share one bounds object.
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            // This writes into the same UserViewInfo objects that are passed to the preview, which
            // is how the preview receives the bounds.
            picData.get(i).setBounds(bounds);
        }
    }

    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder spannableStringBuilder, String text) {
        spannableStringBuilder.append(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));
        spannableStringBuilder.setSpan(foregroundColorSpan, spannableStringBuilder.length() - text.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
