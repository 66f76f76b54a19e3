/*
 * Shows a selectable list of named icons, with each image loaded through GlideUtils and at most
 * one entry highlighted. The item layout is the resource passed as the third constructor argument,
 * so it must contain img_bg, tv_title and ll_bg. setCheck writes the checked flag across all
 * entries and refreshes, and bindData gives the checked entry the rec_green_7_all background and
 * the color_start_walk text colour.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class ExerciseMiddleAdapter extends RVBaseAdapter<ExerciseIconEntity> {
    List<ExerciseIconEntity> datas;
    Context context;
    public ExerciseMiddleAdapter(Context context, List<ExerciseIconEntity> datas, int type) {
        super(context, datas, type);
        this.datas = datas;
        this.context=context;
    }

    /**
     * Marks only index p as checked. Any other value of p clears every entry.
     */
    public void setCheck(int p) {
        for (int i = 0; i < datas.size(); i++) {
            if (i==p){
                datas.get(i).setChecked(true);
            }else {
                datas.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExerciseIconEntity data, int position) {
        ImageView img_bg = holder.getView(R.id.img_bg);
        TextView tv_title = holder.getView(R.id.tv_title);
        LinearLayout ll_bg = holder.getView(R.id.ll_bg);
        tv_title.setText(data.getName());
        // A null image skips loading, and the view is cleared so a recycled row drops its old icon.
        if (data.getImage() != null) {
            GlideUtils.loadImg(data.getImage(), img_bg, context);
        } else {
            img_bg.setImageDrawable(null);
        }
        // The unchecked branch removes the background entirely, so a recycled row that was
        // highlighted does not keep its old background.
        if (data.isChecked()){
            ll_bg.setBackground(context.getResources().getDrawable(R.drawable.rec_green_7_all));
            tv_title.setTextColor(context.getResources().getColor(R.color.color_start_walk));
        }else {
            ll_bg.setBackground(null);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
        }
    }
}
