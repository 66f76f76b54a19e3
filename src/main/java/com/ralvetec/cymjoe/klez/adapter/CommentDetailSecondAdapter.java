/*
 * Binds reply rows for a comment-detail list: avatar, name, like icon and count, time, and text,
 * with the tag always hidden. rid is compared with each reply's reply-comment id to decide whether
 * the text gets a colored reply-target prefix. The like button and a popup menu of reply,
 * complaint or delete forward to optional listeners through getters and setters. The menu reuses
 * CommentAdapter.OnMenuClickListener, so one handler can serve both adapters.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.interests.OnTxtMsgClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.example.zhouwei.library.CustomPopWindow;

import java.util.List;

public class CommentDetailSecondAdapter extends RVBaseAdapter<CommentEntity.ChildBean> {
    Context context;
    OnTxtMsgClickListener onTxtMsgClickListener;
    CommentAdapter.OnMenuClickListener onMenuClickListener;
    OnZanClickListener onZanClickListener;
    /**
     * A reply whose reply comment id equals this value is shown as plain content, without the
     * target name prefix.
     */
    long rid;

    public CommentDetailSecondAdapter(Context context, List<CommentEntity.ChildBean> datas,long rid) {
        super(context, datas, R.layout.item_comment_detail_second);
        this.context = context;
        this.rid = rid;
    }

    public OnTxtMsgClickListener getOnTxtMsgClickListener() {
        return onTxtMsgClickListener;
    }

    public void setOnTxtMsgClickListener(OnTxtMsgClickListener onTxtMsgClickListener) {
        this.onTxtMsgClickListener = onTxtMsgClickListener;
    }

    public CommentAdapter.OnMenuClickListener getOnMenuClickListener() {
        return onMenuClickListener;
    }

    public void setOnMenuClickListener(CommentAdapter.OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public OnZanClickListener getOnZanClickListener() {
        return onZanClickListener;
    }

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CommentEntity.ChildBean data, int position) {
        LinearLayout ll_heart = (LinearLayout) holder.getView(R.id.ll_heart);
        ImageView img_heart = (ImageView) holder.getView(R.id.img_heart);
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        ImageView img_menu = (ImageView) holder.getView(R.id.img_menu);
        TextView tv_username = (TextView) holder.getView(R.id.tv_username);
        TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_zan_num = (TextView) holder.getView(R.id.tv_zan_num);

        // The tag is hidden for every reply row.
        tv_tag.setVisibility(View.GONE);
        // The context must be an Activity, or this cast throws ClassCastException on click.
        img_user_icon.setOnClickListener(V->{
            if (data.getUserSimpleInfo()!=null){
                ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context);
            }
        });
        // Both branches set an image because recycled rows keep the previous item's icon.
        if (data.isAlreadyThumbsUp()){
            img_heart.setImageResource(R.mipmap.ic_xin_hong);
        }else {
            img_heart.setImageResource(R.mipmap.ic_xin_huise);
        }
        // Unlike the top-level adapter, no login check runs before the listener is called.
        ll_heart.setOnClickListener(v->{
            if (onZanClickListener!=null){
                onZanClickListener.onZanClick(data.isAlreadyThumbsUp(),v,holder.getAdapterPosition());
            }
        });
        //用户信息
        CommentEntity.ChildBean.UserSimpleInfoBean userSimpleInfo = data.getUserSimpleInfo();
        if (userSimpleInfo!=null){
            img_user_icon.setImgHead(userSimpleInfo.getHeadImg());
            tv_username.setText(userSimpleInfo.getName());
        }
        tv_zan_num.setText(String.valueOf(data.getCountOfThumbsUp()));
        tv_time.setText(DateUtils.getTimeFormatTextDay(data.getCreateTime()));

        // There are three cases. A missing reply target or a reply to rid shows plain content.
        // Otherwise the text is prefix, colored name, full-width colon and content; for name "A"
        // and content "hi" only "A" is colored.
        CommentEntity.ChildBean.ReplyUserSimpleInfoBean replyUserSimpleInfo = data.getReplyUserSimpleInfo();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (replyUserSimpleInfo!=null){
            if (data.getReplyCommentId()!=rid){
                stringBuilder.append("回复 ");
                setForegroundColorSpan(stringBuilder,replyUserSimpleInfo.getName());
                stringBuilder.append("："+data.getContent());
                tv_msg.setText(stringBuilder);
            }else {
                tv_msg.setText(data.getContent());
            }
        }else {
            tv_msg.setText(data.getContent());
        }
        // The position is read when the menu icon is clicked, so it matches the reply's current
        // index in the list.
        img_menu.setOnClickListener(v-> showPopWindow(data,img_menu,holder.getAdapterPosition()));
    }

    private void showPopWindow( CommentEntity.ChildBean data,View view,int position){
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_talk, null);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .create();
        int xOffset = -context.getResources().getDimensionPixelOffset(R.dimen.dp_105);
        LinearLayout ll_ts = contentView.findViewById(R.id.ll_ts);
        LinearLayout ll_hf = contentView.findViewById(R.id.ll_hf);
        LinearLayout ll_del = contentView.findViewById(R.id.ll_del);
        ImageView img_bottom = contentView.findViewById(R.id.img_bottom);
        // The delete option replaces complaint only when the reply's author id matches the stored
        // user's id; replies without user info always get complaint.
        if (data.getUserSimpleInfo()!=null && data.getUserSimpleInfo().getId() == PreferenceUtil.getUserEntity().getId()){
            ll_del.setVisibility(View.VISIBLE);
            ll_ts.setVisibility(View.GONE);
        }else {
            ll_ts.setVisibility(View.VISIBLE);
            ll_del.setVisibility(View.GONE);
        }
        ll_hf.setOnClickListener(v->{
            if (onMenuClickListener!=null){
                onMenuClickListener.onTalkClick((int) data.getId(),v,position);
            }
            // Each option dismisses the popup even when no listener is attached.
            popWindow.dissmiss();
        });
        ll_ts.setOnClickListener(v->{
            if (onMenuClickListener!=null){
                onMenuClickListener.onMenuClick((int) data.getId(),v);
            }
            popWindow.dissmiss();
        });
        ll_del.setOnClickListener(v->{
            if (onMenuClickListener!=null){
                onMenuClickListener.onDelClick((int) data.getId(),v,position);
            }
            popWindow.dissmiss();
        });
        // The y offset of the anchor height plus the popup height puts the menu above the icon
        // instead of below it.
        popWindow.showAsDropDown(view, xOffset, -(view.getHeight()+popWindow.getHeight()));
    }

    /**
     * Appends text and colors only the characters just added, e.g. after "回复 " (3 chars) appending
     * "A" spans [3,4).
     */
    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder builder, String text){
        builder.append(text);
        // The color comes from a resource and is looked up again on each call.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));
        // SPAN_INCLUSIVE_EXCLUSIVE keeps the span end fixed, so the colon and content appended
        // next stay uncolored.
        builder.setSpan(colorSpan,builder.length()-text.length(),builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
