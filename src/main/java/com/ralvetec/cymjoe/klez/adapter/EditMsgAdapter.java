/*
 * Lists article entries as left-aligned text rows, with a divider below every row except the last.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;

import java.util.List;

public class EditMsgAdapter extends RVBaseAdapter<ArticlesEntity> {


    List<ArticlesEntity> datas;

    public EditMsgAdapter(Context context, List<ArticlesEntity> datas) {
        super(context, datas, R.layout.item_edit_msg);
        this.datas = datas;

    }

    @Override
    protected void bindData(BaseViewHolder holder, ArticlesEntity data, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv_title);
        View view = holder.getView(R.id.view);

        // Tests for the last row. With 3 items, position 2 gives 3 == 3 and hides the divider,
        // while earlier rows show it. Visibility is set both ways because views are recycled.
        if (datas.size() == position + 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }



        tv.setText(data.getContent());
        tv.setGravity(Gravity.START);




    }


}
