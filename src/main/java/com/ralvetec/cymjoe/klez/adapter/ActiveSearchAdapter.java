/*
 * Binds activity entries into search-result rows: a cover image loaded through GlideUtils, a
 * start-to-end date range, the organiser's name and a participant count. It keeps no state or
 * listeners of its own and relies on the context and list held by RVBaseAdapter.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class ActiveSearchAdapter extends RVBaseAdapter<ActiveEntity> {

    public ActiveSearchAdapter(Context context, List<ActiveEntity> datas) {
        super(context, datas, R.layout.item_active_search);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ActiveEntity data, int position) {
        ImageView img_cover = (ImageView) holder.getView(R.id.img_cover);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        GlideUtils.loadImg(data.getCover(), img_cover, context);
        // Both times are formatted by DateUtils and joined with a hyphen, giving a title in the
        // form "start-end".
        tv_title.setText(DateUtils.getDateForLongTime(data.getStartTime()) + "-" + DateUtils.getDateForLongTime(data.getEndTime()));
        // Assumes every entry has user info; a null one makes this line throw.
        tv_name.setText(data.getUserSimpleInfo().getName());
        // The count goes through ToolsUtil.intToString and is followed by a fixed suffix meaning
        // "people taking part".
        tv_msg.setText(ToolsUtil.intToString(data.getCountOfActivityPerson()) + "人参与");
    }
}
