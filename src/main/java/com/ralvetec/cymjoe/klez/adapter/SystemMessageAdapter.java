/*
 * Binds a list of MessageEntity rows into the item_message_system layout, and lets the host show,
 * hide and tick a check box on each row. checkAll, checkPosition and showCheck change flags on the
 * entities list and then redraw every row with notifyDataSetChanged. bindData reads those flags
 * back on each bind. The title and avatar come from whichever party of the message is not the
 * signed-in user.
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
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class SystemMessageAdapter extends RVBaseAdapter<MessageEntity> {
    Context context;
    /**
     * The same list reference handed to the base constructor, so flag changes made here are the
     * ones bindData sees.
     */
    List<MessageEntity> entities;

    public SystemMessageAdapter(Context context, List<MessageEntity> datas) {
        super(context, datas, R.layout.item_message_system);
        this.context = context;
        this.entities=datas;
    }


    public void checkAll(boolean isCheck) {
        for (MessageEntity messageEntity : entities) {
            messageEntity.setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips only the entry whose index equals position. A negative or too-large position matches
     * no index, so no flag changes, but every row is still redrawn.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < entities.size(); i++) {
            if (i == position) {
                entities.get(i).setCheck(!entities.get(i).isCheck());
            }
        }
        notifyDataSetChanged();
    }


    public void showCheck(boolean showCheck) {
        for (MessageEntity messageEntity : entities) {
            messageEntity.setShow(showCheck);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageEntity data, int position) {
        CheckBox view = holder.getView(R.id.check);
        HeadView img_icon = holder.getView(R.id.img_icon);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        TextView tv_num = holder.getView(R.id.tv_num);
        ImageView img_to_right = holder.getView(R.id.img_to_right);

        img_to_right.setVisibility(View.GONE);
        tv_time.setText(DateUtils.getTimeForTalk(data.getCreateDate()));
        // Visibility and checked state are set on every bind, in both branches, because a recycled
        // holder would otherwise keep the previous row's state.
        if (data.isShow()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setChecked(data.isCheck());

        tv_msg.setText(data.getChatContent());
        // The badge shows for any non-zero status. It may still be hidden below when the current
        // user sent the message.
        if (data.getStatus() != 0) {
            tv_num.setVisibility(View.VISIBLE);

        } else {
            tv_num.setVisibility(View.GONE);
        }
        // The sender id is compared with the stored user's id. When the user is the sender, the
        // row shows name2/img2 and always hides the badge; otherwise it shows name1/img1.
        if (data.getSenderId() == PreferenceUtil.getUserEntity().getId()) {
            tv_title.setText(data.getName2());
            tv_num.setVisibility(View.GONE);
            img_icon.setImgHead(data.getImg2());
        } else {
            tv_title.setText(data.getName1());
            img_icon.setImgHead(data.getImg1());
        }

    }
}
