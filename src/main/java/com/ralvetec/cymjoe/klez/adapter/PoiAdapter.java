/*
 * Lists places (PoiEntity) with a title, an optional subtitle and a marker on the selected entry.
 * Selection is stored on the items themselves, and setCheck enforces that at most one item is
 * selected.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PoiEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

/**
 * 位置列表
 */

public class PoiAdapter extends RVBaseAdapter<PoiEntity> {
    public PoiAdapter(Context context, List<PoiEntity> datas) {
        super(context, datas, R.layout.item_poi);
        this.datas = datas;
        this.context = context;
    }

    List<PoiEntity> datas;
    Context context;

    /**
     * Marks only the item at position as checked and clears every other item, then rebinds all
     * rows. A position outside the list leaves nothing checked.
     */
    public void setCheck(int position){
        for (int i = 0; i < datas.size(); i++) {
            if(i == position){
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * This clears the flags without notifying the adapter, so the rows keep their old marker until
     * the caller refreshes them.
     */
    public void clearAll() {
        for (PoiEntity entity : datas) {
            entity.setCheck(false);
        }
    }

    @Override
    protected void bindData(BaseViewHolder holder, PoiEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        RadioButton rb = holder.getView(R.id.rb);
        String msg = data.getMsg();
        if(ToolsUtil.isEmpty(msg)){
            tv_msg.setVisibility(View.GONE);
        }else{
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(msg);
        }
        tv_title.setText(data.getTitle());
        // The selected state is shown through the radio button's visibility, not its checked
        // state.
        if(data.isCheck()){
            rb.setVisibility(View.VISIBLE);
        }else{
            rb.setVisibility(View.GONE);
        }
    }
}
