/*
 * Shows topic images with a single highlighted entry. checkPosition sets showAdd true only at the
 * given index and false everywhere else, then rebinds. bindData chooses the border drawable from
 * that flag before loading the image.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class ShowCreateTopicAdapter extends RVBaseAdapter<ReleaseTopicBean> {
    List<ReleaseTopicBean> datas;

    public ShowCreateTopicAdapter(Context context, List<ReleaseTopicBean> datas) {
        super(context, datas, R.layout.item_pop);
        this.datas = datas;
    }

    /**
     * A position outside the list clears every highlight.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                datas.get(i).setShowAdd(true);
            } else {
                datas.get(i).setShowAdd(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, ReleaseTopicBean data, int position) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        FrameLayout ff = (FrameLayout) holder.getView(R.id.ff);

        if (data.isShowAdd()) {
            ff.setBackground(context.getResources().getDrawable(R.drawable.rec_2_green));
        } else {
            ff.setBackground(context.getResources().getDrawable(R.drawable.rec_1_black_90));
        }

        GlideUtils.loadImg(data.getImgPath(), img, context);
    }

}
