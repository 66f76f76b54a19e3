/*
 * Shows a list of ColorEntity swatches, filling one drawable per row with the entity's color
 * string and showing a check mark on rows whose check flag is set. setCheck rewrites every flag so
 * that at most one row is checked, then redraws the whole list.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ColorEntity;

import java.util.List;

public class ColorAdapter extends RVBaseAdapter<ColorEntity> {
    /**
     * This is the same list instance given to the base class, so flags changed through it are what
     * bindData reads.
     */
    List<ColorEntity> datas;
    public ColorAdapter(Context context, List<ColorEntity> datas) {
        super(context, datas, R.layout.item_color_check);
        this.datas = datas;
    }

    /**
     * A position outside 0..size-1 clears every flag. For example, -1 leaves no row checked.
     */
    public void setCheck(int position){
        for (int i = 0; i < datas.size(); i++) {
            if (i==position){
                datas.get(i).setCheck(true);
            }else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ColorEntity data, int position) {
        View view = holder.getView(R.id.view);
        ImageView img_check = (ImageView) holder.getView(R.id.img_check);
        // mutate() gives this row its own drawable state. Without it, setColor would change the
        // shared resource state and recolor other views loaded from the same drawable.
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.oval_a0).mutate();
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything it cannot parse.
        int swatchColor = Color.parseColor(data.getColor());
        drawable.setColor(swatchColor);
        view.setBackground(drawable);
        if (data.isCheck()){
            img_check.setVisibility(View.VISIBLE);
        }else {
            img_check.setVisibility(View.GONE);
        }
    }
}
