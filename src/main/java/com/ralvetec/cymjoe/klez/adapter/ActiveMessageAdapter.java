/*
 * Binds activity message entries to list rows, one MessageDetailEntity per row, with the same
 * checked and show-checkbox flags as the activity list. checkAll, checkPosition and showCheck
 * change those flags on the constructor's list and call notifyDataSetChanged, so bindData redraws
 * each row from them. bindData fills the cover, bold title, message time and text, and shows
 * tv_num unless status is 0. It then sets a status label, either from the status code for cycle
 * entries or by comparing the current time with the start, end and sign-up end times.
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
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class ActiveMessageAdapter extends RVBaseAdapter<MessageDetailEntity> {
    /**
     * The constructor's list; the check and show methods change flags on its elements in place.
     */
    List<MessageDetailEntity> datas;

    public ActiveMessageAdapter(Context context, List<MessageDetailEntity> datas) {
        super(context, datas, R.layout.item_message_active_system);
        this.datas=datas;
    }


    public void checkAll(boolean isCheck) {
        for (MessageDetailEntity data : datas) {
            data.setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the matching index is toggled, so an out-of-range position leaves every flag unchanged
     * but still rebinds all rows.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                datas.get(i).setCheck(!datas.get(i).isCheck());
            }
        }
        notifyDataSetChanged();
    }

    public void showCheck(boolean isShow) {
        for (MessageDetailEntity data : datas) {
            data.setShow(isShow);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageDetailEntity entity, int position) {
        CheckBox check=holder.getView(R.id.check);
        ImageView img_active=holder.getView(R.id.img_active);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_msg=holder.getView(R.id.tv_msg);
        TextView tv_num=holder.getView(R.id.tv_num);
        TextView tv_bmz=holder.getView(R.id.tv_bmz);
        TextView tv_bottom_type=holder.getView(R.id.tv_status);
        GlideUtils.loadImg(entity.getCover(),img_active,context);
        tv_title.setText(entity.getActivityName());
        //设置加粗
        tv_title.getPaint().setFakeBoldText(true);
        tv_time.setText(DateUtils.getTimeForTalk(entity.getCreateDate()));
        tv_msg.setText(entity.getMessageContent());
        check.setChecked(entity.isCheck());
        if(entity.isShow()){
            check.setVisibility(View.VISIBLE);
        }else {
            check.setVisibility(View.GONE);
        }
        // tv_num is hidden only for status 0; the same status value drives the cycle switch below.
        int status = entity.getStatus();
        if(status==0){
            tv_num.setVisibility(View.GONE);
        }else{
            tv_num.setVisibility(View.VISIBLE);
        }


        // Cycle entries map status 0..3 to string_wks, string_jxz, string_yjs and string_yqx;
        // other values set nothing here, so the view keeps whatever an earlier bind gave it.
        if (entity.isAsCycle()) {
            switch (entity.getStatus()){
                case 0:
                    tv_bottom_type.setText(context.getString(R.string.string_wks));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                    break;
                case 1:
                    tv_bottom_type.setText(context.getString(R.string.string_jxz));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_zzjx));
                    break;
                case 2:
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                    tv_bottom_type.setText(context.getString(R.string.string_yjs));
                    break;
                case 3:
                    tv_bottom_type.setText(context.getString(R.string.string_yqx));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                    break;
            }
        } else {
            long now = System.currentTimeMillis();
            long startTime = entity.getStartTime();
            long endTime = entity.getEndTime();
            long signUpEndTime = entity.getSignUpEndTime();
            // A positive endTime gives a full start-to-end range; zero or negative means only the
            // start time counts.
            if (endTime > 0) {
                // Running means start inclusive, end exclusive, e.g. now equal to endTime already
                // counts as past the end.
                if (now >= startTime && now < endTime) {
                    tv_bottom_type.setText(context.getString(R.string.string_jxz));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_zzjx));
                } else if (now >= endTime) {
                    // A start after the end shows string_yqx instead of string_yjs, e.g. startTime
                    // 500, endTime 300, now 400: the running test fails because now < startTime,
                    // and now >= endTime holds, so string_yqx is chosen.
                    if (startTime > endTime) {
                        tv_bottom_type.setText(context.getString(R.string.string_yqx));
                    } else {
                        tv_bottom_type.setText(context.getString(R.string.string_yjs));
                    }
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                } else if (now < signUpEndTime) {
                    tv_bottom_type.setText(context.getString(R.string.string_wks));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                } else {
                    tv_bottom_type.setText(context.getString(R.string.string_wks));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                }
            } else {
                // With no end, any time from startTime on counts as running; before it the label
                // is string_wks whatever signUpEndTime is.
                if (now >= startTime) {
                    tv_bottom_type.setText(context.getString(R.string.string_jxz));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_zzjx));
                } else {
                    if (now < signUpEndTime) {
                        tv_bottom_type.setText(context.getString(R.string.string_wks));
                        tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                    } else {
                        tv_bottom_type.setText(context.getString(R.string.string_wks));
                        tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                    }
                }
            }

            // This block reads back the label set above, so it must stay after the time checks;
            // tv_bmz gets the sign-up text and colour but is set to GONE in every branch.
            if (now < signUpEndTime) {
                String trim = tv_bottom_type.getText().toString().trim();
                if (trim.equals(context.getString(R.string.string_yqx))||trim.equals(context.getString(R.string.string_yjs))){
                    tv_bmz.setVisibility(View.GONE);
                    tv_bmz.setText("报名截止");
                    tv_bmz.setTextColor(context.getResources().getColor(R.color.color_a0));
                }else {
                    tv_bmz.setText("正在报名");
                    tv_bmz.setTextColor(context.getResources().getColor(R.color.main_color));
                    tv_bmz.setVisibility(View.GONE);
                }
            } else {
                tv_bmz.setText("报名截止");
                tv_bmz.setTextColor(context.getResources().getColor(R.color.color_a0));
                tv_bmz.setVisibility(View.GONE);
            }
        }
    }
}
