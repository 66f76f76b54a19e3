/*
 * Binds a chat conversation, one MsgTalkEntity per row. The logged-in user is read from
 * preferences, and that user's messages appear in the right-hand bubble with their own head image,
 * while the other party's messages appear in the left bubble. A timestamp shows at the top of the
 * list and wherever two consecutive messages are more than five minutes apart. Avatar taps either
 * open a home page or, when canToHomePage is set, only show a toast.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MsgTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.dou361.dialogui.DialogUIUtils;

import java.util.List;

public class MsgTalkAdapter extends RVBaseAdapter<MsgTalkEntity> {

    Context context;
    /**
     * This is the same list given to the base adapter, and it is kept so that bindData can look at
     * the previous message's time.
     */
    List<MsgTalkEntity> datas;
    /**
     * When true, tapping the peer's avatar only shows a toast and does not navigate.
     */
    boolean canToHomePage;

    public MsgTalkAdapter(Context context, List<MsgTalkEntity> datas, boolean canToHomePage) {
        super(context, datas, R.layout.item_msg_talk);
        this.context = context;
        this.datas = datas;
        this.canToHomePage = canToHomePage;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MsgTalkEntity data, int position) {
        LinearLayout ll_left = holder.getView(R.id.ll_left);
        HeadView img_logo = holder.getView(R.id.img_logo);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_title = holder.getView(R.id.tv_title);

        LinearLayout ll_right = holder.getView(R.id.ll_right);
        HeadView img_right_logo = holder.getView(R.id.img_right_logo);
        TextView tv_right_title = holder.getView(R.id.tv_right_title);

        ProgressBar progress_left = holder.getView(R.id.progress_left);
        ProgressBar progress_right = holder.getView(R.id.progress_right);

        // The current user is read on each bind. Its id decides which side a message goes on, and
        // its head image is used for the right-hand bubble.
        UserEntity userEntity = PreferenceUtil.getUserEntity();
        tv_time.setText(DateUtils.getTimeForTalk(data.getCreateDate()));

        // Navigation casts the context to Activity, so this adapter must be created with an
        // Activity context or the tap fails with a ClassCastException.
        img_right_logo.setOnClickListener(v -> {
            //跳转到自己得主页
            ToolsUtil.startToHomePage(PreferenceUtil.getUserEntity().getId(),(Activity)context);
        });

        if (canToHomePage) {//只提示返回上一页
            img_logo.setOnClickListener(v -> {
                    DialogUIUtils.showToast("请返回上一页查看用户个人中心");
            });
        } else {
            // The id opened is the sender's when the sender is someone else, and the target's
            // otherwise.
            img_logo.setOnClickListener(v -> {
                //不是自己就跳转到对方个人主页
                ToolsUtil.startToHomePage(data.getSenderId() != userEntity.getId() ? data.getSenderId() : data.getTargetId(), (Activity) context);
            });
        }

        // createDate is compared in milliseconds, so the threshold is 300000. For example, a
        // message at 10:04:59 after one at 10:00:00 hides its time, while one at 10:05:01 shows
        // it. This check assumes the list is in ascending time order.
        if (position == 0) {
            tv_time.setVisibility(View.VISIBLE);
        } else {
            long previousDate = datas.get(position - 1).getCreateDate();
            long currentDate = datas.get(position).getCreateDate();
            if (currentDate - previousDate > 5 * 60 * 1000) {
                tv_time.setVisibility(View.VISIBLE);
            } else {
                tv_time.setVisibility(View.GONE);
            }
        }
        // Each branch shows one bubble and hides the other. INVISIBLE on the spinner keeps the
        // bubble's position stable while a message is still in flight.
        if (data.getSenderId() == userEntity.getId()) {//是自己
            if (data.isShowProgress()) {//显示加载
                progress_right.setVisibility(View.VISIBLE);
            } else {//不显示加载
                progress_right.setVisibility(View.INVISIBLE);
            }

            ll_right.setVisibility(View.VISIBLE);
            ll_left.setVisibility(View.GONE);
            tv_right_title.setText(data.getChatContent());
            img_right_logo.setImgHead(userEntity.getHeadImg());
        } else {
            if (data.isShowProgress()) {//显示加载
                progress_left.setVisibility(View.VISIBLE);
            } else {//不显示加载
                progress_left.setVisibility(View.INVISIBLE);
            }

            ll_right.setVisibility(View.GONE);
            ll_left.setVisibility(View.VISIBLE);
            tv_title.setText(data.getChatContent());
            img_logo.setImgHead(data.getSenderHeadImg());
        }
    }
}
