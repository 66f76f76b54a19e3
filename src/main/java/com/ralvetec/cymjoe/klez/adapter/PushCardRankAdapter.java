/*
 * Binds one sign-in ranking row per entity into a recycler list through RVBaseAdapter with the
 * item_push_card_rank layout. For each row, bindData reads the user registration info for avatar,
 * frame and name, then writes rank and sign count as text.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class PushCardRankAdapter extends RVBaseAdapter<PushCardRankEntity> {

    public PushCardRankAdapter(Context context, List<PushCardRankEntity> datas) {
        super(context, datas, R.layout.item_push_card_rank);
    }

    @Override
    protected void bindData(BaseViewHolder holder, PushCardRankEntity entity, int position) {
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_rank = holder.getView(R.id.tv_rank);
        TextView tv_user_name = holder.getView(R.id.tv_user_name);
        HeadView headView = holder.getView(R.id.headView);

        // getUserRegInfo is read three times per row, so an entity without it fails here.
        headView.setImgHead(entity.getUserRegInfo().getHeadImg());
        headView.setImgHeadFrame(entity.getUserRegInfo().getAvatarBox());
        tv_user_name.setText(entity.getUserRegInfo().getName());
        // Concatenation makes the rank text, because a bare int passed to setText would be read as
        // a string resource id.
        tv_rank.setText(entity.getRank() + "");
        tv_count.setText(entity.getSignCount() + "次");
    }
}
