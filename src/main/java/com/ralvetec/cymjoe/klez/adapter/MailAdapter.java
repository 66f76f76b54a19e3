/*
 * Shows each MailEntity with its name as the title and the name's first character in a second text
 * view. Rows whose entity reports isNoShow() are hidden.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.MailEntity;

import java.util.List;

/**
 * 作用：系统消息/活动
 */
public class MailAdapter extends RVBaseAdapter<MailEntity> {
    public MailAdapter(Context context, List<MailEntity> datas) {
        super(context, datas, R.layout.item_mail);
    }

    @Override
    protected void bindData(BaseViewHolder holder, MailEntity data, int position) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        TextView tv_yq = (TextView) holder.getView(R.id.tv_yq);
        tv_title.setText(data.getName());
        // getName() must be non-null and at least one character long, since substring(0, 1) throws
        // otherwise.
        tv_name.setText(data.getName().substring(0, 1));
        if (data.isNoShow()) {
            // Both branches set visibility because views are recycled. A row hidden for one item
            // would otherwise stay hidden for the next.
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }
}
