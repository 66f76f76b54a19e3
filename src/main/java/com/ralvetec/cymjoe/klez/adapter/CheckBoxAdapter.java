/*
 * Shows a list of checkbox options and writes each tick straight back into its item, so the list
 * passed in always holds the current choices.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;

import java.util.List;

public class CheckBoxAdapter extends RVBaseAdapter<CheckBoxEntity> {
    Context context;
    List<CheckBoxEntity> datas;

    public CheckBoxAdapter(Context context, List<CheckBoxEntity> datas) {
        super(context, datas,R.layout.item_fk);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CheckBoxEntity data, int position) {
        RelativeLayout view = holder.getView(R.id.rl_check);
        CheckBox check = holder.getView(R.id.check);
        // The two leading spaces put a gap between the box and the title text.
        check.setText("  "+data.getTitle());
        // drop the listener of a recycled row so it does not update the previous item
        check.setOnCheckedChangeListener(null);
        check.setChecked(data.isCheck()?true:false);
        // The new listener captures this row's item, so later taps update only that item.
        check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            data.setCheck(isChecked);
        });

    }
}
