/*
 * Makes one TextView tag per keyword for a FlowLayout, inflating flow_search_history_item each
 * time and using parent only for layout params.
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
 * 搜索历史和热门搜索的关键词标签，两处显示方式相同
 */
public class SearchHistoryAdapter extends TagAdapter<String> {

    private Context context;

    public SearchHistoryAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String keyword) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_search_history_item, parent, false);
        // The keyword is shown exactly as given, with no trimming or null handling.
        tv.setText(keyword);
        return tv;
    }
}
