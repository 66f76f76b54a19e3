/*
 * Shows a strip of avatar choices with a check mark on the selected one. setCheck marks the entry
 * at the given index, clears every other entry and redraws the list. bindData then shows or hides
 * each row's mark from that entry's flag.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousHeadEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class AnonymousHeadAdapter extends RVBaseAdapter<AnonymousHeadEntity> {

    /**
     * The same list reference given to the superclass, so setCheck changes the entries the base
     * adapter binds.
     */
    List<AnonymousHeadEntity> datas;

    public AnonymousHeadAdapter(Context context, List<AnonymousHeadEntity> datas) {
        super(context, datas, R.layout.item_head_anonymous);
        this.datas = datas;
    }

    /**
     * Leaves at most one entry marked. An out-of-range index clears every mark; for example, -1 on
     * a three-item list leaves none selected.
     */
    public void setCheck(int pos) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == pos) {
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, AnonymousHeadEntity data, int position) {
        ImageView img_head = (ImageView) holder.getView(R.id.img_head);
        ImageView img_check = (ImageView) holder.getView(R.id.img_check);
        GlideUtils.loadCircle(data.getUrl(), img_head, context);
        if (data.isCheck()) {
            img_check.setVisibility(View.VISIBLE);
        } else {
            img_check.setVisibility(View.GONE);
        }
    }
}
