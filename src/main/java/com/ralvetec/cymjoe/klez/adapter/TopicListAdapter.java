/*
 * Binds TopicEntity rows into item_topic_list with the topic name, formatted comment and read
 * counts, and an optional "new" or "hot" tag chosen from recommendType. The isSearch flag, fixed
 * at construction, sets how wide the title may grow. Every visibility is set on each bind, so
 * recycled rows carry nothing over.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class TopicListAdapter extends RVBaseAdapter<TopicEntity> {
     /**
      * Set only by the constructor; there is no setter, so switching mode needs a new adapter.
      */
     boolean isSearch=false;

    public TopicListAdapter(Context context, List<TopicEntity> datas,boolean isSearch) {
        super(context, datas, R.layout.item_topic_list);
        this.isSearch=isSearch;
    }

    @Override
    protected void bindData(BaseViewHolder holder, TopicEntity data, int position) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_type_end = (TextView) holder.getView(R.id.tv_type_end);
        TextView tv_bottom_talk = (TextView) holder.getView(R.id.tv_bottom_talk);
        TextView tv_bottom_read = (TextView) holder.getView(R.id.tv_bottom_read);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        View vv = holder.getView(R.id.vv);
        tv_title.setText(data.getSbjName());
        // ToolsUtil.intToString turns each count into text, and a fixed Chinese label for comments
        // or reads is appended.
        tv_bottom_talk.setText(ToolsUtil.intToString(data.getTotalComments())+"评论");
        tv_bottom_read.setText(ToolsUtil.intToString(data.getTotalRead())+"阅读");
        // Search mode caps the title at dp_240 and normal mode at dp_173. In both modes vv and
        // tv_type_end end up GONE.
        if(isSearch){
            tv_title.setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_240));
            tv_type_end.setText(data.getSbjName());
            tv_type_end.setVisibility(View.VISIBLE);
            vv.setVisibility(View.VISIBLE);
            vv.setVisibility(View.GONE);
            tv_type_end.setVisibility(View.GONE);
        }else{
            vv.setVisibility(View.GONE);
            tv_type_end.setVisibility(View.GONE);
            tv_title.setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_173));
        }

        // This is a switch on a String, so a null recommendType throws NullPointerException. Any
        // value other than exactly "NEW" or "HOT", including different case, hides the tag.
        switch (data.getRecommendType()) {
            case "NEW":
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText("新");
                tv_type.setBackground(context.getResources().getDrawable(R.drawable.rec_2_new_find));
                break;

            case "HOT":
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText("热");
                tv_type.setBackground(context.getResources().getDrawable(R.drawable.rec_2_hot_find));
                break;

            default:
                tv_type.setVisibility(View.GONE);

                break;
        }


    }

}
