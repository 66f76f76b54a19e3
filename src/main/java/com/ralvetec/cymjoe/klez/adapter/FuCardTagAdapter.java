/*
 * Turns a list of words into tags for a FlowLayout; every getView inflates a new TextView and
 * fills it from the word.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 福卡上的宜/忌标签，每个词一个标签。同一个适配器可以同时给两个流式布局用。
 */
public class FuCardTagAdapter extends TagAdapter<String> {

    private Context context;

    public FuCardTagAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String word) {
        // 布局根节点必须是 TextView；传入 parent 只取布局参数，由 FlowLayout 自己添加
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_fu_card_item, parent, false);
        // A null word gives an empty tag, and surrounding spaces are removed, e.g. " travel "
        // becomes "travel".
        tv.setText(word == null ? "" : word.trim());
        return tv;
    }
}
