/*
 * Binds each recommended user to an item_subscriber_recommend row: avatar and frame, name, a
 * one-line message, and a follow button styled from the user's subscribe status. The base adapter
 * holds the data list and view holder and calls bindData for each row; this class only fills views
 * and wires clicks. Avatar taps open that user's home page. Follow-button taps go to an optional
 * OnCollectionClickListener set after construction, which decides what following does.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class SubscriberRecommendAdapter extends RVBaseAdapter<SubscriberRecommendEntity> {
    Context context;
    boolean isNear;
    OnCollectionClickListener onCollectionClickListener;

    public SubscriberRecommendAdapter(Context context, List<SubscriberRecommendEntity> datas,boolean isNear) {
        super(context, datas, R.layout.item_subscriber_recommend);
        this.context = context;
        this.isNear =isNear;
    }

    /**
     * Optional; while unset, taps on the follow button do nothing.
     */
    public void setOnCollectionClickListener(OnCollectionClickListener onCollectionClickListener) {
        this.onCollectionClickListener = onCollectionClickListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final SubscriberRecommendEntity data, int position) {
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        TextView tv_username = (TextView) holder.getView(R.id.tv_username);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_collection = (TextView) holder.getView(R.id.tv_collection);
        LinearLayout ll_collection = (LinearLayout) holder.getView(R.id.ll_collection);
        ImageView img_collection = (ImageView) holder.getView(R.id.img_collection);
        // Every read goes through getUserSimpleInfo(), so each entity must carry it or binding
        // throws NullPointerException.
        img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
        img_user_icon.setImgHeadFrame(data.getUserSimpleInfo().getAvatarBox());
        // The cast means the adapter must be built with an Activity context; any other Context
        // throws ClassCastException on tap.
        img_user_icon.setOnClickListener(v->{
            ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context);
        });
        tv_username.setText(data.getUserSimpleInfo().getName());
        // The message follows each item's own isNear flag. Near users show their distance
        // formatted by ToolsUtil.toMeter. Others show today's steps, e.g. 3200 gives 今日行走3200步.
        if (data.isNear()){
            tv_msg.setText("距离您"+ ToolsUtil.toMeter(data.getMeter()));
        }else {
            tv_msg.setText("今日行走"+data.getSportStep()+"步");
        }
        // Position is read with getAdapterPosition at tap time, not the bind-time position, so it
        // stays current if rows shift after binding. The raw status string lets the listener
        // choose between follow and unfollow.
        ll_collection.setOnClickListener(v -> {
            if (onCollectionClickListener != null)
                onCollectionClickListener.onCollection(String.valueOf(data.getUserSimpleInfo().getSubscribeStatus()), v, holder.getAdapterPosition());
        });
        // Any value other than the two named cases, including a missing status, gets the red
        // not-followed style.
        switch (String.valueOf(data.getUserSimpleInfo().getSubscribeStatus())) {
            // SUBSCRIBE and EACH_OTHER share the gray stroke and gray text; they differ only in
            // icon and label.
            case "SUBSCRIBE":
                ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_collection.setImageResource(R.mipmap.ic_yitianjia);
                tv_collection.setText(context.getResources().getString(R.string.string_gz));
                tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            case "EACH_OTHER":
                ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_collection.setImageResource(R.mipmap.ic_huguan);
                tv_collection.setText(context.getResources().getString(R.string.string_hg));
                tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            // This branch uses the same label string as SUBSCRIBE, so only the red background,
            // icon and color set it apart.
            default:
                ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                img_collection.setImageResource(R.mipmap.ic_tianjia);
                tv_collection.setText(context.getResources().getString(R.string.string_gz));
                tv_collection.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                break;
        }
    }
}
