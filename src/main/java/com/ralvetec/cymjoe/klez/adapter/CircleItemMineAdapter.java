/*
 * Binds one of the user's own posts, a DynamicMineEntity.DataBean, into the same item_circle
 * layout. Text longer than 55 characters is cut and ends in a link to the post detail. An activity
 * tag becomes a clickable span that opens the activity page. Tapping the text, or releasing a
 * touch on the image grid, also opens the post detail. Most click handlers act only when
 * ToolsUtil.isFastClick() returns true. Follow, like and share go to listeners set through
 * setters, and they stay null until then. The image grid and preview rebuild on every bind and
 * fill preview bounds from the on-screen cells.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.contract.MineDynamicContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.DynamicMineEntity;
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
import java.util.Objects;

public class CircleItemMineAdapter extends RVBaseAdapter<DynamicMineEntity.DataBean> {
    MineDynamicContract.View views;
    List<ShareMenuData> menuData = new ArrayList<>();
    Context context;
    /**
     * Created on the first showPleaseDialog call and reused. It is reset to null only when a
     * dismiss throws.
     */
    protected PictureLoadingDialog mLoadingDialog;
    BuildBean buildBeanLoading;
    /**
     * Each listener stays null until its setter runs, and the matching click does nothing until
     * then.
     */
    OnZanClickListener zanClickListener;
    OnCollectionClickListener collectionClickListener;
    OnShareListener onShareListener;

    /**
     * The context must be an Activity, because the dialog helpers, the grid preview and the
     * activity link all rely on it.
     */
    public CircleItemMineAdapter(Context context, List<DynamicMineEntity.DataBean> datas) {
        super(context, datas, R.layout.item_circle);
        this.context = context;
        buildBeanLoading = DialogUIUtils.showLoading(context, "加载中", true, true, true, true);
    }

    /**
     * Skipped while the Activity is finishing. An already visible dialog is dismissed and shown
     * again, so repeated calls keep a single dialog on screen. A non-Activity context fails on the
     * cast.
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
     * Dismisses only an existing, visible dialog, and does nothing while the Activity is
     * finishing. A failed dismiss drops the reference so the next show creates a new dialog.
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
     * The outer try also catches a failed cast or null check, which dismissDialog raises outside
     * its own try.
     */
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
     * Fills one row of the user's own posts. Everything runs in one try, so any exception, such as
     * a null user info or a non-numeric publishTime, is printed and stops the rest of this row's
     * binding.
     */
    @Override
    protected void bindData(BaseViewHolder holder, DynamicMineEntity.DataBean data, int position) {
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        ImageView img_follow = (ImageView) holder.getView(R.id.img_follow);
        ImageView img_zan = (ImageView) holder.getView(R.id.img_zan);
        ImageView img_video = (ImageView) holder.getView(R.id.img_video);
        TextView tv_address = (TextView) holder.getView(R.id.tv_address);
        TextView tv_username = (TextView) holder.getView(R.id.tv_username);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_follow = (TextView) holder.getView(R.id.tv_follow);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_comment_num = (TextView) holder.getView(R.id.tv_comment_num);
        TextView tv_zan_num = (TextView) holder.getView(R.id.tv_zan_num);
        LinearLayout ll_follow = (LinearLayout) holder.getView(R.id.ll_follow);
        LinearLayout ll_share = (LinearLayout) holder.getView(R.id.ll_share);
        LinearLayout rr_comment = (LinearLayout) holder.getView(R.id.ll_comment);
        LinearLayout ll_zan = (LinearLayout) holder.getView(R.id.ll_zan);
        LinearLayout ll_address = (LinearLayout) holder.getView(R.id.ll_address);
        RelativeLayout rl_video = (RelativeLayout) holder.getView(R.id.rl_video);
        RecyclerView rv_middle = (RecyclerView) holder.getView(R.id.rv_middle);
        try {
            img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
            tv_username.setText(data.getUserSimpleInfo().getName());
            String content = data.getContent();
            // A tap anywhere on the text opens the post detail, but only when isFastClick returns
            // true.
            tv_msg.setOnClickListener((View.OnClickListener) v -> {
                if (ToolsUtil.isFastClick()) {
                    toDetail(data, position);
                }
            });
            if (ToolsUtil.isEmpty(data.getActivityName())) {
                if (ToolsUtil.isEmpty(content)) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                }
                // Example: 80 characters of content show their first 55, then "...", then the
                // four-character link text, 62 characters in all. Content of exactly 55 characters
                // is set as is, with no link. The cut text plus the link text goes to
                // ToolsUtil.matcherSearchText along with a span whose onClick opens the detail.
                if (content != null && content.length() > 55) {
                    String substring = content.substring(0, 55) + "...";
                    String linkText = "查看全文";
                    ToolsUtil.matcherSearchText(tv_msg, substring + linkText, linkText, new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(context.getResources().getColor(R.color.color_xyys));//设置没点击时的颜色
                        }

                        @Override
                        public void onClick(View widget) {
                            if (ToolsUtil.isFastClick())
                                toDetail(data, position);
                        }
                    });
                } else {
                    tv_msg.setText(content);
                }
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                // The tag "#name#" is placed before the content and passed to matcherSearchText
                // with the span that opens the activity page.
                String activeTag = "#" + data.getActivityName() + "#";
                ToolsUtil.matcherSearchText(tv_msg, activeTag + data.getContent(), activeTag, new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.color_xyys));//设置没点击时的颜色
                    }

                    @Override
                    public void onClick(View widget) {
                        // Sends the activity id and the bind-time position. The intent is built on
                        // every tap but started only when isFastClick returns true.
                        Intent intent = new Intent(context, ActiveDetailActivity.class);
                        intent.putExtra("INTENT_ID", data.getActivityId());
                        intent.putExtra("INTENT_POSITION", position);
                        if (ToolsUtil.isFastClick())
                            context.startActivity(intent);
                    }
                });
            }
            // A non-empty video URL shows the video block and loads the URL into the cover through
            // Glide. A tap passes the same URL to ToolsUtil.toVideo.
            if (!ToolsUtil.isEmpty(data.getVideoUrl())) {
                rl_video.setVisibility(View.VISIBLE);
                GlideUtils.loadImg(data.getVideoUrl(), img_video, context);
                img_video.setOnClickListener((View.OnClickListener) v -> {
                    ToolsUtil.toVideo(context, data.getVideoUrl());
                });
            } else {
                rl_video.setVisibility(View.GONE);
            }
            List<String> imageUrlArray = data.getImageUrlArray();
            List<String> thumbnailImageUrlArray = data.getThumbnailImageUrlArray();
            // Thumbnails feed the grid and the full-size URLs feed the preview, matched index by
            // index.
            if (imageUrlArray != null) {
                List<UserViewInfo> listSmall = new ArrayList<>();
                for (String s1 : thumbnailImageUrlArray) {
                    listSmall.add(new UserViewInfo(s1));
                }
                List<UserViewInfo> list = new ArrayList<>();
                for (String s : imageUrlArray) {
                    list.add(new UserViewInfo(s));
                }
                rv_middle.setVisibility(View.VISIBLE);
                initPicRecyclerView(listSmall, list, rv_middle);
                // Returning false leaves the touch unconsumed, so the grid still receives it. On
                // ACTION_UP, for a view with a nonzero id, the post detail also opens if
                // isFastClick allows.
                rv_middle.setOnTouchListener((v, event) -> {
                    if (v.getId() != 0) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (ToolsUtil.isFastClick())
                                toDetail(data, position);
                        }
                    }
                    return false;
                });
            } else {
                rv_middle.setVisibility(View.GONE);
            }
            /*
              订阅状态 SUBSCRIBE\UNSUBSCRIBE\EACH_OTHER
              EACH_OTHER：相互订阅，其他状态按未订阅显示
           */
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
                case "UNSUBSCRIBE":
                default:
                    ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                    img_follow.setImageResource(R.mipmap.ic_tianjia);
                    tv_follow.setText(context.getResources().getString(R.string.string_gz));
                    tv_follow.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                    break;
            }
            // publishTime is a numeric string. A missing one leaves the time blank.
            String publishTime = data.getPublishTime();
            tv_time.setText(ToolsUtil.isEmpty(publishTime) ? "" : DateUtils.getTimeFormatTextDay(Long.parseLong(publishTime)));
            int countOfThumbsUp = data.getCountOfThumbsUp();
            // Both counts are formatted through ToolsUtil.intToString.
            tv_zan_num.setText(ToolsUtil.intToString(countOfThumbsUp));
            tv_comment_num.setText(ToolsUtil.intToString(data.getCountOfComment()));
            String address = data.getAddress();
            // An empty address hides the whole address row.
            if (ToolsUtil.isEmpty(address)) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                tv_address.setText(address);
            }
            // Sends the status captured at bind time and the holder's position at the moment of
            // the click. That position can differ from the bind-time position the other handlers
            // use.
            ll_follow.setOnClickListener(v -> {
                if (ToolsUtil.isFastClick()) {
                    if (collectionClickListener != null) {
                        collectionClickListener.onCollection(data.getUserSimpleInfo().getSubscribeStatus(), v, holder.getAdapterPosition());
                    }
                }
            });
            if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
                ll_follow.setVisibility(View.GONE);
            } else {
                ll_follow.setVisibility(View.GONE);
            }
            /*
            点赞id为0时代表没点过赞，否则已点赞
            */
            int thumbsUpId = data.getThumbsUpId();
            if (thumbsUpId == 0) {
                img_zan.setImageResource(R.mipmap.ic_xin_huise);
            } else {
                img_zan.setImageResource(R.mipmap.ic_xin_hong);
            }
            ll_zan.setOnClickListener(v -> {
                // Because of the &&, isFastClick is not called when no like listener is set. The
                // flag is true when the bound thumbsUpId is nonzero, and it is sent with the
                // bind-time position.
                if (zanClickListener != null && ToolsUtil.isFastClick()) {
                    zanClickListener.onZanClick(thumbsUpId != 0, v, position);
                }
            });
            // Unlike the other handlers, the share tap is not guarded by isFastClick.
            ll_share.setOnClickListener(v -> {
                if (onShareListener != null) {
                    onShareListener.onShareShow(data, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a row's share area is tapped, with that row's post and bind-time position.
     */
    public interface OnShareListener {
        void onShareShow(DynamicMineEntity.DataBean data, int position);
    }

    /**
     * Opens DynamicDetailActivity with the post id and bind-time position. The post's own category
     * is sent as INTENT_TYPE, and INTENT_CLICK is always true from this adapter.
     */
    private void toDetail(DynamicMineEntity.DataBean data, int position) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("INTENT_DATA", data.getId());
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_TYPE", data.getCategory());
        intent.putExtra("INTENT_CLICK", true);
        context.startActivity(intent);
    }

    /**
     * Installs a new three-column grid manager and GridPicAdapter on each bind, replacing any left
     * by a recycled row. The single-element arrays give the click lambda a final handle on the
     * manager. A cell tap fills bounds from the first visible cell onward, then opens the
     * full-size preview at the tapped index with a numeric indicator.
     */
    private void initPicRecyclerView(List<UserViewInfo> picData, List<UserViewInfo> big, RecyclerView rv_grid) {
        final GridLayoutManager[] manager = new GridLayoutManager[1];
        manager[0] = new GridLayoutManager(context, 3);
        final GridPicAdapter[] adapter = new GridPicAdapter[1];
        adapter[0] = new GridPicAdapter(context, picData);
        adapter[0].setOnItemClickListener((v, position) -> {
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
     * Writes each grid cell's global visible rect into the preview entry with the same index.
     * Entries whose cell has no laid-out view get an empty Rect. With four images and the first
     * visible cell at 1, entries 1 to 3 are updated and entry 0 keeps its earlier bounds. The loop
     * runs to the preview list's size, not the grid's item count.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> picData, LinearLayoutManager manager) {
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
     * Colours only the newly appended text. For example, "ab" plus "xyz" spans 2 to 5.
     */
    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder builder, String text) {
        builder.append(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));
        builder.setSpan(colorSpan, builder.length() - text.length(), builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
