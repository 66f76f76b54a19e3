/*
 * Renders second-level replies under a comment as one styled line. It shows the author's name in
 * color, then optionally " 回复 " and the replied-to user's name, then "：" and the content. rid,
 * fixed at construction, is compared with each reply's replyCommentId. A reply whose
 * replyCommentId equals rid shows only its author, as does a reply with no reply-user info.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.widget.RoundBackgroundColorSpan;

import java.util.List;

public class SecondCommentAdapter extends RVBaseAdapter<CommentEntity.ChildBean> {
    Context context;

    /**
     * Compared with each item's getReplyCommentId to decide whether the replied-to name is shown.
     */
    long rid;

    public SecondCommentAdapter(Context context, List<CommentEntity.ChildBean> datas, long rid) {
        super(context, datas, R.layout.item_second_comment);
        this.context = context;
        this.rid = rid;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CommentEntity.ChildBean data, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserSimpleInfo = data.getReplyUserSimpleInfo();
        CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = data.getUserSimpleInfo();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        new RoundBackgroundColorSpan(context.getResources().getColor(R.color.main_color), context.getResources().getColor(R.color.white), context);
        LogUtil.d("KDSLAD",data.getReplyCommentId()+"  "+rid);
        // The replied-to name appears only when reply-user info exists and the reply targets a
        // comment other than rid. Both other branches show the author alone.
        if (replyUserSimpleInfo != null) {
            if (data.getReplyCommentId() != rid) {
                setForegroundColorSpan(stringBuilder, "" + userSimpleInfo.getName());
                stringBuilder.append(" 回复 ");
                setForegroundColorSpan(stringBuilder, replyUserSimpleInfo.getName());
            }else {
                setForegroundColorSpan(stringBuilder,userSimpleInfo.getName());
            }
        } else {
            setForegroundColorSpan(stringBuilder,userSimpleInfo.getName());
        }
        // Appended after the colored names, so the separator and content keep the default text
        // color.
        stringBuilder.append("：" + data.getContent());
        tv.setText(stringBuilder);
    }

    /**
     * Appends the text and then colors exactly the range just added. If the builder held 5
     * characters and "Tom" is appended, the span covers 5 to 8. With INCLUSIVE_EXCLUSIVE, text
     * appended later at the span's end, such as " 回复 ", stays uncolored.
     */
    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder builder, String text) {

        builder.append(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));
        builder.setSpan(colorSpan, builder.length() - text.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;

    }
}
