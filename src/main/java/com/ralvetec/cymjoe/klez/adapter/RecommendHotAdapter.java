/*
 * Binds hot recommended classes into a recycler list with the item_hot_recommend layout. Each row
 * shows the class name, description and a duration formatted from seconds. It loads the cover
 * through GlideUtils into the background view and picks one of four banner images by row position.
 * All binding runs inside one try block, so a failure partway leaves the row with whatever was
 * already set and only prints the stack trace.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class RecommendHotAdapter extends RVBaseAdapter<SportRecommendEntity.HotRecommendListBean>{

    public RecommendHotAdapter(Context context, List<SportRecommendEntity.HotRecommendListBean> datas) {
        super(context, datas, R.layout.item_hot_recommend);
        this.context=context;
    }
    /**
     * Assigned in the constructor after super returns and used for the Glide load. It shadows the
     * context field inherited from RVBaseAdapter that the other adapters use.
     */
    Context context;
    @Override
    protected void bindData(BaseViewHolder holder, SportRecommendEntity.HotRecommendListBean entity,  int position) {
        try {
            ImageView img_b = holder.getView(R.id.img_b);
            ImageView imgBg = holder.getView(R.id.img_bg);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvMsg = holder.getView(R.id.tv_msg);

            tvTime.setText(DateUtils.getTimeForSecond(entity.getClaszTimeSecond()));
            tvMsg.setText(entity.getClaszDescription());
            tvTitle.setText(entity.getClaszName());

            // Banners cycle every four rows: position 5 gives 5 % 4 = 1, so banner02. Since
            // positions are never negative, the four cases cover every row.
            switch (position % 4) {
                case 0:
                    img_b.setImageResource(R.mipmap.banner01);
                    break;
                case 1:
                    img_b.setImageResource(R.mipmap.banner02);
                    break;
                case 2:
                    img_b.setImageResource(R.mipmap.banner03);
                    break;
                case 3:
                    img_b.setImageResource(R.mipmap.banner04);
                    break;
            }
            // The cover loads last, so any earlier exception skips it as well.
            GlideUtils.loadImg(entity.getClaszCover(), imgBg,context);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
