/*
 * Lists music for a single-choice picker in which some items are section headers rather than
 * tracks. setCheck and clearAll rewrite the check flag on every item of the shared list and redraw
 * all rows. bindData then lays out each row either as a plain header or as a track with its
 * author, an icon and a tick that shows only while the item is checked.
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
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ChooseMusicEntity;

import java.util.List;

public class ChooseMusicAdapter extends RVBaseAdapter<ChooseMusicEntity> {
    Context context;
    List<ChooseMusicEntity> datas;

    public ChooseMusicAdapter(Context context, List<ChooseMusicEntity> datas) {
        super(context, datas, R.layout.item_choose_music);
        this.context = context;
        this.datas = datas;
    }

    /**
     * 设置选中的
     */
    public void setCheck(int position) {
        // A position outside 0..size-1 leaves every item unchecked, the same as clearAll. A
        // header's position marks that header as checked, but header rows ignore the flag, so no
        // track looks selected.
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * 设置未选中
     */
    public void clearAll() {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setCheck(false);
        }

        notifyDataSetChanged();

    }

    @Override
    protected void bindData(BaseViewHolder holder, ChooseMusicEntity data, int position) {
        CheckBox check = holder.getView(R.id.check);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_music_name = holder.getView(R.id.tv_music_name);

        TextView tv_author = holder.getView(R.id.tv_author);
        ImageView img_icon = holder.getView(R.id.img_icon);

        LinearLayout ll_choose = holder.getView(R.id.ll_choose);

        // Every view's visibility is set in both branches because a recycled row may have shown
        // the other kind of item.
        if (data.isTitles()) {
            tv_title.setVisibility(View.VISIBLE);
            img_icon.setVisibility(View.GONE);
            tv_music_name.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            tv_author.setVisibility(View.GONE);
            tv_title.setText(data.getTitle());
            ll_choose.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            tv_author.setText(data.getAuthor());
            tv_music_name.setText(data.getTitle());

            tv_title.setVisibility(View.GONE);
            ll_choose.setBackgroundColor(context.getResources().getColor(R.color.color_f4));
            img_icon.setVisibility(View.VISIBLE);
            tv_music_name.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
            tv_author.setVisibility(View.VISIBLE);

            // This decides the final background and tick for track rows, overriding the values set
            // just above: a checked track gets white with the tick shown, any other track gets
            // color_f4 with the tick hidden.
            if (data.isCheck()) {
                ll_choose.setBackgroundColor(context.getResources().getColor(R.color.white));
                check.setVisibility(View.VISIBLE);
            } else {
                ll_choose.setBackgroundColor(context.getResources().getColor(R.color.color_f4));
                check.setVisibility(View.GONE);
            }
        }

        // This runs for headers and tracks alike: a title equal to the fixed label gets the
        // ic_yinyu_wu icon, and every other title gets ic_yinyue.
        if (data.getTitle().equals("无音乐")) {
            img_icon.setImageResource(R.mipmap.ic_yinyu_wu);
        } else {
            img_icon.setImageResource(R.mipmap.ic_yinyue);
        }

    }
}
