/*
 * Binds anonymous posts into rows that show a round avatar, a topic tag, the text, like and
 * comment counts, an optional location and a per-post background colour. The like icon depends on
 * thumbsUpStatus. A marker appears on posts whose user id matches the logged-in user read from
 * PreferenceUtil. Each row's colour is applied to a mutated copy of a shared shape drawable.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class AnonymousAdapter extends RVBaseAdapter<AnonymousEntity> {

    public AnonymousAdapter(Context context, List<AnonymousEntity> datas) {
        super(context, datas, R.layout.item_anonymous);
    }

    @Override
    protected void bindData(BaseViewHolder holder, AnonymousEntity data, int position) {
        ImageView img_head = (ImageView) holder.getView(R.id.img_head);
        ImageView img_zan = (ImageView) holder.getView(R.id.img_zan);
        ImageView im_mine = (ImageView) holder.getView(R.id.im_mine);
        TextView tv_zan_num = (TextView) holder.getView(R.id.tv_zan_num);
        TextView tv_comment_num = (TextView) holder.getView(R.id.tv_comment_num);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_location = (TextView) holder.getView(R.id.tv_location);
        LinearLayout ll_zan = (LinearLayout) holder.getView(R.id.ll_zan);
        LinearLayout ll_comment = (LinearLayout) holder.getView(R.id.ll_comment);
        LinearLayout ll_share = (LinearLayout) holder.getView(R.id.ll_share);
        LinearLayout ll_location = (LinearLayout) holder.getView(R.id.ll_location);
        LinearLayout ll_msg = (LinearLayout) holder.getView(R.id.ll_msg);
        GlideUtils.loadCircle(data.getHeadImg(), img_head, context);
        // An empty topic clears the text so a recycled row shows no stale tag; otherwise the name
        // is wrapped in hashes, so "Travel" becomes "#Travel#".
        if (ToolsUtil.isEmpty(data.getSbjName())) {
            tv_name.setText("");
        } else {
            tv_name.setText("#" + data.getSbjName() + "#");
        }
        tv_msg.setText(data.getContent());
        tv_comment_num.setText(ToolsUtil.intToString(data.getTotalComments()));
        tv_zan_num.setText(ToolsUtil.intToString(data.getTotalThumbsUp()));
        // Only status 1 counts as liked; any other value shows the unliked icon.
        if (data.getThumbsUpStatus() == 1) {
            img_zan.setImageResource(R.mipmap.ic_nm_zantong_s);
        } else {
            img_zan.setImageResource(R.mipmap.ic_zangtong_n);
        }
        if (ToolsUtil.isEmpty(data.getAreaName())) {
            // INVISIBLE rather than GONE keeps the location row's space, so the row layout doesn't
            // shift; the old text stays set but hidden.
            ll_location.setVisibility(View.INVISIBLE);
        } else {
            ll_location.setVisibility(View.VISIBLE);
            tv_location.setText(data.getAreaName());
        }
        // Compares the logged-in user's id with the post's userId to decide whether to show the
        // own-post marker.
        long id = PreferenceUtil.getUserEntity().getId();
        if (id == data.getUserId()) {
            im_mine.setVisibility(View.VISIBLE);
        } else {
            im_mine.setVisibility(View.GONE);
        }
        // mutate so the per-item color doesn't leak into other items sharing the drawable state
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.rec_7_top_black).mutate();
        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws on a null or
        // malformed value; for example, "#FF0000" gives opaque red. The cast above also requires
        // the resource to be a shape drawable.
        int bgColor = Color.parseColor(data.getBgColor());
        drawable.setColor(bgColor);
        ll_msg.setBackground(drawable);
    }
}
