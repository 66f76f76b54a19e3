/*
 * Shows TopicTypeEntity categories as a single-choice list. setCheck marks one entry and clears
 * all the others, then redraws. bindData styles the checked entry bold, black on white with its
 * indicator shown, and every other entry grey on a light background with the indicator invisible.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import java.util.List;

public class TopicTypeListAdapter extends RVBaseAdapter<TopicTypeEntity> {

    List<TopicTypeEntity> datas;
    public TopicTypeListAdapter(Context context, List<TopicTypeEntity> datas) {
        super(context, datas, R.layout.item_topic_type);
        this.datas=datas;
    }

    /**
     * A position outside the list (for example -1) clears every entry, leaving nothing selected.
     */
    public void setCheck(int position){
        for (int i=0;i<datas.size();i++){
            if(i==position){
                datas.get(i).setCheck(true);
            }else{
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, TopicTypeEntity data, int position) {
        TextView tv_title= (TextView) holder.getView(R.id.tv_title);
        View view=holder.getView(R.id.view);
        if(data.isCheck()){
            tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
            tv_title.getPaint().setFakeBoldText(true);
            tv_title.setBackgroundColor(context.getResources().getColor(R.color.white));
            view.setVisibility(View.VISIBLE);
        }else{
            tv_title.getPaint().setFakeBoldText(false);
            // INVISIBLE, unlike GONE, keeps the indicator's space in the layout, so row size does
            // not depend on selection.
            view.setVisibility(View.INVISIBLE);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
            tv_title.setBackgroundColor(context.getResources().getColor(R.color.color_f9));
        }
        tv_title.setText(data.getCateName());

    }
}
