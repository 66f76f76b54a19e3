/*
 * Binds each message-list comment row: the user's name and avatar, the commented item's text and
 * cover, the comment content, the like count and time, and a nested list of at most two replies.
 * This adapter handles none of the clicks itself. It forwards like, reply, nested-reply and
 * more-replies taps to listeners the host sets. Before calling the talk listener, a reply click
 * records the comment type, root id, reply id and data id in adapter fields. Every listener gets
 * the row position from getAdapterPosition at click time, not the bound position.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.interests.MoreClickListener;
import com.ralvetec.cymjoe.klez.interests.OnTxtSecondMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentMessagesEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 评论===消息列表===>评论适配器
 */
public class CommentMessageAdapter extends RVBaseAdapter<CommentMessagesEntity> {

    Context context;
    /**
     * These four fields hold the values of the most recent reply click on any row. All rows share
     * them, and each click overwrites them.
     */
    String type;
    long rootCommentId;
    long replyCommentId;
    long dataId;
    OnZanClickListener onZanClickListener;
    MoreClickListener moreClickListener;
    OnTalkClickListener onTalkClickListener;
    OnTxtSecondMsgClickListener onTxtSecondMsgClickListener;

    public void setOnTxtSecondMsgClickListener(OnTxtSecondMsgClickListener onTxtSecondMsgClickListener) {
        this.onTxtSecondMsgClickListener = onTxtSecondMsgClickListener;
    }

    public void setOnTalkClickListener(OnTalkClickListener onTalkClickListener) {
        this.onTalkClickListener = onTalkClickListener;
    }

    public CommentMessageAdapter(Context context, List<CommentMessagesEntity> datas) {
        super(context, datas, R.layout.item_comment_message);
        this.context = context;
        initDialog(context);

    }

    private void initDialog(Context context) {

    }

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }


    @Override
    protected void bindData(BaseViewHolder holder, CommentMessagesEntity data, int position) {
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_hf = (TextView) holder.getView(R.id.tv_hf);
        TextView tv_dynamic_msg = (TextView) holder.getView(R.id.tv_dynamic_msg);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_title2 = (TextView) holder.getView(R.id.tv_title2);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        LinearLayout ll_hf = (LinearLayout) holder.getView(R.id.ll_hf);
        RecyclerView rv_second_comment = (RecyclerView) holder.getView(R.id.rv_second_comment);
        TextView tv_more_num = (TextView) holder.getView(R.id.tv_more_num);
        ImageView img_logo = (ImageView) holder.getView(R.id.img_logo);
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        TextView tv_zan_num = (TextView) holder.getView(R.id.tv_zan_num);


        //用户名
        tv_name.setText(data.getUserSimpleInfo().getName());

        //评论内容
        tv_dynamic_msg.setText(data.getDataText());


        //二级评论
        List<CommentEntity.ChildBean> child = data.getChild();

        // The replies block shows only when the comment has children. The count label shows only
        // when the reply count is over two. For example, 3 children with a count of 5 show two
        // nested replies and a label with 5.
        if (child.size() > 0) {
            ll_hf.setVisibility(View.VISIBLE);
            initSecondRecyclerView(child, rv_second_comment, tv_more_num, data.getId(), holder,data.getId());

            if (data.getReplyCount() > 2) {
                tv_more_num.setVisibility(View.VISIBLE);
                tv_more_num.setText("共有" + data.getReplyCount() + "条回复 >");
            } else {
                tv_more_num.setVisibility(View.GONE);
            }
        } else {
            ll_hf.setVisibility(View.GONE);

        }

        tv_msg.setText(data.getContent());
        //点赞
        tv_zan_num.setText(String.valueOf(data.getCountOfThumbsUp()));
        // The icon depends on whether the user already liked the comment. The click only passes
        // that state to the listener, so the count and icon change only after the data is updated
        // and the row rebound.
        tv_zan_num.setCompoundDrawablesWithIntrinsicBounds(data.isAlreadyThumbsUp() ? R.mipmap.ic_xin_hong : R.mipmap.ic_xin_huise, 0, 0, 0);
        tv_zan_num.setOnClickListener(v -> {
            if (onZanClickListener != null) {
                onZanClickListener.onZanClick(data.isAlreadyThumbsUp(), v, holder.getAdapterPosition());
            }
        });
        tv_time.setText(DateUtils.getTimeForTalk(data.getCreateTime()));

        img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());

        // The cover view hides when the cover is empty. The block ll hides only when both text and
        // cover are empty, so a text-only item still shows.
        if (ToolsUtil.isEmpty(data.getDataCover())) {
            img_logo.setVisibility(View.GONE);
        } else {
            img_logo.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(data.getDataCover(), img_logo, context);

        }

        if (ToolsUtil.isEmpty(data.getDataText()) && ToolsUtil.isEmpty(data.getDataCover())) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);

        }

        tv_hf.setOnClickListener(v -> {
            type = data.getCommentType();
            rootCommentId = data.getId();
            // The row's own reply button always sends a replyCommentId of 0, with rootCommentId
            // set to this comment's id.
            replyCommentId = 0;
            dataId = data.getDataId();

            if (onTalkClickListener != null) {
                onTalkClickListener.onTalkClick(holder.getAdapterPosition(), v, rootCommentId, replyCommentId, dataId);

            }


        });

        // The Context given to the constructor must be an Activity, or this cast throws
        // ClassCastException on tap.
        img_user_icon.setOnClickListener(v -> ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context));

    }


    /**
     * Only indices 0 and 1 are copied, so the nested adapter never gets more than two children. A
     * new adapter and layout manager are set on every bind because the RecyclerView is recycled
     * across rows. The caller passes the comment id as both id and rid.
     */
    private void initSecondRecyclerView(List<CommentEntity.ChildBean> secondData, RecyclerView rv_second_comment, TextView tv_more, long id, BaseViewHolder holder,long rid) {
        List<CommentEntity.ChildBean> datas = new ArrayList<>();
        for (int i = 0; i < secondData.size(); i++) {
            if (i < 2) {
                datas.add(secondData.get(i));
            }
        }


        SecondCommentAdapter adapter = new SecondCommentAdapter(context, datas,rid);
        rv_second_comment.setLayoutManager(new LinearLayoutManager(context));
        rv_second_comment.setAdapter(adapter);

        adapter.setOnItemClickListener((v, position) -> {



            if (onTxtSecondMsgClickListener != null) {
                // The reply id is looked up in the truncated list, so the position always falls
                // within the first two children.
                onTxtSecondMsgClickListener.onTxtSecondMsgClick(holder.getAdapterPosition() ,v, datas.get(position).getId(),id);
            }
        });

        tv_more.setOnClickListener(v -> {

            if (moreClickListener != null) {
                moreClickListener.onMoreClick(v, id, holder.getAdapterPosition());

            }
        });
    }


    /**
     * Appends text, then colors exactly the appended range. For example, a builder of length 2
     * plus "cd" reaches length 4, and the span covers 2 to 4. INCLUSIVE_EXCLUSIVE lets text
     * inserted at the span start join the colored run, but text added at its end does not.
     */
    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder builder, String text) {
        builder.append(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));
        builder.setSpan(colorSpan, builder.length() - text.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public interface OnTalkClickListener {
        /**
         * In bindData, rootId is the comment id, replyCommentId is 0 and id is the commented data
         * id.
         */
        void onTalkClick(int position, View v, long rootId, long replyCommentId, long id);
    }
}
