/*
 * Binds a single-choice list. setCheck marks exactly the given index as checked and clears the
 * rest, and the checked row gets a tinted background with main_color title text.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShowPopEntity;

import java.util.List;

public class ShowPopAdapter extends RVBaseAdapter<ShowPopEntity> {
    List<ShowPopEntity> datas;

    public ShowPopAdapter(Context context, List<ShowPopEntity> datas) {
        super(context, datas, R.layout.item_show_pop);
        this.datas=datas;
    }

    /**
     * A position outside the list leaves every row unchecked.
     */
    public void setCheck(int position){
        for (int i = 0; i < datas.size(); i++) {
            if (i==position){
                datas.get(i).setCheck(true);
            }else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    protected void bindData(BaseViewHolder holder, ShowPopEntity data, int position) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        CheckBox check = (CheckBox) holder.getView(R.id.check);
        RelativeLayout rl_pop = (RelativeLayout) holder.getView(R.id.rl_pop);
        // Both branches set the background and the text color, so a recycled row never keeps
        // another row's checked styling.
        check.setChecked(data.isCheck());
        tv_title.setText(data.getTitle());
        if (data.isCheck()){

            rl_pop.setBackgroundColor(context.getResources().getColor(R.color.color_f4));
            tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
        }else {
            tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
            rl_pop.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
}
