/*
 * Binds one feed post into the item_circle layout. The row shows the author's avatar and name,
 * text with an optional coloured activity tag, and a video cover. It also shows a three-column
 * image grid, the follow state, like and comment counts, the time and the address. Each bind wires
 * click handlers that call listeners set through the three setters, or that open the detail screen
 * directly. The nested image list gets a fresh grid adapter on every bind. Tapping a cell stores
 * the cell rects into the full-size image list and opens a preview at the tapped index. Several
 * steps cast the context to Activity, so the adapter must be built with an Activity.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Objects;

public class CircleItemAdapter extends RVBaseAdapter<CircleEntity> {
    /**
     * Sent to the detail screen as the INTENT_TYPE extra. Only the String constructor sets it, so
     * rows built through the boolean constructor send null.
     */
    String type1;
    Context context;
    /**
     * Created on the first showPleaseDialog call and reused after that. It is set back to null
     * only when dismissing it throws.
     */
    protected PictureLoadingDialog mLoadingDialog;
    BuildBean buildBeanLoading;
    /**
     * Each listener stays null until its setter runs. Until then, a click on the matching view
     * does nothing.
     */
    OnZanClickListener zanClickListener;
    OnCollectionClickListener collectionClickListener;
    OnShareListener onShareListener;
    boolean type;

    public CircleItemAdapter(Context context, List<CircleEntity> datas, boolean type) {
        super(context, datas, R.layout.item_circle);
        this.context = context;
        this.type = type;
        buildBeanLoading = DialogUIUtils.showLoading(context, "加载中", true, true, true, true);
    }

    public CircleItemAdapter(Context context, List<CircleEntity> datas, String type1) {
        super(context, datas, R.layout.item_circle);
        this.context = context;
        this.type1 = type1;
        buildBeanLoading = DialogUIUtils.showLoading(context, "加载中", true, true, true, true);
    }

    /**
     * Does nothing while the Activity is finishing. Otherwise it shows the one shared dialog,
     * first dismissing it if it is already up, so repeated calls leave a single visible dialog. A
     * context that is not an Activity throws ClassCastException on the cast.
     */
    protected void showPleaseDialog() {
        Activity activity = (Activity) context;
        if (!Objects.requireNonNull(activity).isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new PictureLoadingDialog(activity);
            }
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, and skips everything while the Activity
     * is finishing. If dismiss throws, the reference is dropped so the next show builds a new
     * dialog.
     */
    protected void dismissDialog() {
        Activity activity = (Activity) context;
        if (!Objects.requireNonNull(activity).isFinishing()) {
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

    public void showLoading() {
        showPleaseDialog();
    }


    /**
     * The outer try also catches a failure that dismissDialog raises before its own try, such as
     * the Activity cast or the null check.
     */
    public void hintLoading() {
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills one row from a CircleEntity. The whole body sits in one try. Any exception, for
     * example a null user info or a non-numeric publishTime, is printed, and the remaining steps
     * for that row are skipped.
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
        LinearLayout ll_comment = holder.getView(R.id.ll_comment);
        LinearLayout ll_zan = holder.getView(R.id.ll_zan);
        LinearLayout ll_address = holder.getView(R.id.ll_address);
        RelativeLayout rl_video = holder.getView(R.id.rl_video);
        RecyclerView rv_middle = holder.getView(R.id.rv_middle);

        try {
            img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
            tv_username.setText(data.getUserSimpleInfo().getName());
            // Tapping the avatar opens that author's home page by user id.
            img_user_icon.setOnClickListener(v -> ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context));
            // 有活动名时在正文前加上 "#活动名#"
            if (ToolsUtil.isEmpty(data.getActivityName())) {
                // With no activity name, empty content hides the text view entirely.
                tv_msg.setVisibility(ToolsUtil.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
                tv_msg.setText(data.getContent());
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                // For activity name "run" and content "today", the text becomes "#run#today" with
                // only "#run#" coloured. Null content adds nothing after the tag.
                SpannableStringBuilder builder = setForegroundColorSpan(new SpannableStringBuilder(), "#" + data.getActivityName() + "#");
                builder.append(data.getContent() == null ? "" : data.getContent());
                tv_msg.setText(builder);
            }
            // A non-empty video URL shows the video block and loads that URL into the cover
            // through Glide. A tap passes the same URL to ToolsUtil.toVideo.
            if (!ToolsUtil.isEmpty(data.getVideoUrl())) {
                rl_video.setVisibility(View.VISIBLE);
                GlideUtils.loadImg(data.getVideoUrl(), img_video, context);
                img_video.setOnClickListener(v -> ToolsUtil.toVideo(context, data.getVideoUrl()));
            } else {
                rl_video.setVisibility(View.GONE);
            }
            // 宫格显示缩略图，预览打开原图
            List<String> imageUrlArray = data.getImageUrlArray();
            if (imageUrlArray != null) {
                // Without a thumbnail list, the grid shows the full-size URLs themselves. For
                // three images and no thumbnails, both the grid and the preview get the same three
                // URLs, matched index by index.
                List<String> thumbnails = data.getThumbnailImageUrlArray() != null ? data.getThumbnailImageUrlArray() : imageUrlArray;
                List<UserViewInfo> small = new ArrayList<>();
                for (String url : thumbnails) {
                    small.add(new UserViewInfo(url));
                }
                List<UserViewInfo> big = new ArrayList<>();
                for (String url : imageUrlArray) {
                    big.add(new UserViewInfo(url));
                }
                rv_middle.setVisibility(View.VISIBLE);
                initPicRecyclerView(small, big, rv_middle);
            } else {
                rv_middle.setVisibility(View.GONE);
            }
            // A null status becomes "" and falls to the default branch. The author is then drawn
            // as not followed, with the red outline and the add icon.
            switch (Objects.toString(data.getUserSimpleInfo().getSubscribeStatus(), "")) {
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
            String publishTime = data.getPublishTime();
            // A non-empty publishTime is parsed as a long and formatted by DateUtils. An empty one
            // leaves the time blank.
            tv_time.setText(ToolsUtil.isEmpty(publishTime) ? "" : DateUtils.getTimeFormatTextDay(Long.parseLong(publishTime)));
            // Both counts are formatted through ToolsUtil.intToString.
            tv_zan_num.setText(ToolsUtil.intToString(data.getCountOfThumbsUp()));
            tv_comment_num.setText(ToolsUtil.intToString(data.getCountOfComment()));
            String address = data.getAddress();
            // An empty address hides the whole address row instead of showing a blank label.
            if (ToolsUtil.isEmpty(address)) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                tv_address.setText(address);
            }
            // Passes the status captured at bind time and the holder's position at click time.
            // That position can differ from the bind-time position used by the like, comment and
            // share handlers if rows have moved.
            ll_follow.setOnClickListener(v -> {
                if (collectionClickListener != null) {
                    collectionClickListener.onCollection(data.getUserSimpleInfo().getSubscribeStatus(), v, holder.getAdapterPosition());
                }
            });
            // 自己的动态不显示关注
            if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
                ll_follow.setVisibility(View.GONE);
            } else {
                ll_follow.setVisibility(View.VISIBLE);
            }
            int thumbsUpId = data.getThumbsUpId();
            // A thumbsUpId of zero draws the grey heart. Any other value draws the red one.
            if (thumbsUpId == 0) {
                img_zan.setImageResource(R.mipmap.ic_xin_huise);
            } else {
                img_zan.setImageResource(R.mipmap.ic_xin_hong);
            }
            ll_zan.setOnClickListener(v -> {
                if (zanClickListener != null) {
                    // The flag is true when the bound thumbsUpId is nonzero. It is sent with the
                    // bind-time position, so it reflects the state when the row was bound.
                    zanClickListener.onZanClick(thumbsUpId != 0, v, position);
                }
            });
            // The comment area opens the detail screen directly instead of calling a listener.
            ll_comment.setOnClickListener(v -> toDetail(data, position));
            // The share tap hands the whole post and its bind-time position to the share listener.
            ll_share.setOnClickListener(v -> {
                if (onShareListener != null) {
                    onShareListener.onShareShow(data, position);
                }
            });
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
     * Starts DynamicDetailActivity with the post id, the bind-time position and type1 as extras.
     */
    private void toDetail(CircleEntity data, int position) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("INTENT_DATA", data.getId());
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_TYPE", type1);
        context.startActivity(intent);
    }

    /**
     * Builds a new three-column GridLayoutManager and GridPicAdapter on every bind and installs
     * them on the nested list, replacing those left by a recycled row. The one-element arrays give
     * the click lambda a final reference to the manager. On a cell tap, bounds are written from
     * the first visible cell onward into the full-size list. The preview then opens on that list
     * at the tapped index with a numeric indicator.
     */
    private void initPicRecyclerView(List<UserViewInfo> picData, List<UserViewInfo> big, RecyclerView rv_grid) {
        final GridLayoutManager[] manager = new GridLayoutManager[1];
        manager[0] = new GridLayoutManager(context, 3);
        final GridPicAdapter[] adapter = new GridPicAdapter[1];
        adapter[0] = new GridPicAdapter(context, picData);
        adapter[0].setOnItemClickListener((v, position) -> {
            // Bounds are written into the full-size entries, matched to grid cells by index,
            // because the preview is given that list.
            computeBoundsBackward(manager[0].findFirstVisibleItemPosition(), big, manager[0]);
            GPreviewBuilder.from((Activity) context)
                    .setData(big)
                    .setCurrentIndex(position)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();
        });
        rv_grid.setLayoutManager(manager[0]);
        rv_grid.setAdapter(adapter[0]);
    }

    /**
     * Stores each cell's on-screen rect in the matching preview entry. Cells that are not laid out
     * get an empty Rect. The loop is bounded by picData's size, not the grid's item count.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> picData, LinearLayoutManager manager) {
        // Example: with five images and the first visible cell at 0, entries 0 to 4 each get a
        // fresh rect. Entries before the first visible position keep the bounds they already had.
        for (int i = firstCompletelyVisiblePos; i < picData.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            ImageView thumbView;
            Rect bounds = new Rect();
            if (itemView != null) {
                thumbView = itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            picData.get(i).setBounds(bounds);
        }
    }

    /**
     * Called when a row's share area is tapped, with that row's post and bind-time position.
     */
    public interface OnShareListener {
        void onShareShow(CircleEntity data, int position);
    }

    /**
     * Appends text and colours only the appended range. For example, "ab" plus "xyz" gets a span
     * from 2 to 5. INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the colour
     * too.
     */
    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder builder, String text) {
        builder.append(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));
        builder.setSpan(colorSpan, builder.length() - text.length(), builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
