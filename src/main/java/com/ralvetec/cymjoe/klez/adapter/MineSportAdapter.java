/*
 * Lists the user's daily training classes. Each MineSportEntity row shows the cover image and name
 * of its simple class, together with a sentence giving how many times it was trained and by how
 * many people.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineSportEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

/**
 * 我的-日常训练
 */

public class MineSportAdapter extends RVBaseAdapter<MineSportEntity> {
    public MineSportAdapter(Context context, List<MineSportEntity> datas) {
        super(context, datas, R.layout.item_mine_sport);
        this.context = context;
    }
    Context context;

    @Override
    protected void bindData(BaseViewHolder holder, MineSportEntity data, int position) {
        ImageView imgLogo = holder.getView(R.id.img_logo);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvMsg = holder.getView(R.id.tv_msg);
        // getSimpleClass() must not return null, because its cover and name are read on this line
        // and the next with no check.
        GlideUtils.loadImg(data.getSimpleClass().getClaszCover(),imgLogo,context);
        tvTitle.setText(data.getSimpleClass().getClaszName());
        // Produces, for example, "已锻炼5次，有120人练习过" when the training count is 5 and the person
        // count is 120.
        tvMsg.setText("已锻炼"+data.getCountOfTraining()+"次，有"+data.getCountOfTrainingPerson()+"人练习过");
    }
}
