/*
 * Binds one video feed row. It fills in the author, title and counters, and sets up the custom
 * player with its cover. It also wires clicks for sharing, opening the author's page, playing,
 * starting and liking. Both like callbacks change the bound VideoEntity first. They then redraw
 * the counter only if the TextView's tag still points at that entity, because a recycled row may
 * meanwhile hold another item. The view-count request sent when playback starts has empty
 * callbacks, so its result has no effect on the row.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvetec.cymjoe.klez.CustomMedia.JZMediaExo;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.ralvetec.cymjoe.klez.widget.JZVideoCustom;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RVBaseAdapter<VideoEntity> {

    /**
     * Stays null until setListener is called; share clicks are ignored while it is null.
     */
    OnShareClickListener listener;

    public interface OnShareClickListener {
        void onShareClick(int pptsition, ImageView thumbImageView);
    }

    public void setListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public VideoAdapter(Context context, List<VideoEntity> datas) {
        super(context, datas, R.layout.item_video);

    }

    @Override
    protected void bindData(BaseViewHolder holder, VideoEntity data, int position) {
        JZVideoCustom jz_video = (JZVideoCustom) holder.getView(R.id.jz_video);
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);
        TextView tv_zan_num = holder.getView(R.id.tv_zan_num);
        TextView tv_msg_num = holder.getView(R.id.tv_msg_num);
        TextView tv_user_name = holder.getView(R.id.tv_user_name);
        TextView tv_bottom = holder.getView(R.id.tv_bottom);
        TextView tv_title = holder.getView(R.id.tv_title);
        LinearLayout ll_share_wx = holder.getView(R.id.ll_share_wx);
        RelativeLayout ll_user = holder.getView(R.id.ll_user);
        tv_title.setText(data.getTitle());

        img_user_icon.setImgHead(data.getHeadImg());
        img_user_icon.setImgHeadFrame(data.getAvatarBox());
        tv_user_name.setText(data.getUserName());

        // Hands over the position captured when the row was bound, not the holder's position at
        // click time.
        ll_share_wx.setOnClickListener(view -> {
            if (listener != null)
                listener.onShareClick(position, jz_video.thumbImageView);
        });

        // The title view is always hidden, although its text is set above and the title is also
        // passed to the player.
        tv_title.setVisibility(View.GONE);
        jz_video.setUp(data.getVideoUrl(), data.getTitle(), 0, JZMediaExo.class);
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is loaded into the player's own thumbnail view, which is also the view passed
        // to the share listener.
        Glide.with(context).load(data.getCover()).into((jz_video.thumbImageView));
        jz_video.setOnPlayClickListener(() -> {
            img_user_icon.setVisibility(View.GONE);
            tv_bottom.setVisibility(View.GONE);
        });
        jz_video.setOnStartClickListener(() -> HomeApi.getInstance().addTotalViews(data.getId(), new HttpObserver<String>() {
            @Override
            public void onSuccess(String value) {

            }

            @Override
            public void onFail(Throwable e) {

            }
        }));
        // The leading space keeps the number apart from the heart drawable placed on its left.
        tv_zan_num.setText(" " + ToolsUtil.intToString(data.getTotalFavorite()));
        tv_msg_num.setText(" " + ToolsUtil.intToString(data.getTotalComments()));
        // getMidiaTime() is multiplied by 1000 before it is formatted, so 90 becomes 90000.
        tv_bottom.setText(ToolsUtil.intToString(data.getTotalViews()) + "人观看   " + ToolsUtil.generateTime(data.getMidiaTime() * 1000));
        ll_user.setOnClickListener(view -> {
            // When isLogin returns true the click ends here; otherwise the author's page opens.
            // context must be an Activity or the cast throws.
            if (ToolsUtil.isLogin((Activity) context))
                return;
            ToolsUtil.startToHomePage(data.getUserId(), (Activity) context);
        });
        Drawable drawable;
        // A favoriteId of 0 means not liked and shows the grey heart; any other value shows the
        // red one.
        if (data.getFavoriteId() == 0) {
            drawable = context.getResources().getDrawable(R.mipmap.ic_xin_huise);
            tv_zan_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.ic_xin_hong);
            tv_zan_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }


        // Tags the view with its entity so the async callbacks below can tell whether this row
        // still shows the same item.
        tv_zan_num.setTag(R.id.tv_zan_num, data);
        tv_zan_num.setOnClickListener(view -> {
            // Reads favoriteId at click time, so a like made earlier in this row turns the next
            // click into an unlike.
            if (data.getFavoriteId() == 0) {
                //点赞
                MineApi.getInstance().addFavorites(data.getId(), "VIDEO_INFO", new HttpObserver<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_xin_hong);
                        // The count is updated on the entity even if the row was rebound, so the
                        // next bind of that item shows the new value.
                        data.setTotalFavorite(data.getTotalFavorite() + 1);
                        if (tv_zan_num.getTag(R.id.tv_zan_num) == data) {
                            tv_zan_num.setText(" " + ToolsUtil.intToString(data.getTotalFavorite()));
                            tv_zan_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                        // Stores the returned favorite id; the unlike branch later sends this id
                        // for deletion.
                        data.setFavoriteId(value);

                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
            } else {
                //取消点赞
                List<Long> favoriteIds = new ArrayList<>();
                // The delete call takes a list, so the single favorite id is wrapped in a
                // one-element list.
                favoriteIds.add(data.getFavoriteId());
                MineApi.getInstance().delFavorites(favoriteIds, new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // Resetting to 0 marks the item as not liked, so the next click sends
                        // addFavorites again.
                        data.setFavoriteId(0L);
                        data.setTotalFavorite(data.getTotalFavorite() - 1);
                        // The entity is already updated at this point; only the view refresh is
                        // skipped when the row now shows another item.
                        if (tv_zan_num.getTag(R.id.tv_zan_num) != data)
                            return;
                        tv_zan_num.setText(" " + ToolsUtil.intToString(data.getTotalFavorite()));
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_xin_huise);
                        tv_zan_num.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
            }
        });

    }
}
