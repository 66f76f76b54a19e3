/*
 * Binds HeadEntity items into item_head_img rows and draws a green-stroked border behind whichever
 * item is checked. setCheck walks the same list the base adapter displays. It marks only the given
 * index as checked and clears every other item, then requests a full redraw so bindData repaints
 * every row's border.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HeadEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class HeadAdapter extends RVBaseAdapter<HeadEntity> {
    /**
     * Holds the same list reference passed to the base class, so changes made by setCheck are what
     * bindData reads.
     */
    List<HeadEntity> datas;

    public HeadAdapter(Context context, List<HeadEntity> datas) {
        super(context, datas, R.layout.item_head_img);
        this.datas = datas;
    }

    @Override
    protected void bindData(BaseViewHolder holder, HeadEntity data, int position) {
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        ImageView img = (ImageView) holder.getView(R.id.img);
        TextView tv_bottom_title = (TextView) holder.getView(R.id.tv_bottom_title);
        if (data.isCheck()) {
            ll.setBackground(context.getResources().getDrawable(R.drawable.rec_4_green_stroke));
        } else {
            // The background is cleared explicitly so an unchecked item never keeps a border set
            // by an earlier bind of the same view.
            ll.setBackground(null);
        }
        // The first item uses a local drawable, the others load from a URL
        if (position == 0) {
            img.setImageResource(data.getPic());
        } else {
            GlideUtils.loadImg(data.getImgUrl(), img, context);
        }
        tv_bottom_title.setText(data.getTitle());
    }

    /**
     * Passing an index outside the list, such as -1, leaves every item unchecked.
     */
    public void setCheck(int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }
}
