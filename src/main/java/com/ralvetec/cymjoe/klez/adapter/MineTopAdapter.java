/*
 * Fills the header category cells on the profile screen. Each MineTopEntity supplies a number, a
 * caption and a count for a red-dot badge, which is shown only when the count is positive.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.MineTopEntity;

import java.util.List;

/**
 * 我的-头部分类
 */

public class MineTopAdapter extends RVBaseAdapter<MineTopEntity> {
    public MineTopAdapter(Context context, List<MineTopEntity> datas) {
        super(context, datas, R.layout.item_mine_top);
        this.context = context;
    }
    Context context;

    @Override
    protected void bindData(BaseViewHolder holder, MineTopEntity data, int position) {
        RelativeLayout rlPoint = holder. getView(R. id.rl_point);
        TextView tvBottom = holder. getView(R. id.tv_bottom);
        TextView tvNum = holder. getView(R. id.tv_num);
        TextView tvPoint = holder. getView(R. id.tv_point);

        // String.valueOf is needed here because passing a bare int to setText would be treated as
        // a string resource id.
        tvNum.setText(String. valueOf(data.getNum()));
        tvBottom.setText(data.getTitle());
        int pointNum = data.getPointNum();
        // The badge is capped at two digits, so a count of 150 is displayed as "99".
        if(pointNum > 99){
            pointNum = 99;
        }
        // A count of 0 or a negative count hides the badge container entirely, and its text is
        // then left unchanged.
        if(pointNum > 0){
            rlPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(String. valueOf(pointNum));
        }else{
            rlPoint.setVisibility(View.GONE);
        }
    }
}
