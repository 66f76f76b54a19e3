/*
 * Horizontal category tabs with single selection. setCheck rewrites the checked flag on every
 * entity in the shared list and rebinds all rows, and bindData picks a green or gray pill
 * background and text color from that flag.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;

import java.util.List;

/**
 * 课堂页顶部的横向分类标签：选中的标签绿底白字，其余灰底黑字
 */
public class ClassRoomClassScreenAdapter extends RVBaseAdapter<ExerciseTitleEntity> {
    Context context;
    /**
     * The same list the base adapter binds, so flags set through it show on the next bind.
     */
    List<ExerciseTitleEntity> datas;

    public ClassRoomClassScreenAdapter(Context context, List<ExerciseTitleEntity> datas) {
        super(context, datas, R.layout.item_classroom_class_screen);
        this.context = context;
        this.datas = datas;
    }

    /**
     * 单选：只有 position 选中，越界时全部取消
     */
    public void setCheck(int position) {
        for (int i = 0; i < datas.size(); i++) {
            // Example: position 2 of 5 tabs sets index 2 true and the other four false; -1 clears
            // them all.
            datas.get(i).setChecked(i == position);
        }
        // A full rebind, since any row's style may have changed.
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExerciseTitleEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(data.getName());
        // Both branches set background and color so a recycled view never keeps the previous
        // item's look.
        if (data.isChecked()) {
            tv_title.setBackground(context.getResources().getDrawable(R.drawable.rec_14_green_fill));
            tv_title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tv_title.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_ca));
            tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
        }
    }
}
