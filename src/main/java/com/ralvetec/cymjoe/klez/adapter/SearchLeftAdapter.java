/*
 * Shows a list in which setCheck marks exactly one row as selected. It rewrites every entity's
 * check flag and redraws the list, and bindData then styles each row from that flag. Rows are
 * inflated from item_search_left and bound through RVBaseAdapter.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchLeftEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.List;

public class SearchLeftAdapter extends RVBaseAdapter<SearchLeftEntity> {
    /**
     * The same list given to the base class, kept here so setCheck can change its flags.
     */
    List<SearchLeftEntity> datas;

    public SearchLeftAdapter(Context context, List<SearchLeftEntity> datas) {
        super(context, datas, R.layout.item_search_left);
        this.datas = datas;
    }

    /**
     * Checks only the entity at position and unchecks all others; an out-of-range position leaves
     * every row unchecked.
     */
    public void setCheck(int position) {
        for (int i = 0; i < datas.size(); i++) {
            LogUtil.d("DKLASKDA", i + "\n" + position);
            if (i == position) {
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        LogUtil.d("KDJASLK", GsonUtils.toJsonString(datas));
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, SearchLeftEntity data, int position) {
        final View view = holder.getView(R.id.view);
        final View vi = holder.getView(R.id.vi);
        final LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        final TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        tv_title.setText(data.getTitle());
        LogUtil.d("DASDSADAS", datas.get(position).isCheck() + "");
        // A checked row gets a white background with view visible; an unchecked row gets color_f4
        // with view INVISIBLE, which keeps its space. vi is shown in both cases.
        if (data.isCheck()) {
            vi.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            vi.setVisibility(View.VISIBLE);
            ll.setBackgroundColor(context.getResources().getColor(R.color.color_f4));
            view.setVisibility(View.INVISIBLE);
        }
    }
}
