/*
 * Shows ShowCameraEntity items as Glide-loaded thumbnails with overlays driven by an integer type:
 * 1, 2, 3 or anything else. The public methods change the flags, type or order on the shared datas
 * list and then redraw. bindData combines type, showRedBtn, the choice flags and white to decide
 * which overlays show, and later rules override earlier ones in this order: type switch, then
 * showRedBtn for types 1 and 2, then choice markers, then white for type 1. Deleting a row removes
 * it from datas, fires item notifications and then tells the optional listener.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.widget.RecordAudioArcView;
import com.ralvetec.cymjoe.klez.widget.RoundImageView;

import java.util.List;

public class UploadCameraAdapter extends RVBaseAdapter<ShowCameraEntity> {
    OnRemoveClickListener onRemoveClickListener;
    List<ShowCameraEntity> datas;
    /**
     * When true, rows of type 1 or 2 show the delete control, overriding the type switch.
     */
    boolean showRedBtn;
    /**
     * When true, type 1 rows show view and hide the delete control and both check markers. All
     * other rows hide view either way.
     */
    boolean white;

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
        notifyDataSetChanged();
    }

    public void setOnRemoveClickListener(OnRemoveClickListener onRemoveClickListener) {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    public void setShowRed(boolean showRedBtn) {
        this.showRedBtn = showRedBtn;
        notifyDataSetChanged();
    }

    public UploadCameraAdapter(Context context, List<ShowCameraEntity> datas) {
        super(context, datas, R.layout.item_upload_camera);
        this.datas=datas;

    }
    /**
     * Every item whose type is neither 1 nor 3 becomes -1, which bindData handles in its default
     * branch by showing the delete control. A type 2 item, for example, becomes -1.
     */
    public void upload() {
        for (ShowCameraEntity showCameraEntity : datas) {
            if(showCameraEntity.getType()==1||showCameraEntity.getType()==3){

            }else{
                showCameraEntity.setType(-1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one item's check flag without touching its order. A position outside the list makes
     * List.get throw IndexOutOfBoundsException.
     */
    public void setCheck(int position){
        datas.get(position).setCheck(!datas.get(position).isCheck());

        notifyDataSetChanged();
    }


    /**
     * Also numbers items by list position, so three items get orders 1, 2 and 3. bindData shows
     * that number on checked rows while choice mode is on.
     */
    public void checkAll(boolean isCheck) {
        for (int i=0;i<datas.size();i++) {
            datas.get(i).setCheck(isCheck);
            datas.get(i).setOrder(i+1);

        }
        notifyDataSetChanged();
    }

    /**
     * 删掉第 position 项并刷新其后的行
     */
    public void removeList(int position) {
        // An out-of-range position is ignored. After removal, the changed range runs from position
        // to the new end: with 5 items, removing index 2 leaves 4 and notifies indices 2 and 3.
        if (position < 0 || position >= datas.size()) return;
        datas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, datas.size() - position);
    }

    public void showChoose(boolean isShow) {
        for (ShowCameraEntity showCameraEntity : datas) {
            showCameraEntity.setShowChoose(isShow);
        }
        notifyDataSetChanged();
    }


    @Override
    protected void bindData(BaseViewHolder holder, ShowCameraEntity data, int position) {
        View view = holder.getView(R.id.view);
        RoundImageView img = (RoundImageView) holder.getView(R.id.img);
        LinearLayout ll_del = (LinearLayout) holder.getView(R.id.ll_del);
        ImageView img_check=holder.getView(R.id.img_check);
        TextView tv_check=holder.getView(R.id.tv_check);
        LinearLayout ll_re_update = (LinearLayout) holder.getView(R.id.ll_re_update);
        RelativeLayout rl_load = (RelativeLayout) holder.getView(R.id.rl_load);
        RecordAudioArcView record = (RecordAudioArcView) holder.getView(R.id.record);
        TextView tv_progress = (TextView) holder.getView(R.id.tv_progress);

        record.setArcColor(context.getResources().getColor(R.color.main_color));
        Glide.with(context).load(data.getImgSmallPath()).into(img);
        int progress = data.getProgress();
        // The stored progress is multiplied by 1000 before it goes to the arc. Zero or negative
        // progress leaves the arc untouched here.
        if (progress > 0) {
            record.setPercent(progress * 1000);
        }
        // The index is read when the click happens, not taken from the bound position, because
        // earlier removals shift rows. The listener runs after the list has shrunk and gets the
        // index the item used to have.
        ll_del.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // NO_POSITION means the holder has no adapter position
            if (index != RecyclerView.NO_POSITION) {
                datas.remove(index);
                UploadCameraAdapter.this.notifyItemRemoved(index);
                UploadCameraAdapter.this.notifyItemRangeChanged(index, datas.size() - index);
                if(onRemoveClickListener!=null) {
                    onRemoveClickListener.onRemoveClick(index,v);
                }
            }
        });

        // Type 1 hides the retry, progress and delete overlays. Type 2 shows retry. Type 3 shows
        // progress as percentage text and arc. Any other type only makes the delete control
        // visible.
        switch (data.getType()) {
            case 1:
                ll_re_update.setVisibility(View.GONE);
                rl_load.setVisibility(View.GONE);
                ll_del.setVisibility(View.GONE);
                break;
            case 2:
                ll_re_update.setVisibility(View.VISIBLE);
                rl_load.setVisibility(View.GONE);
                ll_del.setVisibility(View.GONE);

                break;
            case 3:
                ll_re_update.setVisibility(View.GONE);
                ll_del.setVisibility(View.GONE);
                rl_load.setVisibility(View.VISIBLE);
                tv_progress.setText(data.getProgress() + "%");
                record.setPercent(data.getProgress() * 1000);
                break;

            default:
                ll_del.setVisibility(View.VISIBLE);

                break;
        }

        LogUtil.d("KDJASLD",white);
        // Overrides the switch's delete visibility for types 1 and 2 only.
        if (data.getType() == 1||data.getType() == 2) {
            if (showRedBtn) {
                ll_del.setVisibility(View.VISIBLE);
            } else {
                ll_del.setVisibility(View.GONE);
            }
        }
        // In choice mode, a checked row shows its order number and an unchecked row shows the
        // empty marker. Outside choice mode, both are hidden.
        if(data.isShowChoose()){
            if(data.isCheck()){
                tv_check.setVisibility(View.VISIBLE);
                img_check.setVisibility(View.GONE);
                tv_check.setText(""+data.getOrder());
            }else{
                tv_check.setVisibility(View.GONE);
                img_check.setVisibility(View.VISIBLE);

            }
        }else{
            tv_check.setVisibility(View.GONE);
            img_check.setVisibility(View.GONE);

        }
        // Runs last, so for type 1 rows it wins over the showRedBtn and choice rules above.
        if (white) {
            if (data.getType() == 1) {
                ll_del.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                tv_check.setVisibility(View.GONE);
                img_check.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.GONE);
            }
        } else{
            view.setVisibility(View.GONE);
        }

    }


    /**
     * Called after an item has been removed from datas and the adapter has been notified.
     */
    public interface OnRemoveClickListener {
        public void onRemoveClick(int position, View view);
    }

}
