/*
 * Shows a grid or list of MineMiddleEntity entries. Each entry has an icon, a caption below it and
 * a badge container that is toggled by the entry's point value.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.MineMiddleEntity;

import java.util.List;

public class MineMiddleAdapter extends RVBaseAdapter<MineMiddleEntity>{

    public MineMiddleAdapter(Context context, List<MineMiddleEntity> datas) {
        super(context, datas, R.layout.item_mine_middle);
    }

    @Override
    protected void bindData(BaseViewHolder holder, MineMiddleEntity data, int position) {
        RelativeLayout rlPoint = holder. getView(R. id.rl_point);
        TextView tvBottom = holder. getView(R. id.tv_bottom);
        // The view with id tv_num is an ImageView in this layout, and it receives the item's icon
        // as a drawable resource id.
        ImageView img = holder. getView(R. id.tv_num);
        TextView tvPoint = holder. getView(R. id.tv_point);
        img.setImageResource(data.getIcon());

        tvBottom.setText(data.getTitle());
        int pointNum = data.getPoint();
        // Only the sign of the point value matters here: 3 shows the badge container, while 0 or
        // -1 hides it. The count itself is never written into the badge.
        if(pointNum > 0){
            rlPoint.setVisibility(View.VISIBLE);
        }else{
            rlPoint.setVisibility(View.GONE);
        }
    }
}
