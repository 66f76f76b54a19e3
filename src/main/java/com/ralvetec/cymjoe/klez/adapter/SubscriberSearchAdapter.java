/*
 * Binds user search results to item_subscriber rows: avatar, name, an ID line prefixed 康乐ID：, and
 * a follow button styled by subscribe status. The base adapter supplies the list and view holder
 * and calls bindData per row. Avatar taps open the user's home page. Follow taps pass the status
 * and current position to an optional listener. The button is hidden on the row whose id matches
 * the signed-in user stored in PreferenceUtil.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class SubscriberSearchAdapter extends RVBaseAdapter<UserEntity> {
    Context context;
    OnCollectionClickListener listener;

    public SubscriberSearchAdapter(Context context, List<UserEntity> datas) {
        super(context, datas, R.layout.item_subscriber);
        this.context = context;
    }

    public void setListener(OnCollectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, UserEntity data, int position) {
        LogUtil.d("AAAA",data.getSubscribeStatus()+"");
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        ImageView img_follow = (ImageView) holder.getView(R.id.img_collection);
        LinearLayout ll_follow = (LinearLayout) holder.getView(R.id.ll_collection);
        TextView tv_sign = (TextView) holder.getView(R.id.tv_id);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_collection = (TextView) holder.getView(R.id.tv_collection);
        img_user_icon.setImgHead(data.getHeadImg());
        tv_name.setText(data.getName());
        tv_sign.setText("康乐ID："+data.getStringId());
        // As with recommendations, the context must be an Activity or the tap throws
        // ClassCastException.
        img_user_icon.setOnClickListener(v->{
            ToolsUtil.startToHomePage(data.getId(), (Activity) context);
        });
        // The status must be a non-null String, because a switch on null throws
        // NullPointerException; the recommend adapter converts with String.valueOf first instead.
        // Unrecognized values fall to the red not-followed style.
        switch (data.getSubscribeStatus()) {
            case "SUBSCRIBE":
                ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_follow.setImageResource(R.mipmap.ic_yitianjia);
                tv_collection.setText(context.getResources().getString(R.string.string_gz));
                tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            case "EACH_OTHER":
                ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_follow.setImageResource(R.mipmap.ic_huguan);
                tv_collection.setText(context.getResources().getString(R.string.string_hg));
                tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            default:
                ll_follow.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                img_follow.setImageResource(R.mipmap.ic_tianjia);
                tv_collection.setText(context.getResources().getString(R.string.string_gz));
                tv_collection.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                break;
        }
        // Visibility is set in both branches because rows are recycled. A holder that last showed
        // the signed-in user would otherwise keep the button hidden for the next user bound into
        // it. PreferenceUtil.getUserEntity() must return a user here.
        if (data.getId()== PreferenceUtil.getUserEntity().getId()){
            ll_follow.setVisibility(View.GONE);
        }else {
            ll_follow.setVisibility(View.VISIBLE);
        }
        // The click handler is set again on every bind so a recycled view acts on its current
        // item. The position is read at tap time.
        ll_follow.setOnClickListener(v -> {
            if (listener != null)
                listener.onCollection(data.getSubscribeStatus(), v, holder.getAdapterPosition());
        });
    }
}
