/*
 * Lists drafts, each with a cover image, title, date, decoded music name and a multi-select
 * checkbox. The host drives selection through checkAll, checkPosition and showCheck. Each of these
 * changes flags on the data items and then redraws every row, and bindData only reflects those
 * flags.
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
import com.ralvetec.cymjoe.klez.bean.AlbumData;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 功能描述: 草稿箱Adapter
 */
public class DraftAdapter extends RVBaseAdapter<AlbumData> {

    Context context;
    List<AlbumData> datas;

    public DraftAdapter(Context context, List<AlbumData> datas) {
        super(context, datas, R.layout.item_draft);
        this.context = context;
        this.datas = datas;

    }

    public void checkAll(boolean isCheck) {
        for (AlbumData album : datas) {
            album.setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles only the item at pos. A pos outside the list changes nothing but still redraws every
     * row.
     */
    public void checkPosition(int pos) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == pos)
                datas.get(i).setCheck(!datas.get(i).isCheck());
        }
        notifyDataSetChanged();
    }

    public void showCheck(boolean isShow) {
        for (AlbumData data : datas) {
            data.setShow(isShow);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, AlbumData data, int position) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.check);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_music = (TextView) holder.getView(R.id.tv_music);
        ImageView img_bg = (ImageView) holder.getView(R.id.img_bg);
        GlideUtils.loadImg(data.getFile(), img_bg, context);
        tv_title.setText(data.getName());
        // getDay must hold a numeric string, or parseLong throws NumberFormatException.
        tv_time.setText(DateUtils.time2String(Long.parseLong(data.getDay()), "yyyy/MM/dd"));
        String murl = data.getMusic();
        // Keeps the part after the last slash, drops the last four characters and URL-decodes the
        // rest as UTF-8. For example, "/music/song%20one.mp3" becomes "song one". A remainder
        // shorter than four characters throws.
        int index = murl.lastIndexOf('/');
        if (index != -1)
            murl = murl.substring(index + 1);
        murl = murl.substring(0, murl.length() - 4);
        try {
            tv_music.setText("音乐：" + URLDecoder.decode(murl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard Java charset, so this branch is not expected to run.
            e.printStackTrace();
        }

        boolean isCheck = data.isCheck();
        boolean isShow = data.isShow();
        // Visibility and checked state are both set on every bind because recycled rows keep
        // earlier state.
        if (isShow) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(isCheck);
    }
}
