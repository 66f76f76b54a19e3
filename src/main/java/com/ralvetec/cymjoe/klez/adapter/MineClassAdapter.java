/*
 * Lists course items under date headers, with cover, name, category, learner count and a play mark
 * for videos. checkAll, checkPosition and showCheck change the check and show flags on the items
 * of the constructor's list, then redraw all rows. bindData reads those flags back to set each
 * row's checkbox. A header shows on a row only when its creation day differs from the previous
 * row's, so items of one day must be adjacent in the list.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassPartEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.List;

/**
 * 作用：成长课列表
 */
public class MineClassAdapter extends RVBaseAdapter<ClassPartEntity> {
    Context context;
    List<ClassPartEntity> datas;

    public MineClassAdapter(Context context, List<ClassPartEntity> datas) {
        super(context, datas, R.layout.item_class_collection);
        this.context = context;
        this.datas = datas;
    }

    /*全选*/
    public void checkAll(boolean check) {
        for (ClassPartEntity b : datas) {
            b.setCheck(check);
        }
        notifyDataSetChanged();
    }

    /*通过游标设置点击数据的实体类状态*/
    public void checkPosition(int position) {
        // Toggles only the item at position. A position outside the list changes nothing but still
        // redraws every row.
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                /*改变点击状态*/
                datas.get(i).setCheck(!datas.get(i).isCheck());
            }
        }
        notifyDataSetChanged();
    }

    /*改变删除状态*/
    public void showCheck(boolean show) {
        // Sets checkbox visibility for every row and leaves each item's checked flag as it was.
        for (ClassPartEntity b : datas) {
            b.setShow(show);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassPartEntity data, int position) {
        LinearLayout ll_time = (LinearLayout) holder.getView(R.id.ll_time);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_author = (TextView) holder.getView(R.id.tv_author);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        CheckBox check = (CheckBox) holder.getView(R.id.check);
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView img_play = (ImageView) holder.getView(R.id.img_play);
        ImageView img_share = (ImageView) holder.getView(R.id.img_share);
        GlideUtils.loadImg(data.getCover(), img, context);
        tv_title.setText(data.getName());
        tv_type.setText(data.getCategoryName());
        tv_author.setText(data.getCountOfLearnPerson() + "人已学习");

        /*显示时间*/
        String times = DateUtils.time2String(data.getCreateTime(), "yyyy年MM月dd日");
        LogUtil.d("aaaaaaa", times);

        // Only the first four characters, the year, are kept from today's date.
        String currentYear = (DateUtils.time2String(System.currentTimeMillis(), "yyyy-MM-dd")).substring(0, 4);
        String createDate = DateUtils.time2String(data.getCreateTime(), "yyyy年MM月dd日");
        /*同一年时不显示年份*/
        if (currentYear.equals(createDate.substring(0, 4))) {
            tv_time.setText(createDate.substring(5));
        } else {
            tv_time.setText(createDate);
        }
        // The header shows on the first row, and on any row whose day differs from the row above,
        // which is read from datas at position - 1.
        if (position == 0) {
            ll_time.setVisibility(View.VISIBLE);
        } else if (position > 0) {
            if (!times.equals(DateUtils.time2String(datas.get(position - 1).getCreateTime(), "yyyy年MM月dd日"))) {
                ll_time.setVisibility(View.VISIBLE);
            } else {
                ll_time.setVisibility(View.GONE);
            }
        }
        // getMediaType() must be non-null, since equals is called on it; only the exact value
        // VIDEO shows the play icon.
        if (data.getMediaType().equals("VIDEO")) {
            img_play.setVisibility(View.VISIBLE);
        } else {
            img_play.setVisibility(View.GONE);
        }
        boolean checks = data.isCheck();
        boolean show = data.isShow();
        if (show) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        // Checked state is set on every bind, so a recycled checkbox shows this item's flag rather
        // than the last one's.
        check.setChecked(checks);
    }
}
