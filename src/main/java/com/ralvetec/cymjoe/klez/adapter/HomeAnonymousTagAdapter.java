/*
 * Builds one tag per TopicEntity. A topic with a name is shown as a hashtag in white text on a
 * rounded background taken from bgColor. An entity without a name is treated as the trailing
 * "more" item and shows its summary in gray.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 匿名首页的话题标签：话题显示为 #名称#，底色取话题的 bgColor；
 * 页面在最后追加的“更多”项没有话题名，显示它的 summary。
 */
public class HomeAnonymousTagAdapter extends TagAdapter<TopicEntity> {

    private Context context;

    public HomeAnonymousTagAdapter(Context context, List<TopicEntity> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, TopicEntity entity) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_home_anonymous_item, parent, false);
        // An empty sbjName is what marks the "more" item.
        if (ToolsUtil.isEmpty(entity.getSbjName())) {
            // “更多”
            tv.setText(entity.getSummary());
            tv.setTextColor(context.getResources().getColor(R.color.color_a0));
        } else {
            // Example: the name "run" is shown as "#run#".
            tv.setText("#" + entity.getSbjName() + "#");
            tv.setTextColor(context.getResources().getColor(R.color.white));
            String bgColor = entity.getBgColor();
            if (!ToolsUtil.isEmpty(bgColor)) {
                try {
                    // Each tag gets its own drawable, so changing one tag's color cannot affect
                    // another; the corner radius comes from dp_14.
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.dp_14));
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException for anything it cannot parse.
                    bg.setColor(Color.parseColor(bgColor));
                    tv.setBackground(bg);
                } catch (IllegalArgumentException e) {
                    // 颜色格式不对时保留布局里的底色
                    e.printStackTrace();
                }
            }
        }
        return tv;
    }
}
