/*
 * Binds one row of a daily step ranking. The rank is the list position plus one, shown with the
 * user's avatar, name, like count, step count and a heart coloured by the like state. Like clicks
 * are passed to OnZanClickListener; the adapter itself changes no data, so the caller must update
 * the item and rebind the row. Tapping the avatar opens the user's home page when user info is
 * present.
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
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class WalkRankAdapter extends RVBaseAdapter<RankDayEntity.DayRankUserItemListBean> {

    Context context;

    OnZanClickListener onZanClickListener;

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    public WalkRankAdapter(Context context, List<RankDayEntity.DayRankUserItemListBean> datas) {
        super(context, datas, R.layout.item_rank);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, RankDayEntity.DayRankUserItemListBean data, int position) {
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);
        ImageView img_heart = holder.getView(R.id.img_heart);//红心
        TextView tv_num = holder.getView(R.id.tv_num);
        TextView tv_username = holder.getView(R.id.tv_username);
        TextView tv_zan_num = holder.getView(R.id.tv_zan_num);
        TextView tv_step_num = holder.getView(R.id.tv_step_num);
        LinearLayout ll_zan = holder.getView(R.id.ll_zan);

        // With null user info the tap does nothing; otherwise context must be an Activity for the
        // cast.
        img_user_icon.setOnClickListener(v -> {
            if (data.getUserSimpleInfo() != null)
                ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context);
        });
        // Captured when the row is bound; the click below reports this value, so it stays as it
        // was until the row is bound again.
        boolean isThumbsUp = data.isIsThumbsUp();

        if (isThumbsUp) {
            img_heart.setImageResource(R.mipmap.ic_xin_hong);
        } else {
            img_heart.setImageResource(R.mipmap.ic_xin_huise);
        }


        // Any exception in this block is printed and skips the steps after it, so the row can be
        // left partly filled.
        try {//可能会有空指针异常

            tv_zan_num.setText(String.valueOf(data.getCountOfThumbsUp()));
            // Rank is 1-based: position 0 shows "1".
            tv_num.setText(String.valueOf(position + 1));
            tv_step_num.setText(String.valueOf(data.getCountOfWalkStep()));
            ll_zan.setOnClickListener(v -> {
                if (onZanClickListener != null)
                    onZanClickListener.onZanClick(isThumbsUp, v, holder.getAdapterPosition());
            });
            // Without user info the name is blanked, and the avatar calls are skipped.
            if (data.getUserSimpleInfo() == null) {
                tv_username.setText("");
            } else {
                tv_username.setText(data.getUserSimpleInfo().getName());
                img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
                img_user_icon.setImgHeadFrame(data.getUserSimpleInfo().getAvatarBox());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
