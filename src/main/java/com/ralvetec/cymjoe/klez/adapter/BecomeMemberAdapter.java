/*
 * Shows membership products as selectable cards, with one card marked as chosen. setCheck rewrites
 * the check flag on every item of the shared list and redraws all rows; bindData then reads that
 * flag to pick the card outline and to show or hide the tag image.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VipInfoEntity;

import java.text.NumberFormat;
import java.util.List;

public class BecomeMemberAdapter extends RVBaseAdapter<VipInfoEntity.ProductListBean> {
    /**
     * Same list handed to the base adapter, kept here so setCheck changes the very items the
     * adapter draws.
     */
    List<VipInfoEntity.ProductListBean> datas;

    public BecomeMemberAdapter(Context context, List<VipInfoEntity.ProductListBean> datas) {
        super(context, datas, R.layout.item_become_member);
        this.datas = datas;
    }

    @Override
    protected void bindData(BaseViewHolder holder, VipInfoEntity.ProductListBean data, int position) {
        RelativeLayout rl = holder.getView(R.id.rl);
        ImageView img_tag = holder.getView(R.id.img_tag);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_price = holder.getView(R.id.tv_price);

        // Both branches set the background and the tag visibility because a recycled row keeps
        // whatever state its last item left.
        if (data.isCheck()) {
            rl.setBackground(context.getResources().getDrawable(R.drawable.rec_origin_7_stroke));
            img_tag.setVisibility(View.VISIBLE);
        } else {
            img_tag.setVisibility(View.GONE);
            rl.setBackground(context.getResources().getDrawable(R.drawable.rec_white_7_stroke));
        }
        tv_title.setText(data.getProdName());

        // Default-locale formatting with grouping and at most three fraction digits, so 1234.5
        // shows as 1,234.5 in an English locale.
        NumberFormat nf = NumberFormat.getInstance();

        String format = nf.format(data.getProdPrice());

        tv_price.setText(format);
    }

    /**
     * 设置选中的
     *
     * @param position
     */
    public void setCheck(int position) {
        // A position outside 0..size-1 matches no index, so every card ends up unchecked.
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
