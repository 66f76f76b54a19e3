/*
 * Renders a course's parts in item_class_list rows: a title, a message line with duration and
 * progress, and a watch button. The button's background, icon and label depend on whether the part
 * is enabled and locked. setCheck unlocks one part and refreshes, so that row switches from the
 * lock button to the play button on the next bind. Enabled parts show grey duration text, while
 * not-yet-enabled parts replace it with red release text.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;

import java.util.List;

public class ClassListAdapter extends RVBaseAdapter<ClassListEntity> {
    List<ClassListEntity> data;
    Context context;
    public ClassListAdapter(Context context, List<ClassListEntity> datas) {
        super(context, datas, R.layout.item_class_list);
        data=datas;
        this.context=context;
    }
    /**
     * Unlike the detail adapter, this clears only the lock flag and leaves other rows unchanged.
     * The position must be a valid index, or the list lookup throws.
     */
    public void setCheck(int position){
        data.get(position).setLock(false);
        notifyDataSetChanged();
    }
    @Override
    protected void bindData(BaseViewHolder holder, ClassListEntity data, int position) {
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_msg=holder.getView(R.id.tv_msg);
        TextView tv_watch=holder.getView(R.id.tv_watch);
        ImageView img_watch=holder.getView(R.id.img_watch);
        LinearLayout ll_watch=holder.getView(R.id.ll_watch);

        tv_title.setText(data.getName());
        // The media type must be non-null here. "VIDEO" gets a fixed prefix before the time; the
        // time and progress strings are joined with no separator.
        if (data.getMediaType().equals("VIDEO")){
            tv_msg.setText("时长 "+data.getVideoTime()+data.getJindu());
        }else {
            tv_msg.setText(data.getVideoTime()+data.getJindu());
        }
        if (data.getEnable()==1){
            // Enabled parts keep the duration text set above and only recolour it.
            tv_msg.setTextColor(context.getResources().getColor(R.color.color_5f));
            if (data.isLock()){
                ll_watch.setBackground(context.getResources().getDrawable(R.drawable.rec_16_class_lock));
                img_watch.setImageResource(R.mipmap.ic_kecheng_jiesuo);
                tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
                tv_watch.setText(context.getResources().getString(R.string.string_jsuo));
            }else {
                tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
                // Video, audio and any other media type all receive the same watch background,
                // icon and label, so only the lock state changes this button.
                if (data.getMediaType().equals("VIDEO")){
                    ll_watch.setBackground(context.getResources().getDrawable(R.drawable.rec_16_class_watch));
                    img_watch.setImageResource(R.mipmap.ic_kecheng_guankan);
                    tv_watch.setText(context.getResources().getString(R.string.string_bf));
                }else if (data.getMediaType().equals("AUDIO")){
                    ll_watch.setBackground(context.getResources().getDrawable(R.drawable.rec_16_class_watch));
                    img_watch.setImageResource(R.mipmap.ic_kecheng_guankan);
                    tv_watch.setText(context.getResources().getString(R.string.string_bf));
                }else {
                    ll_watch.setBackground(context.getResources().getDrawable(R.drawable.rec_16_class_watch));
                    img_watch.setImageResource(R.mipmap.ic_kecheng_guankan);
                    tv_watch.setText(context.getResources().getString(R.string.string_bf));
                }

            }

        }else {
            // Not-yet-enabled parts overwrite the duration text above. An enableDate of 0 gives
            // the generic label; otherwise getDateForLong2Time output, a space and string_gx are
            // joined.
            if (data.getEnableDate()==0){
                tv_msg.setText(context.getResources().getString(R.string.string_jjgx));
            }else {
                tv_msg.setText(DateUtils.getDateForLong2Time(data.getEnableDate())+" "+context.getResources().getString(R.string.string_gx));
            }
            tv_msg.setTextColor(context.getResources().getColor(R.color.color_gz_red));
            ll_watch.setBackground(context.getResources().getDrawable(R.drawable.rec_16_gray_e5));
            img_watch.setImageResource(R.mipmap.ic_yugao);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
            tv_watch.setText(context.getResources().getString(R.string.string_yg));
        }

    }
}
