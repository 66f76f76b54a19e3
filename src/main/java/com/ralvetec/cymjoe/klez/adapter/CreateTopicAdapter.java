/*
 * Binds topic rows where the only wired control is a delete icon. Touching the icon reports the
 * row's holder and position to OnRoomDragFlagClickListener.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.CreateTopicBean;

import java.util.List;

public class CreateTopicAdapter extends RVBaseAdapter<CreateTopicBean> {

    List<CreateTopicBean> datas;
    public OnRoomDragFlagClickListener listener;

    public CreateTopicAdapter(Context context, List<CreateTopicBean> datas) {
        super(context, datas, R.layout.item_create_topic);
        this.datas = datas;
    }

    public void setListener(OnRoomDragFlagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CreateTopicBean data, int position) {
        ImageView img_delete = (ImageView) holder.getView(R.id.img_delete);

        // Fires on ACTION_DOWN rather than release, and only while the icon is visible. Returning
        // false leaves the event unconsumed, so later touch events and click handling still run.
        // The position is the one captured at bind time, so it can be stale if rows move without a
        // rebind.
        img_delete.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (img_delete.getVisibility() == View.VISIBLE) {
                    if (listener != null) {
                        listener.onRoomDragFlagClick(holder, position);
                    }
                }
            }
            return false;
        });


    }


    public interface OnRoomDragFlagClickListener {
        void onRoomDragFlagClick(RecyclerView.ViewHolder holder, int position);
    }
}
