/*
 * Renders a vertical list of sub-category buttons and keeps at most one of them marked checked.
 * setCheck rewrites the check flag on every entry and refreshes the list, and bindData paints each
 * button from that flag. The flags are stored on the entity objects themselves, so any owner of
 * those objects also sees the selection.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;

import java.util.List;

class ExerciseBtnAdapter extends RVBaseAdapter<ExerciseLeftEntity.SubCategoryBean> {
    List<ExerciseLeftEntity.SubCategoryBean> datas;

    public ExerciseBtnAdapter(Context context, List<ExerciseLeftEntity.SubCategoryBean> datas) {
        super(context, datas, R.layout.item_exercise_second);
        this.datas = datas;
    }

    /**
     * Exclusive selection: index p becomes checked and all others unchecked. A p outside 0..size-1
     * unchecks every entry, and the whole list is rebound.
     */
    public void setCheck(int p) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == p) {
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExerciseLeftEntity.SubCategoryBean data, int position) {
        TextView tv_second = holder.getView(R.id.tv_second);
        if (data.isCheck()) {
            tv_second.setBackground(context.getResources().getDrawable(R.drawable.rec_4_green));
            tv_second.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tv_second.setTextColor(context.getResources().getColor(R.color.color_5f));
            tv_second.setBackground(context.getResources().getDrawable(R.drawable.rec_4_e3_stroke));
        }
        tv_second.setText(data.getName());
    }
}
