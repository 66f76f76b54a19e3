/*
 * Binds a grid of share-menu entries. Each entry shows its title and an icon, and checked entries
 * use their checked icon when one is supplied.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShareMenuData;

import java.util.List;

public class ShareMenuAdapter extends RVBaseAdapter<ShareMenuData> {
    public ShareMenuAdapter(Context context, List<ShareMenuData> data) {
        super(context, data, R.layout.item_grid_share_menu);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ShareMenuData data, int position) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(data.getTitle());
        if (data.isCheck()){
            // Zero is never a valid resource id, so a checked entry with check_pic 0 falls back to
            // its normal pic.
            if (data.getCheck_pic()==0){
                img.setImageResource(data.getPic());
            }else {
                img.setImageResource(data.getCheck_pic());
            }
        }else {
            img.setImageResource(data.getPic());
        }
    }
}
