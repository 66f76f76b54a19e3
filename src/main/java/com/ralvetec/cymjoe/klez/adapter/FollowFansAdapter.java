/*
 * Lists users with their avatar, avatar frame, name and motto, plus a follow button whose look
 * depends on the user's subscription status. Tapping the avatar opens that user's home page.
 * Tapping the button passes the current status and row position to an OnCollectionClickListener,
 * and the adapter itself changes no status. The button is hidden on the row whose id matches the
 * user stored by PreferenceUtil.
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
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class FollowFansAdapter extends RVBaseAdapter<UserEntity> {
    Context context;

    /**
     * Optional: while this is null, taps on the follow button do nothing.
     */
    public void setOnCollectionClickListener(OnCollectionClickListener onCollectionClickListener) {
        this.onCollectionClickListener = onCollectionClickListener;
    }

    OnCollectionClickListener onCollectionClickListener;

    public FollowFansAdapter(Context context, List<UserEntity> datas) {
        super(context, datas, R.layout.item_follow_fans);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, UserEntity data, int position) {
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);
        ImageView img_follow = holder.getView(R.id.img_follow);
        LinearLayout ll_follow = holder.getView(R.id.ll_follow);
        TextView tv_sign = holder.getView(R.id.tv_sign);
        TextView tv_username = holder.getView(R.id.tv_username);
        TextView tv_follow = holder.getView(R.id.tv_follow);

        img_user_icon.setImgHead(data.getHeadImg());
        img_user_icon.setImgHeadFrame(data.getAvatarBox());
        tv_username.setText(data.getName());
        tv_sign.setText(data.getMotto());
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // or the tap throws ClassCastException.
        img_user_icon.setOnClickListener(v -> {
            ToolsUtil.startToHomePage(data.getId(), (Activity) context);
        });

        // SUBSCRIBE and EACH_OTHER both get the grey outline and color_a0 text, and differ only in
        // icon and label. Any other status gets the red outline and the follow label. A null
        // status throws, because the switch is on a String.
        switch (data.getSubscribeStatus()) {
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

        // PreferenceUtil.getUserEntity() must be non-null here, because its id is read on every
        // bind.
        if (data.getId() == PreferenceUtil.getUserEntity().getId()) {
            ll_follow.setVisibility(View.GONE);
        } else {
            ll_follow.setVisibility(View.VISIBLE);
        }

        ll_follow.setOnClickListener(v -> {
            if (onCollectionClickListener != null) {
                // getAdapterPosition() is read when the button is tapped, so it reflects any moves
                // since binding, and it is RecyclerView.NO_POSITION (-1) if the row is being
                // removed.
                onCollectionClickListener.onCollection(data.getSubscribeStatus(), v, holder.getAdapterPosition());
            }
        });

    }
}
