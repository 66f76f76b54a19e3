/*
 * Binds comments in an anonymous thread: area, formatted time, text and avatar, with up and down
 * vote icons chosen from thumbsUpStatus. A tap on either arrow goes to the OnDownUpClickListener
 * with true for up or false for down, plus the row position. Entries by the logged-in user get a
 * distinct text colour.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousTalkEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class AnonymousTalkAdapter extends RVBaseAdapter<AnonymousTalkEntity> {

    public AnonymousTalkAdapter(Context context, List<AnonymousTalkEntity> datas) {
        super(context, datas, R.layout.item_anonymous_talk);
    }

    /**
     * Stays null until setOnDownUpClickListener is called; both arrow handlers check for null, so
     * taps before then are ignored.
     */
    OnDownUpClickListener onDownUpClickListener;

    public void setOnDownUpClickListener(OnDownUpClickListener onDownUpClickListener) {
        this.onDownUpClickListener = onDownUpClickListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, AnonymousTalkEntity data, int position) {
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        ImageView img_down = (ImageView) holder.getView(R.id.img_down);
        ImageView img_up = (ImageView) holder.getView(R.id.img_up);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_address = (TextView) holder.getView(R.id.tv_address);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        // The area name follows a fixed prefix meaning "from".
        tv_address.setText("来自" + data.getAreaName());
        tv_time.setText(DateUtils.getTimeFormatTextDay(data.getCreateTime()));
        tv_msg.setText(data.getContent());
        img_user_icon.setImgHead(data.getHeadImg());
        LogUtil.d("KKDASDSA", data.getHeadImg());
        // The position sent to the listener is the one passed to bindData when this row was bound,
        // not one read at tap time.
        img_up.setOnClickListener(v -> {
            if (onDownUpClickListener != null) {
                onDownUpClickListener.onDownUpClick(true, position);
            }
        });
        img_down.setOnClickListener(v -> {
            if (onDownUpClickListener != null) {
                onDownUpClickListener.onDownUpClick(false, position);
            }
        });
        // Needs non-null user info on every entry; own comments are drawn in a fixed purple,
        // others in text_black.
        if (data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()) {
            tv_msg.setTextColor(Color.parseColor("#8031AA"));
        } else {
            tv_msg.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        // 0 selects neither arrow, 1 selects up and 2 selects down. Any other value sets no icon,
        // so a recycled row keeps whatever icons it had before.
        switch (data.getThumbsUpStatus()) {
            case 0:
                img_up.setImageResource(R.mipmap.ic_zangtong_n);
                img_down.setImageResource(R.mipmap.ic_gc_buzantong_n);
                break;
            case 1:
                img_up.setImageResource(R.mipmap.ic_nm_zantong_s);
                img_down.setImageResource(R.mipmap.ic_gc_buzantong_n);
                break;
            case 2:
                img_up.setImageResource(R.mipmap.ic_zangtong_n);
                img_down.setImageResource(R.mipmap.ic_nm_buzangtong_s);
                break;
        }
    }

    public interface OnDownUpClickListener {
        void onDownUpClick(boolean isUp, int position);
    }
}
