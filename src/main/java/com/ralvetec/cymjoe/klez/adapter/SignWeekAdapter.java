/*
 * Binds a weekly sign-in strip. Each day's styling depends on whether that day is signed and, for
 * unsigned days, on whether the previous day is signed and whether the day is today. bindData
 * reads the previous day from the adapter's own list, so the list must be in day order. After
 * styling, the type decides whether the day label or the gift icon is visible.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;

import java.util.List;

public class SignWeekAdapter extends RVBaseAdapter<SignWeekEntity> {
    List<SignWeekEntity> datas;

    public SignWeekAdapter(Context context, List<SignWeekEntity> datas) {
        super(context, datas, R.layout.item_sign_week);
        this.datas = datas;
    }

    @Override
    protected void bindData(BaseViewHolder holder, SignWeekEntity data, int position) {
        RelativeLayout ll = (RelativeLayout) holder.getView(R.id.ll);
        TextView tv_Week = (TextView) holder.getView(R.id.tv_Week);
        ImageView img_gou = (ImageView) holder.getView(R.id.img_gou);
        ImageView img_gift = (ImageView) holder.getView(R.id.img_gift);
        String week = data.getWeek();
        // A signed day gets the highlighted border and color and shows the check mark.
        if (data.getAsSign() > 0) {
            img_gift.setImageResource(R.mipmap.ic_qiandao_liwu);
            ll.setBackground(context.getResources().getDrawable(R.drawable.rec_1_stroke_f4));
            tv_Week.setTextColor(context.getResources().getColor(R.color.main_color));
            tv_Week.setVisibility(View.VISIBLE);
            img_gift.setVisibility(View.GONE);
            img_gou.setVisibility(View.VISIBLE);
        } else {
            // The first day has no predecessor, so when it is unsigned it gets the highlighted
            // style without a check mark.
            if (position == 0) {
                img_gou.setVisibility(View.GONE);
                img_gift.setImageResource(R.mipmap.ic_qiandao_liwu);
                ll.setBackground(context.getResources().getDrawable(R.drawable.rec_1_stroke_f4));
                tv_Week.setTextColor(context.getResources().getColor(R.color.main_color));
                tv_Week.setVisibility(View.VISIBLE);
                img_gift.setVisibility(View.GONE);
            } else {
                // A later unsigned day stays highlighted only if the previous day is signed and
                // this day is today. Otherwise it gets white text, the white gift icon and the
                // other border. For example, days [signed, unsigned today] highlight the second
                // day, while [unsigned, unsigned today] do not.
                if (datas.get(position - 1).getAsSign() > 0) {
                    if (data.getAsToday() > 0) {
                        img_gou.setVisibility(View.GONE);
                        img_gift.setImageResource(R.mipmap.ic_qiandao_liwu);
                        ll.setBackground(context.getResources().getDrawable(R.drawable.rec_1_stroke_f4));
                        tv_Week.setTextColor(context.getResources().getColor(R.color.main_color));
                        tv_Week.setVisibility(View.VISIBLE);
                        img_gift.setVisibility(View.GONE);
                    } else {
                        tv_Week.setTextColor(context.getResources().getColor(R.color.white));
                        img_gift.setImageResource(R.mipmap.ic_qiandao_liwu_w);
                        ll.setBackground(context.getResources().getDrawable(R.drawable.rec_1_stroke_72cea7));
                        img_gou.setVisibility(View.GONE);
                    }
                } else {
                    tv_Week.setTextColor(context.getResources().getColor(R.color.white));
                    img_gift.setImageResource(R.mipmap.ic_qiandao_liwu_w);
                    ll.setBackground(context.getResources().getDrawable(R.drawable.rec_1_stroke_72cea7));
                    img_gou.setVisibility(View.GONE);
                }
            }
        }

        // Runs after all branches, so the gift and label visibility they set is always replaced
        // here: type 2 shows the gift icon in place of the label. Check-mark visibility is not
        // touched.
        if (data.getType() == 2) {
            img_gift.setVisibility(View.VISIBLE);
            tv_Week.setVisibility(View.GONE);
        } else {
            img_gift.setVisibility(View.GONE);
            tv_Week.setVisibility(View.VISIBLE);
        }

        tv_Week.setText(week);
    }
}
