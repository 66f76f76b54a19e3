/*
 * Shows permission explanation rows, each made of an icon, a title and a message taken from a
 * PermissionEntity.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PermissionEntity;

import java.util.List;

public class PermissionAdapter extends RVBaseAdapter<PermissionEntity> {
    public PermissionAdapter(Context context, List<PermissionEntity> datas) {
        super(context, datas, R.layout.item_permission);
    }

    @Override
    protected void bindData(BaseViewHolder holder, PermissionEntity data, int position) {
        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        tv_msg.setText(data.getMsg());
        tv_title.setText(data.getTitle());
        // getIcon() is a drawable resource id, not a URL.
        img_icon.setImageResource(data.getIcon());
    }
}
