/*
 * Supplies tag views for a zhy FlowLayout from a list of topics. TagAdapter asks getView for each
 * position, and each call inflates a new TextView that shows the topic name between hash marks in
 * a fixed color from resources.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class RecommendAnonymousAdapter extends TagAdapter<TopicEntity> {

    /**
     * Kept for inflation and resource lookup, since TagAdapter only receives the data list.
     */
    private Context context;

    public RecommendAnonymousAdapter(Context context, List<TopicEntity> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, TopicEntity entity) {
        // With attachToRoot false, parent supplies layout params without the view being added, so
        // adding it is left to the caller.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_recommend_anonymous_item, parent, false);
        tv.setText("#" + entity.getSbjName() + "#");
        tv.setTextColor(context.getResources().getColor(R.color.color_a0));
        return tv;
    }

    /**
     * Both selection callbacks only delegate to TagAdapter and change nothing in the tag view
     * here.
     */
    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
    }
}
