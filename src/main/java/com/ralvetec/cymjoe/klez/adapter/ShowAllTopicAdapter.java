/*
 * Shows each topic item as one of three panels: image, video thumbnail, or text. Every non-empty
 * field first hides all three panels through clearAll and then shows its own. When several fields
 * are set, the last one in the order image, video, text is the only visible panel. An empty field
 * hides only its own panel.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class ShowAllTopicAdapter extends RVBaseAdapter<ReleaseTopicBean> {
    public ShowAllTopicAdapter(Context context, List<ReleaseTopicBean> datas) {
        super(context, datas, R.layout.item_show_topic);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ReleaseTopicBean data, int position) {
        RelativeLayout rl_img = (RelativeLayout) holder.getView(R.id.rl_img);
        RelativeLayout rl_video = (RelativeLayout) holder.getView(R.id.rl_video);
        RelativeLayout rl_txt = (RelativeLayout) holder.getView(R.id.rl_txt);

        TextView tv = (TextView) holder.getView(R.id.tv);
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView img_video = (ImageView) holder.getView(R.id.img_video);

        String file = data.getImgPath();
        LogUtil.d("DKJLAS", file);
        // Example: with both imgPath and txt set, the image panel is shown and loaded, then the
        // text step hides it again and only the text panel remains.
        if (ToolsUtil.isEmpty(file)) {
            rl_img.setVisibility(View.GONE);
        } else {
            clearAll(rl_img, rl_video, rl_txt);
            rl_img.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(file, img, context);
        }
        String videoFile = data.getVideoFile();
        if (ToolsUtil.isEmpty(videoFile)) {
            rl_video.setVisibility(View.GONE);
        } else {
            clearAll(rl_img, rl_video, rl_txt);
            rl_video.setVisibility(View.VISIBLE);
            // The video thumbnail is loaded by passing the video file path to GlideUtils.
            GlideUtils.loadImg(videoFile, img_video, context);
        }
        String txt = data.getTxt();
        if (ToolsUtil.isEmpty(txt)) {
            rl_txt.setVisibility(View.GONE);
        } else {
            clearAll(rl_img, rl_video, rl_txt);
            rl_txt.setVisibility(View.VISIBLE);
            tv.setText(txt);
        }
    }

    /**
     * Null checks let this run even if a panel view is missing from the layout.
     */
    private void clearAll(RelativeLayout rl_img, RelativeLayout rl_video, RelativeLayout rl_txt) {
        if (rl_img != null) {
            rl_img.setVisibility(View.GONE);
        }
        if (rl_video != null) {
            rl_video.setVisibility(View.GONE);
        }
        if (rl_txt != null) {
            rl_txt.setVisibility(View.GONE);
        }

    }

}
