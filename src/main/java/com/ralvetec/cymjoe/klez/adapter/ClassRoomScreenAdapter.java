/*
 * Horizontal category strip with single selection. setCheck rewrites the checked flag on every
 * entity in the shared list and rebinds all rows. bindData shows the selected entry in the main
 * color and bold with its indicator visible, and the others in gray with the indicator hidden.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;

import java.util.List;

/**
 * 圈子页顶部的横向分类条：选中的分类文字加粗变主色，下面显示指示条
 */
public class ClassRoomScreenAdapter extends RVBaseAdapter<ExerciseTitleEntity> {
    Context context;
    /**
     * The same list the base adapter binds, so flags set through it show on the next bind.
     */
    List<ExerciseTitleEntity> datas;

    public ClassRoomScreenAdapter(Context context, List<ExerciseTitleEntity> datas) {
        super(context, datas, R.layout.item_classroom_screen);
        this.context = context;
        this.datas = datas;
    }

    /**
     * 单选：只有 position 选中，越界时全部取消
     */
    public void setCheck(int position) {
        for (int i = 0; i < datas.size(); i++) {
            // Example: position 1 of 4 sets only index 1 true; an index past the end leaves none
            // selected.
            datas.get(i).setChecked(i == position);
        }
        // A full rebind, since any row's style may have changed.
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExerciseTitleEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        View view_line = holder.getView(R.id.view_line);
        tv_title.setText(data.getName());
        // 两个分支都要设置，复用的行才不会留着上一项的样式
        if (data.isChecked()) {
            tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
            tv_title.getPaint().setFakeBoldText(true);
            view_line.setVisibility(View.VISIBLE);
        } else {
            tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
            tv_title.getPaint().setFakeBoldText(false);
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            view_line.setVisibility(View.INVISIBLE);
        }
        // Fake bold is a paint flag and does not request a redraw itself, so the view is
        // invalidated to show the change.
        tv_title.invalidate();
    }
}
