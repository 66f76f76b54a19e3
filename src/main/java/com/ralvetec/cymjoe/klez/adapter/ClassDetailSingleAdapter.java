/*
 * Shows a course's parts as selectable rows and keeps the selection as a check flag on each
 * ClassListEntity of the list given to the constructor. setCheck marks one position and clears the
 * rest, and clearAll clears every flag. Both then call notifyDataSetChanged, so bindData redraws
 * every row from those flags. bindData first splits enabled parts (lock, selected or play
 * overlays) from not-yet-enabled parts (a release label over the cover).
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class ClassDetailSingleAdapter extends RVBaseAdapter<ClassListEntity> {
    Context context;
    /**
     * setCheck and clearAll change elements of this list in place and rely on notifyDataSetChanged
     * for the rows to pick up the new flags.
     */
    List<ClassListEntity> data;

    public ClassDetailSingleAdapter(Context context, List<ClassListEntity> datas) {
        super(context, datas, R.layout.item_class_detail_single);
        this.context=context;
        data=datas;
    }

    /**
     * Single selection: the loop visits every item, so at most one ends checked. A position
     * outside the list, such as -1, clears all flags, the same as clearAll.
     */
    public void setCheck(int position){
        for (int i = 0; i < data.size(); i++) {
            if (i==position){
                data.get(i).setCheck(true);
            }else {
                data.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    public void clearAll(){
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassListEntity data, int position) {
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_lock=holder.getView(R.id.tv_lock);
        ImageView img_lock=holder.getView(R.id.img_lock);
        ImageView img_play=holder.getView(R.id.img_play);
        ImageView img_bg=holder.getView(R.id.img_bg);
        LinearLayout ll_lock=holder.getView(R.id.ll_lock);
        LinearLayout ll_play=holder.getView(R.id.ll_play);
        tv_title.setText(data.getName());
        // Only enable == 1 counts as enabled; any other value takes the release-label branch
        // below.
        if (data.getEnable()==1){
            GlideUtils.loadImg(data.getCover(),img_bg,context);
            img_lock.setImageResource(R.mipmap.ic_kecheng_jiesuo);
            tv_lock.setText(context.getResources().getString(R.string.string_djjs));
            // A locked part shows the lock overlay and hides the play overlay, whatever its check
            // flag.
            if (data.isLock()){
                ll_lock.setVisibility(View.VISIBLE);
                ll_play.setVisibility(View.GONE);
                tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
            }else {
                tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
                ll_lock.setVisibility(View.GONE);
                if (data.isCheck()){
                    tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
                    ll_play.setVisibility(View.GONE);
                }else {
                    tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
                    // The media type is dereferenced here, so an enabled, unlocked, unchecked part
                    // needs a non-null value. Only "VIDEO" gets the play overlay.
                    if (data.getMediaType().equals("VIDEO")){
                        img_play.setImageResource(R.mipmap.play);
                        ll_play.setVisibility(View.VISIBLE);
                    }else {
                        ll_play.setVisibility(View.GONE);
                    }
                }
            }
        }else {
            ll_play.setVisibility(View.GONE);
            ll_lock.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(data.getCover(),img_bg,context);
            img_lock.setImageResource(R.mipmap.ic_yugao);
            tv_lock.setText(context.getResources().getString(R.string.string_jjgx));
            // An enableDate of 0 keeps the generic label set above. Any other value is formatted
            // by getDateForLong4Time and followed by string_gx.
            if (data.getEnableDate()==0){
                tv_lock.setText(context.getResources().getString(R.string.string_jjgx));
            }else {
                tv_lock.setText(DateUtils.getDateForLong4Time(data.getEnableDate())+context.getResources().getString(R.string.string_gx));
            }
        }
        // This last write decides the title colour: checked rows get main_color and all others
        // text_black, including the locked and not-yet-enabled rows coloured earlier.
        if (data.isCheck()){
            tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
        }else {
            tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
        }
    }
}
