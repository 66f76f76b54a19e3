/*
 * Binds applicants into rows that show an avatar, a name, the application text, an optional
 * checkbox and an agree button. checkAll, checkPosition and showCheck change flags on the entries
 * of the list shared with the superclass, then redraw. A passed entry shows a grey "agreed" label
 * with no background; otherwise a green "agree" button is shown. A tap on the button sends the
 * current pass flag, the entry id, the view and the adapter position to the OnAgreeListener.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.interests.OnAgreeListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class ApplyListAdapter extends RVBaseAdapter<UserSimpleInfoEntity> {

    List<UserSimpleInfoEntity> datas;
    Context context;

    /**
     * Stays null until setAgreeListener is called; the button handler checks for null, so taps
     * before then are ignored.
     */
    OnAgreeListener agreeListener;

    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public ApplyListAdapter(Context context, List<UserSimpleInfoEntity> datas) {
        super(context, datas, R.layout.item_user_apply_list);
        this.datas = datas;
        this.context = context;
    }

    /**
     * Sets the check flag of every entry to the given value, then redraws all rows.
     */
    public void checkAll(boolean check) {
        for (UserSimpleInfoEntity user : datas) {
            user.setCheck(check);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the flag of only the entry at checkPosition. An index outside 0..size-1 changes
     * nothing but still triggers a redraw.
     */
    public void checkPosition(int checkPosition) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == checkPosition)
                datas.get(i).setCheck(!datas.get(i).isCheck());
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the checkbox visibility flag on every entry; bindData maps it to VISIBLE or GONE.
     */
    public void showCheck(boolean isShowCheck) {
        for (UserSimpleInfoEntity user : datas) {
            user.setShow(isShowCheck);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, UserSimpleInfoEntity data, int position) {
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        CheckBox check = (CheckBox) holder.getView(R.id.check);
        // User info is checked at tap time, so a tap on the avatar of a row without it does
        // nothing.
        img_user_icon.setOnClickListener(v -> {
            if (data.getUserSimpleInfo() != null) {
                ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context);
            }
        });
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);

        TextView tv_gz = (TextView) holder.getView(R.id.tv_gz);
        LinearLayout ll_collection = (LinearLayout) holder.getView(R.id.ll_collection);
        // If any step below throws, the stack trace is printed and binding stops at that step.
        // Views after that point keep their previous values, and the exception does not reach the
        // caller.
        try {
            tv_msg.setText(data.getApplyInfo());
            if (data.getUserSimpleInfo() != null) {
                img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
                img_user_icon.setImgHeadFrame(data.getUserSimpleInfo().getAvatarBox());
                tv_title.setText(data.getUserSimpleInfo().getName());
            } else {
                tv_title.setText("");
            }
            if (data.isShow()) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.GONE);
            }
            check.setChecked(data.isCheck());
            // The label text is "已同意" (agreed) when passed and "同意" (agree) otherwise, each with
            // its own colour and background.
            if (data.isPass()) {
                tv_gz.setText("已同意");
                tv_gz.setTextColor(context.getResources().getColor(R.color.color_a0));
                ll_collection.setBackground(null);
            } else {
                tv_gz.setText("同意");
                tv_gz.setTextColor(context.getResources().getColor(R.color.main_color));
                ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_green));
            }
            // isPass is read at tap time, so the listener gets the entry's current flag even if it
            // changed after binding.
            ll_collection.setOnClickListener(v -> {
                if (agreeListener != null) {
                    agreeListener.onAgreeListener(data.isPass(), data.getId(), v, holder.getAdapterPosition());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
