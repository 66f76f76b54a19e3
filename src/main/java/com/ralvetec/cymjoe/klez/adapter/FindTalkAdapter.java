/*
 * Binds discussion topics. Each row shows a shortened title and, for NEW or HOT topics, a
 * one-character tag with its own background.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FindTalkEntity;

import java.util.List;

public class FindTalkAdapter extends RVBaseAdapter<FindTalkEntity> {
    public FindTalkAdapter(Context context, List<FindTalkEntity> datas) {
        super(context, datas, R.layout.item_find_talk);
    }

    @Override
    protected void bindData(BaseViewHolder holder, FindTalkEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_type = holder.getView(R.id.tv_type);
        String title = data.getSbjName();
        // Titles longer than 8 characters are cut to their first 7 plus "...", so a 12-character
        // title shows 7 characters and the ellipsis, while one of exactly 8 shows in full.
        // getSbjName() must not be null.
        if (title.length() > 8) {
            tv_title.setText(title.substring(0,7) + "...");
        } else {
            tv_title.setText(title);
        }
        // A switch on a String throws on null, so getRecommendType() must be non-null. Any value
        // other than NEW or HOT hides the tag with GONE.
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
