/*
 * Same selection-list behaviour as the download adapter, applied to ClassDownLoadNoChongfuData and
 * reusing the item_class_download layout. Edit mode and selection live as show and check flags on
 * each item. The three bulk methods rewrite those flags and call notifyDataSetChanged, and
 * bindData turns them into checkbox visibility and state next to the cover, titles and duration.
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
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadNoChongfuData;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class ClassDownLoadNoChongfuAdapter extends RVBaseAdapter<ClassDownLoadNoChongfuData> {

    Context context;
    List<ClassDownLoadNoChongfuData> datas;
    public ClassDownLoadNoChongfuAdapter(Context context, List<ClassDownLoadNoChongfuData> datas) {
        super(context, datas, R.layout.item_class_download);
        this.context=context;
        this.datas=datas;
    }

    /**
     * Sets every item's check flag to the same value, as a select-all or clear-all for the whole
     * list.
     */
    public void checkAll(boolean check){
        for (ClassDownLoadNoChongfuData item:datas){
            item.setCheck(check);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips only the flag at position, so a second call on the same row undoes the first. An
     * out-of-range position only triggers the refresh.
     */
    public void checkPosition(int position){
        for (int i = 0; i < datas.size(); i++) {
            if (i==position){
                datas.get(i).setCheck(!datas.get(i).isCheck());
            }
        }
        notifyDataSetChanged();
    }

    public void showCheck(boolean show){
        for (ClassDownLoadNoChongfuData item:datas){
            item.setShow(show);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassDownLoadNoChongfuData data, int position) {
        CheckBox checkBox=holder.getView(R.id.check);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_music=holder.getView(R.id.tv_music);
        ImageView img_bg=holder.getView(R.id.img_bg);
        GlideUtils.loadImg(data.getIntro_image(),img_bg,context);
        tv_title.setText(data.getClass_title());
        // The seconds value is cast to int before DateUtils.getTimeForSecond turns it into the
        // duration text.
        tv_time.setText(DateUtils.getTimeForSecond((int) data.getVideo_total_second()));
        tv_music.setText(data.getClass_vice_title());
        boolean check=data.isCheck();
        boolean show=data.isShow();
        // GONE removes the checkbox from layout outside edit mode. The flag is still written
        // below, so a hidden selection stays correct.
        if (show){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(check);
    }
}
