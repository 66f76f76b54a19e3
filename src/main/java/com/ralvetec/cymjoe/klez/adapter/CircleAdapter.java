/*
 * Binds each post to a row: author avatar and nickname, an optional bold title, the first
 * non-empty TEXT block as the body, and up to nine IMAGE or VIDEO blocks in a nested grid, with
 * the cover as a fallback. The grid gets a new GridLayoutManager and CircleMiddleAdapter on every
 * bind, and its clicks are forwarded as clicks on the outer row. setOnItemClickListener is
 * overridden to keep a copy of the listener for that forwarding.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表：作者、标题、正文第一段文字、图片/视频九宫格和阅读数。
 * 点整行或点宫格里的图都回调同一个 OnItemClickListener，由页面打开帖子详情。
 */
public class CircleAdapter extends RVBaseAdapter<CircleNewEntity> {

    /**
     * 宫格最多显示的图片/视频数
     */
    private static final int MAX_MEDIA = 9;

    Context context;
    /**
     * The same list the base adapter was given.
     */
    List<CircleNewEntity> datas;
    /**
     * Copy of the row listener for the nested grid; null until a listener is set.
     */
    OnItemClickListener itemClickListener;

    public CircleAdapter(Context context, List<CircleNewEntity> datas) {
        super(context, datas, R.layout.item_circle_new);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
        // 宫格的点击也要转给页面
        this.itemClickListener = onItemClickListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CircleNewEntity data, int position) {
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);
        TextView tv_username = holder.getView(R.id.tv_username);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_read = holder.getView(R.id.tv_read);
        RecyclerView rv = holder.getView(R.id.rv);

        img_user_icon.setImgHead(data.getAuthorHeadImg());
        tv_username.setText(data.getAuthorNickName());

        if (ToolsUtil.isEmpty(data.getTitle())) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(data.getTitle());
            tv_title.getPaint().setFakeBoldText(true);
        }

        // 正文取第一段文字，图片和视频进宫格
        String text = "";
        List<CircleNewEntity.PostDetailsListBean> media = new ArrayList<>();
        List<CircleNewEntity.PostDetailsListBean> details = data.getPostDetailsList();
        if (details != null) {
            for (CircleNewEntity.PostDetailsListBean d : details) {
                String type = d.getContentType();
                if ("TEXT".equals(type)) {
                    // Only the first non-empty TEXT block is kept, e.g. blocks "", "hi", "x" give
                    // "hi".
                    if (ToolsUtil.isEmpty(text)) {
                        text = d.getContent();
                    }
                } else if ("IMAGE".equals(type) || "VIDEO".equals(type)) {
                    // Media past the ninth is dropped, e.g. 12 images show 9.
                    if (media.size() < MAX_MEDIA) {
                        media.add(d);
                    }
                }
            }
        }
        // 没有图片也没有视频时用封面
        if (media.size() == 0 && !ToolsUtil.isEmpty(data.getCover())) {
            // A synthetic IMAGE bean lets the cover go through the same grid path as real images.
            CircleNewEntity.PostDetailsListBean cover = new CircleNewEntity.PostDetailsListBean();
            cover.setContentType("IMAGE");
            cover.setContent(data.getCover());
            media.add(cover);
        }

        if (ToolsUtil.isEmpty(text)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(text);
        }

        if (media.size() == 0) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
            // 一张图占满一行，两张或四张两列，其余三列
            int span = media.size() == 1 ? 1 : (media.size() == 2 || media.size() == 4 ? 2 : 3);
            rv.setLayoutManager(new GridLayoutManager(context, span));
            // The grid does not scroll by itself; the outer list handles scrolling.
            rv.setNestedScrollingEnabled(false);
            CircleMiddleAdapter middleAdapter = new CircleMiddleAdapter(context, media);
            middleAdapter.setOnItemClickListener((v, p) -> {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after inserts or removals; it is NO_POSITION when the row is
                // detached.
                int rowPosition = holder.getAdapterPosition();
                if (itemClickListener != null && rowPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClickListener(holder.itemView, rowPosition);
                }
            });
            rv.setAdapter(middleAdapter);
        }

        tv_read.setText("阅读 " + ToolsUtil.intToString(data.getTotalRead()));
    }
}
