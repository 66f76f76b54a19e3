/*
 * Binds join-request rows that show the applicant's avatar, name and message, with agree and
 * reject buttons. Both buttons call the shared OnAgreeListener from the interests package with
 * true for agree or false for reject, the entry id, the tapped view and the adapter position read
 * at tap time. A tap on the avatar opens the applicant's home page.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.interests.OnAgreeListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class ApplyAdapter extends RVBaseAdapter<ApplyEntity> {

    /**
     * Stays null until setOnAgreeListener is called; both button handlers check for null, so taps
     * before then are ignored.
     */
    OnAgreeListener onAgreeListener;
    /**
     * Cast to Activity when the avatar is tapped, so the adapter needs an Activity context for
     * navigation.
     */
    Context context;

    public ApplyAdapter(Context context, List<ApplyEntity> datas) {
        super(context, datas, R.layout.item_apply);
        this.context = context;
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ApplyEntity data, int position) {
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        TextView tv_username = (TextView) holder.getView(R.id.tv_username);
        TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
        TextView tv_no_agree = (TextView) holder.getView(R.id.tv_no_agree);
        TextView tv_agree = (TextView) holder.getView(R.id.tv_agree);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        tv_msg.setText(data.getContent());
        final ApplyEntity.UserSimpleInfoBean userSimpleInfo = data.getUserSimpleInfo();
        // The avatar, name and avatar listener are set only when the applicant's user info is
        // present.
        if (userSimpleInfo != null) {
            img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
            img_user_icon.setImgHeadFrame((data.getUserSimpleInfo().getAvatarBox()));
            tv_username.setText(userSimpleInfo.getName());
            img_user_icon.setOnClickListener(v -> {
                ToolsUtil.startToHomePage(userSimpleInfo.getId(), (Activity) context);
            });
        }
        // The callback passes the request entry's id, not the applicant's user id.
        tv_agree.setOnClickListener(v -> {
            if (onAgreeListener != null && data != null) {
                onAgreeListener.onAgreeListener(true, data.getId(), v, holder.getAdapterPosition());
            }
        });
        tv_no_agree.setOnClickListener(v -> {
            if (onAgreeListener != null) {
                onAgreeListener.onAgreeListener(false, data.getId(), v, holder.getAdapterPosition());
            }
        });
    }
}
