/*
 * Binds one sport category row: its name, a "more" link to SportActivity, and a display of its
 * classes that depends on how many there are. With two or more classes it shows a horizontal
 * nested list built on WalkSmallAdapter. With exactly one it shows that class's cover and name.
 * With none it hides all of these. Clicks on a class open MintTrainingActivity with the class id.
 * Every navigation starts only when ToolsUtil.isFastClick() returns true.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class WalkAdapter extends RVBaseAdapter<WalkEntity> {
    /**
     * The same list reference that is passed to the base constructor.
     */
    List<WalkEntity> datas;

    public WalkAdapter(Context context, List<WalkEntity> datas) {
        super(context, datas, R.layout.item_walk);
        this.datas = datas;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final WalkEntity data, int position) {
        View vv = holder.getView(R.id.vv);
        View vv2 = holder.getView(R.id.vv2);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv = holder.getView(R.id.tv);
        ImageView img_cover = holder.getView(R.id.img_cover);
        RecyclerView rv = holder.getView(R.id.rv);
        final LinearLayout ll_more = holder.getView(R.id.ll_more);
        // Must not be null: size() is called on it below.
        final List<WalkEntity.SportClaszListBean> sportClaszList = data.getSportClaszList();
        ll_more.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SportActivity.class);
                intent.putExtra("INTENT_ID2", data.getCategory().getId());
                // The Intent is built on every click but started only when isFastClick() returns
                // true.
                if (ToolsUtil.isFastClick())
                    context.startActivity(intent);

            }
        });
        // Each branch sets the visibility of every view it depends on, so a recycled row bound in
        // another branch keeps no stale parts.
        if (sportClaszList.size() > 1) {
            //多个项目
            rv.setNestedScrollingEnabled(false);
            ll_more.setVisibility(View.VISIBLE);
            vv.setVisibility(View.VISIBLE);
            vv2.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            img_cover.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            // A new inner adapter and layout manager are created on every bind.
            WalkSmallAdapter adapter = new WalkSmallAdapter(context, sportClaszList);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    Intent intent = new Intent(context, MintTrainingActivity.class);
                    // position here is the index in the inner class list, so it selects the tapped
                    // class.
                    intent.putExtra("INTENT_RECOMMEND_ID", data.getSportClaszList()
                            .get(position).getId());
                    if (ToolsUtil.isFastClick())
                        context.startActivity(intent);
                }
            });
        } else {
            if (sportClaszList.size() > 0) {
                GlideUtils.loadImg(sportClaszList.get(0).getClaszCover(), img_cover, context, context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
                tv.setVisibility(View.VISIBLE);
                vv2.setVisibility(View.VISIBLE);
                img_cover.setVisibility(View.VISIBLE);
                tv.setText(sportClaszList.get(0).getClaszName());
                img_cover.setOnClickListener(view -> {
                    Intent intent = new Intent(context, MintTrainingActivity.class);
                    intent.putExtra("INTENT_RECOMMEND_ID", data.getSportClaszList()
                            .get(0).getId());
                    if (ToolsUtil.isFastClick())
                        context.startActivity(intent);
                });
            } else {
                tv.setVisibility(View.GONE);
                vv2.setVisibility(View.GONE);
                img_cover.setVisibility(View.GONE);
                // Clears any listener left from an earlier single-class binding of this recycled
                // view.
                img_cover.setOnClickListener(null);
            }
            rv.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
            ll_more.setVisibility(View.VISIBLE);
        }
        // getCategory() must not be null; the "more" click above reads it too.
        tv_title.setText(data.getCategory().getName());
    }


}
