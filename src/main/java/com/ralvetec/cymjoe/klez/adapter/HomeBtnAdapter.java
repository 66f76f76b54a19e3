/*
 * Renders home buttons from HomeBtnBean items using item_home_btn, setting each title and
 * background image. Position 2 alone gets measure state, and every other position hides both
 * measure views.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.HomeBtnBean;

import java.util.List;

public class HomeBtnAdapter extends RVBaseAdapter<HomeBtnBean> {

    public HomeBtnAdapter(Context context, List<HomeBtnBean> datas) {
        super(context, datas, R.layout.item_home_btn);
    }

    @Override
    protected void bindData(BaseViewHolder holder, HomeBtnBean data, int position) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView img_chenmai = (ImageView) holder.getView(R.id.img_chenmai);
        TextView tv_bottom_title = (TextView) holder.getView(R.id.tv_bottom_title);
        TextView tv_measure = (TextView) holder.getView(R.id.tv_measure);
        tv_bottom_title.setText(data.getTitle());
        img.setImageResource(data.getBg());
        // Only the third button shows the measure count badge
        if (position == 2) {
            // For example, a measure count of 0 shows img_chenmai and hides the number, while a
            // count of 3 hides img_chenmai and shows "3".
            if (data.getMeasureNum() == 0) {
                img_chenmai.setVisibility(View.VISIBLE);
                tv_measure.setVisibility(View.GONE);
            } else {
                img_chenmai.setVisibility(View.GONE);
                tv_measure.setVisibility(View.VISIBLE);
            }
            tv_measure.setText(String.valueOf(data.getMeasureNum()));
        } else {
            // Both views are hidden here so a view previously bound at position 2 does not carry
            // its badge into another button.
            tv_measure.setVisibility(View.GONE);
            img_chenmai.setVisibility(View.GONE);
        }


    }
}
