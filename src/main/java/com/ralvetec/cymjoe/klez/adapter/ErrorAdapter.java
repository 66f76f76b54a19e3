/*
 * Shows a list of plain strings, one per row, by setting each as the text of the row's tv view. No
 * clicks are handled.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;

import java.util.List;

/**
 * 功能描述: 错误列表适配器
 */
public class ErrorAdapter extends RVBaseAdapter<String> {

    public ErrorAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.item_error);
    }


    @Override
    protected void bindData(BaseViewHolder holder, String data, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);


        tv.setText(data);
    }
}
