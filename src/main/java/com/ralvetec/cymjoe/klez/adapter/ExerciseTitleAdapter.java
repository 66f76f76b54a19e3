/*
 * Shows a row of category titles with exclusive selection. setCheck stores the checked flag on
 * every entry and refreshes, and bindData only swaps the text colour: color_start_walk for the
 * checked title and color_5f for the others.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;

import java.util.List;

public class ExerciseTitleAdapter extends RVBaseAdapter<ExerciseTitleEntity> {

    List<ExerciseTitleEntity> datas;
    Context context;

    public ExerciseTitleAdapter(Context context, List<ExerciseTitleEntity> datas) {
        super(context, datas, R.layout.item_title_exercise);
        this.datas = datas;
        this.context=context;
    }

    /**
     * Exactly one title ends up checked when p is in range, and none when p is out of range. The
     * whole list is rebound, not just the two rows that changed.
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
    protected void bindData(BaseViewHolder holder, ExerciseTitleEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(data.getName());
        if (data.isChecked()){
            tv_title.setTextColor(context.getResources().getColor(R.color.color_start_walk));
        }else {
            tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
        }
    }
}
