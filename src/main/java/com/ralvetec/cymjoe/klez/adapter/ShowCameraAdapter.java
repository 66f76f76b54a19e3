/*
 * Binds a grid of picked photos with an optional delete badge, a selection marker and an order
 * number. setShowDel, setCheck, checkAll and showChoose change flags on the entities in the held
 * list and then rebind every row. Delete clicks remove items from that same list. The type chosen
 * at construction (0 for the two-argument constructor) decides whether selection markers always
 * show (0) or only when showChoose is set (1). The white flag then overrides the display per
 * entity type.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.widget.RoundImageView;

import java.util.List;

public class ShowCameraAdapter extends RVBaseAdapter<ShowCameraEntity> {
    List<ShowCameraEntity> datas;
    UploadCameraAdapter.OnRemoveClickListener onRemoveClickListener;
    /**
     * Stays 0 when the two-argument constructor is used, which selects the always-visible
     * selection markers in bindData.
     */
    int type;
    boolean white;

    public ShowCameraAdapter(Context context, List<ShowCameraEntity> datas) {
        super(context, datas, R.layout.item_show_camera);
        this.datas = datas;
    }

    public ShowCameraAdapter(Context context, List<ShowCameraEntity> datas, int type) {
        super(context, datas, R.layout.item_show_camera);
        this.datas = datas;
        this.type = type;
    }


    public void setShowDel(boolean showRed) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setShowDel(showRed);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles only the check flag and leaves the stored order unchanged. Throws for an index
     * outside the list.
     */
    public void setCheck(int position) {

        datas.get(position).setCheck(!datas.get(position).isCheck());

        notifyDataSetChanged();
    }

    /**
     * Numbers items 1 to n by list position even when check is false, so three items get orders 1,
     * 2 and 3.
     */
    public void checkAll(boolean check) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setCheck(check);
            datas.get(i).setOrder(i + 1);
        }
        notifyDataSetChanged();
    }

    public void showChoose(boolean check) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setShowChoose(check);
        }
        notifyDataSetChanged();
    }

    public void setOnRemoveClickListener(UploadCameraAdapter.OnRemoveClickListener onRemoveClickListener) {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    public void setWhite(boolean white) {
        this.white = white;
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ShowCameraEntity data, int position) {
        View line = holder.getView(R.id.view);
        RoundImageView img = (RoundImageView) holder.getView(R.id.img);
        ImageView img_del = (ImageView) holder.getView(R.id.img_del);
        ImageView img_check = (ImageView) holder.getView(R.id.img_check);
        TextView tv_check = (TextView) holder.getView(R.id.tv_check);
        if (data.isShowDel()) {
            img_del.setVisibility(View.VISIBLE);
        } else {
            img_del.setVisibility(View.GONE);
        }
        img_del.setOnClickListener(view -> {
                    // Position is read at click time because the bind-time position goes stale
                    // once earlier items are removed. The listener is told before removal, so that
                    // index still refers to the clicked item.
                    int index = holder.getAdapterPosition();
                    // NO_POSITION means the holder no longer has a position in the adapter
                    if (index != RecyclerView.NO_POSITION) {
                        if (onRemoveClickListener != null) {
                            onRemoveClickListener.onRemoveClick(index, view);
                        }
                        datas.remove(index);
                        // After a removal, the following items shift down one place. With 5 items
                        // and index 1 removed, the range change below rebinds positions 1 to 3 so
                        // their click handlers and numbers match.
                        notifyItemRemoved(index);
                        //如果remove(position)，则按如下刷新，之后的item的位置才会正确
                        notifyItemRangeChanged(index, datas.size() - index);
                    }
                }
        );
        // A type other than 0 or 1 leaves the marker views as the recycled row last had them.
        if (type == 0) {
            if (data.isCheck()) {
                tv_check.setVisibility(View.VISIBLE);
                img_check.setVisibility(View.GONE);
                tv_check.setText("" + data.getOrder());
            } else {
                tv_check.setVisibility(View.GONE);
                img_check.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            if (data.isShowChoose()) {
                if (data.isCheck()) {
                    tv_check.setVisibility(View.VISIBLE);
                    img_check.setVisibility(View.GONE);
                    tv_check.setText("" + data.getOrder());
                } else {
                    tv_check.setVisibility(View.GONE);
                    img_check.setVisibility(View.VISIBLE);
                }
            } else {
                tv_check.setVisibility(View.GONE);
                img_check.setVisibility(View.GONE);
            }
        }

        // In white mode, entity type 1 hides both selection markers and shows the line view. Any
        // other type forces the delete badge visible regardless of showDel. Outside white mode,
        // the line is always hidden.
        if (white) {
            if (data.getType() == 1) {
                tv_check.setVisibility(View.GONE);
                img_check.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            } else {
                img_del.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            }

        }else {
            line.setVisibility(View.GONE);
        }


        // Requests the image decoded at 150 by 150 pixels rather than at full size.
        Glide.with(context)
                .load(data.getImgPath())
                .apply(RequestOptions.overrideOf(150, 150))
                .into(img);
    }

    public interface OnRemoveClickListener {
        void onRemoveClick(int position, View view);
    }
}
