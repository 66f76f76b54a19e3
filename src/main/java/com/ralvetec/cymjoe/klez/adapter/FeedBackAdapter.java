/*
 * Lists feedback types as rows with a check box. setCheck keeps a single type checked and
 * refreshes, and bindData copies that flag into the box and draws a separator under every row
 * except the last.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FeedBackEntity;

import java.util.List;

public class FeedBackAdapter extends RVBaseAdapter<FeedBackEntity> {
    List<FeedBackEntity> datas;
    public FeedBackAdapter(Context context, List<FeedBackEntity> datas) {
        super(context, datas, R.layout.item_feed_back);
        this.datas=datas;
    }

    public void setCheck(int p) {
        for (int i = 0; i < datas.size(); i++) {
            if (i==p){
                datas.get(i).setCheck(true);
            }else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    protected void bindData(BaseViewHolder holder, FeedBackEntity data, int position) {
        LinearLayout ll = holder.getView(R.id.ll);
        TextView tv = holder.getView(R.id.tv);
        CheckBox check = holder.getView(R.id.check);
        View view = holder.getView(R.id.view);
        // Last-row test: with 3 items, position 2 satisfies size == position + 1, so its separator
        // is hidden as INVISIBLE and still keeps its space.
        if (datas.size()==position+1){
            view.setVisibility(View.INVISIBLE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
        // The box is set from the model on every bind, so a recycled row never shows a stale tick.
        check.setChecked(data.isCheck());
        tv.setText(data.getTypeContent());
    }
}
