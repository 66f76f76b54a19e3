/*
 * Binds activity entries to list rows, one ActiveEntity per row, and keeps two flags on each
 * entry: whether it is checked and whether its checkbox is shown. checkAll, checkPosition and
 * showCheck change those flags on the list passed to the constructor and then call
 * notifyDataSetChanged, so bindData redraws each row from the flags. bindData fills the cover,
 * type badge, participant count, dates, price and address. It then picks a status label, from the
 * entity's status code for cycle entries or from its timestamps through ToolsUtil.setActiveStatus
 * otherwise, and prefixes the title with a coloured sign-up state.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class ActiveAdapter extends RVBaseAdapter<ActiveEntity> {
    /**
     * The list given to the constructor; the check and show methods change flags on its elements
     * in place and never add or remove entries.
     */
    List<ActiveEntity> entities;
    Context context;
    public ActiveAdapter(Context context, List<ActiveEntity> entities) {
        super(context, entities, R.layout.item_active_collection);
        this.entities = entities;
        this.context = context;
    }

    public void checkAll(boolean isCheck) {
        for (ActiveEntity entity : entities) {
            entity.setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the entry at position is toggled, so a negative or too-large position changes no flag,
     * yet every row is still rebound.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < entities.size(); i++) {
            if (i == position) {
                entities.get(i).setCheck(!entities.get(i).isCheck());
            }
        }
        notifyDataSetChanged();
    }

    public void showCheck(boolean isShow) {
        for (ActiveEntity entity : entities) {
            entity.setShow(isShow);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ActiveEntity entity, int position) {
        ImageView img_active_icon = holder.getView(R.id.img_active_icon);
        TextView tv_location=holder.getView(R.id.tv_location);
        TextView tv_bottom_type=holder.getView(R.id.tv_bottom_type);
        TextView tv_type=holder.getView(R.id.tv_type);
        TextView tv_active_msg=holder.getView(R.id.tv_active_msg);
        TextView tv_active_address=holder.getView(R.id.tv_active_address);
        TextView tv_active_time=holder.getView(R.id.tv_active_time);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_bmz=holder.getView(R.id.tv_bmz);
        LinearLayout ll_location=holder.getView(R.id.ll_location);
        LinearLayout ll_gf=holder.getView(R.id.ll_gf);
        LinearLayout ll_type=holder.getView(R.id.ll_type);
        TextView tv_person_num=holder.getView(R.id.tv_person_num);
        CheckBox check=holder.getView(R.id.check);
        GlideUtils.loadImg(entity.getCover(),img_active_icon,context);
        // Online entries get the blue badge and 线上, offline ones the other badge and 线下; both
        // branches set the background, so a rebind never keeps the badge of the entry shown there
        // before.
        if (entity.isOnline()){
            ll_type.setBackground(context.getResources().getDrawable(R.drawable.rec_2_blue));
            tv_type.setText("线上");
        }else{
            ll_type.setBackground(context.getResources().getDrawable(R.drawable.rec_2_hot_find));
            tv_type.setText("线下");
        }
        // The count followed by 人参与, e.g. 12 gives 12人参与.
        tv_person_num.setText(entity.getCountOfActivityPerson()+"人参与");
        long startTime = entity.getStartTime();
        long endTime = entity.getEndTime();
        long signUpEndTime = entity.getSignUpEndTime();
        tv_active_msg.setText(entity.getName());

        // Both this flag and the official flag below set visibility in each branch, since the same
        // views may have shown another entry before.
        if (entity.isShow()){
            check.setVisibility(View.VISIBLE);
        }else{
            check.setVisibility(View.GONE);
        }

        if(entity.isOfficial()){
            ll_gf.setVisibility(View.VISIBLE);
        }else {
            ll_gf.setVisibility(View.GONE);
        }


        // setChecked runs on every bind, even when the box is hidden, so the box always matches
        // the entity's flag once it is shown.
        check.setChecked(entity.isCheck());

        String timeForLongTime = DateUtils.getDateForLongTime(startTime);
        // An endTime of 0 shows the start date alone; otherwise the text is start - end, each
        // formatted by DateUtils.getDateForLongTime.
        if(endTime==0){
            tv_active_time.setText(timeForLongTime);
        }else {
            String timeForLongTime1 = DateUtils.getDateForLongTime(endTime);
            tv_active_time.setText(timeForLongTime+" - "+timeForLongTime1);
        }
        ActiveEntity.NotOnlineActivityInfoVOBean notOnlineActivityInfoVO = entity.getNotOnlineActivityInfoVO();
        // Price and address apply only to offline entries that carry offline info; every other
        // case clears the price, distance and address and hides the location row, so no text from
        // an earlier bind remains.
        if(!entity.isOnline()){//线下
            if (notOnlineActivityInfoVO != null) {
                // A zero price shows string_mf instead of an amount, and e.g. a price of 30 shows
                // ￥30元; both use color_price, which status 2 or 3 below may override with
                // color_5f.
                if(notOnlineActivityInfoVO.getPrice()!=0){
                    tv_price.setText("￥"+notOnlineActivityInfoVO.getPrice()+"元");
                    tv_price.setTextColor(context.getResources().getColor(R.color.color_price));
                }else {
                    tv_price.setText(context.getResources().getString(R.string.string_mf));
                    tv_price.setTextColor(context.getResources().getColor(R.color.color_price));
                }

                ActiveEntity.NotOnlineActivityInfoVOBean.ActivityAddressBean activityAddress = notOnlineActivityInfoVO.getActivityAddress();
                if(activityAddress==null){
                    tv_location.setText("");
                    tv_active_address.setText("");
                    ll_location.setVisibility(View.GONE);
                }else {
                    // The location row shows only for a non-empty address, with the distance from
                    // entity.getMeter() formatted by ToolsUtil.toMeter.
                    if(ToolsUtil.isEmpty(activityAddress.getAddress())){
                        ll_location.setVisibility(View.GONE);
                        tv_location.setText("");
                        tv_active_address.setText("");
                    }else {
                        ll_location.setVisibility(View.VISIBLE);
                        tv_active_address.setText(activityAddress.getAddress());
                        tv_location.setText(ToolsUtil.toMeter(entity.getMeter()));
                    }
                }

            }else{
                tv_price.setText("");
                tv_location.setText("");
                tv_active_address.setText("");
                ll_location.setVisibility(View.GONE);
            }
        }else {
            tv_price.setText("");
            tv_location.setText("");
            tv_active_address.setText("");
            ll_location.setVisibility(View.GONE);
        }

        // Cycle entries take their label straight from status: 0 string_wks, 1 string_jxz, 2
        // string_yjs, 3 string_yqx; any other value leaves tv_bottom_type as an earlier bind left
        // it, and the title keeps the plain name.
        if (entity.isAsCycle()) {
            int status = entity.getStatus();
            switch (status){
                case 0:
                    tv_bottom_type.setText(context.getString(R.string.string_wks));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_bmz));
                    break;
                case 1:
                    tv_bottom_type.setText(context.getString(R.string.string_jxz));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_zzjx));
                    break;
                case 2:
                    tv_price.setTextColor(context.getResources().getColor(R.color.color_5f));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                    tv_bottom_type.setText(context.getString(R.string.string_yjs));
                    break;
                case 3:
                    tv_bottom_type.setText(context.getString(R.string.string_yqx));
                    // For status 3 the time text becomes the start date alone followed by
                    // string_yqx in full-width brackets, replacing any range set above.
                    tv_active_time.setText(timeForLongTime+"（" + context.getString(R.string.string_yqx) + "）");
                    tv_price.setTextColor(context.getResources().getColor(R.color.color_5f));
                    tv_bottom_type.setBackgroundColor(context.getResources().getColor(R.color.color_yjs));
                    break;
            }
        } else {
            // Non-cycle entries get their label, time, price and tv_bmz from the timestamps in
            // ToolsUtil.setActiveStatus; this call must come before the check below, which reads
            // back the label it wrote.
            ToolsUtil.setActiveStatus(context ,tv_bottom_type, tv_active_time, tv_price, tv_bmz, startTime, endTime, signUpEndTime);
            tv_bmz.setVisibility(View.GONE);
            long now = System.currentTimeMillis();
            long signUpStartTime = entity.getSignUpStartTime();
            // The sign-up window includes signUpStartTime and excludes signUpEndTime; inside it, a
            // label of string_yqx or string_yjs still marks sign-up as closed.
            if (now < signUpEndTime && now >= signUpStartTime) {
                String trim = tv_bottom_type.getText().toString().trim();
                if (trim.equals(context.getString(R.string.string_yqx))||trim.equals(context.getString(R.string.string_yjs))){
                    String s="报名截止 | "+entity.getName();
                    // 设置颜色
                    SpannableStringBuilder style=new SpannableStringBuilder(s);
                    // The span 0..7 covers 报名截止 plus the space, bar and space (4 + 3 characters),
                    // so only the prefix is coloured; the other prefixes use 6 for 报名中 and 8 for
                    // 报名未开始 the same way.
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_a0)),0,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_active_msg.setText(style);
                }else {
                    String s="报名中 | "+entity.getName();
                    // 设置颜色
                    SpannableStringBuilder style=new SpannableStringBuilder(s);
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)),0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_active_msg.setText(style);
                }
            } else {
                // When now equals signUpEndTime exactly, neither branch runs and the title keeps
                // the plain name set earlier, e.g. with signUpStartTime 100, signUpEndTime 200 and
                // now 200.
                if (now > signUpEndTime){
                    String s="报名截止 | "+entity.getName();
                    // 设置颜色
                    SpannableStringBuilder style=new SpannableStringBuilder(s);
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_a0)),0,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_active_msg.setText(style);
                }else if (now < signUpStartTime){
                    String s="报名未开始 | "+entity.getName();
                    // 设置颜色
                    SpannableStringBuilder style=new SpannableStringBuilder(s);
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)),0,8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_active_msg.setText(style);
                }
            }
        }
    }
}
