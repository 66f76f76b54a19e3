/*
 * Lists downloadable class items with an optional checkbox driven by show and check flags stored
 * on each ClassDownLoadData. checkAll, checkPosition and showCheck change those flags in the list
 * given to the constructor, then call notifyDataSetChanged. bindData reads the flags back to set
 * the checkbox's visibility and state, alongside the cover, titles and duration.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadData;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class ClassDownLoadAdapter extends RVBaseAdapter<ClassDownLoadData> {

    Context context;
    List<ClassDownLoadData> datas;
    public ClassDownLoadAdapter(Context context, List<ClassDownLoadData> datas) {
        super(context, datas, R.layout.item_class_download);
        this.context=context;
        this.datas=datas;
    }

    public void checkAll(boolean check){
        for (ClassDownLoadData item:datas){
            item.setCheck(check);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles only the item at position and leaves the others alone. A position outside the list
     * changes nothing but still refreshes every row.
     */
    public void checkPosition(int position){
        for (int i = 0; i < datas.size(); i++) {
            if (i==position){
                datas.get(i).setCheck(!datas.get(i).isCheck());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the checkboxes for edit mode without touching the check flags, so selections
     * survive leaving and re-entering that mode.
     */
    public void showCheck(boolean show){
        for (ClassDownLoadData item:datas){
            item.setShow(show);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassDownLoadData data, int position) {
        CheckBox checkBox=holder.getView(R.id.check);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_music=holder.getView(R.id.tv_music);
        ImageView img_bg=holder.getView(R.id.img_bg);
        GlideUtils.loadImg(data.getIntro_image(),img_bg,context);
        tv_title.setText(data.getClass_title());
        // Total seconds are narrowed to int before DateUtils formats them.
        tv_time.setText(DateUtils.getTimeForSecond((int) data.getVideo_total_second()));
        tv_music.setText(data.getClass_vice_title());
        boolean check=data.isCheck();
        boolean show=data.isShow();
        if (show){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state is applied even while the box is GONE, so a later showCheck(true)
        // reveals the stored selection.
        checkBox.setChecked(check);
    }
}
