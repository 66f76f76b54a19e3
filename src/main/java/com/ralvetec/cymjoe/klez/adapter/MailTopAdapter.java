/*
 * Shows a list of users with avatar, name, id and a follow button. The button's look and click
 * action depend on the item's isCare() flag, the list kind passed in as types, and the item's
 * subscribe status. types is compared with the string resources string_tbgx and string_gz. Only
 * when it equals string_gz does the button reflect SUBSCRIBE, EACH_OTHER or another status and
 * forward clicks to the OnCollectionClickListener. In other kinds, a click on a non-cared user
 * opens VerificationApplyActivity and a click on a cared user does nothing.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MailUserEntity;
import com.ralvetec.cymjoe.klez.ui.activity.VerificationApplyActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

/**
 * 作用：订阅者列表
 */
public class MailTopAdapter extends RVBaseAdapter<MailUserEntity> {
    /**
     * Receives the button clicks in the string_gz list; while it is null, those clicks do nothing.
     */
    OnCollectionClickListener listener;
    Context context;
    String types;//通过类型判断当前的收藏类型

    public void setListener(OnCollectionClickListener listener) {
        this.listener = listener;
    }

    /**
     * context must be an Activity, because the avatar click casts it to one to open the user's
     * home page.
     */
    public MailTopAdapter(Context context, List<MailUserEntity> datas, String types) {
        super(context, datas, R.layout.item_subscriber);
        this.context = context;
        this.types = types;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MailUserEntity data, int position) {
        ImageView img_collection = (ImageView) holder.getView(R.id.img_collection);
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_id = (TextView) holder.getView(R.id.tv_id);
        TextView tv_collection = (TextView) holder.getView(R.id.tv_collection);
        LinearLayout ll_collection = (LinearLayout) holder.getView(R.id.ll_collection);
        tv_name.setText(data.getName());
        tv_id.setText(data.getStringId());
        img_user_icon.setOnClickListener(v -> {
            ToolsUtil.startToHomePage(data.getId(), (Activity) context);
        });
        img_user_icon.setImgHead(data.getHeadImg());
        // status is switched on below whenever types equals string_gz. A switch on a null String
        // throws NullPointerException, so the status must be set for that list kind.
        String status = data.getSubscribeStatus();
        //屏蔽掉自己
        if (data.getId() == PreferenceUtil.getUserEntity().getId()) {
            ll_collection.setVisibility(View.GONE);
        } else {
            ll_collection.setVisibility(View.VISIBLE);
        }
        // In the cared branch, the button starts from the grey style and then takes a label by
        // list kind. For string_gz, string_ygz is set first and then replaced by the status
        // switch, so the status alone decides the final look. A status other than SUBSCRIBE or
        // EACH_OTHER even turns the button back to the red style.
        if (data.isCare()) {
            ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
            img_collection.setImageResource(R.mipmap.ic_yitianjia);
            tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
            // The string_tbgx kind and any unmatched kind both end with the string_ytbgx label.
            if (types.equals(context.getResources().getString(R.string.string_tbgx))) {
                tv_collection.setText(context.getResources().getString(R.string.string_ytbgx));
            } else if (types.equals(context.getResources().getString(R.string.string_gz))) {
                tv_collection.setText(context.getResources().getString(R.string.string_ygz));
                switch (status) {
                    case "SUBSCRIBE":
                        /*设置单向关注*/
                        ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                        img_collection.setImageResource(R.mipmap.ic_yitianjia);
                        tv_collection.setText(context.getResources().getString(R.string.string_gz));
                        tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                        break;
                    case "EACH_OTHER":
                        /*设置双向关注*/
                        ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                        img_collection.setImageResource(R.mipmap.ic_huguan);
                        tv_collection.setText(context.getResources().getString(R.string.string_hg));
                        tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                        break;
                    default:
                        /*设置未关注*/
                        ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                        img_collection.setImageResource(R.mipmap.ic_tianjia);
                        tv_collection.setText(context.getResources().getString(R.string.string_gz));
                        tv_collection.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                        break;
                }
            } else {
                tv_collection.setText(context.getResources().getString(R.string.string_ytbgx));
            }
            /*点击取消关注事件*/
            ll_collection.setOnClickListener(v -> {
                // In this branch only the string_gz list reacts; in any other kind the click is
                // taken and ignored.
                if (types.equals(context.getResources().getString(R.string.string_gz))) {
                    if (listener != null) {
                        // The listener gets the status as read at click time and the position
                        // captured at bind time.
                        listener.onCollection(data.getSubscribeStatus(), v, position);
                    }
                }
            });
        } else {
            // In the non-cared branch, the button gets the red style with types itself as the
            // label. For string_gz, the same status switch as in the cared branch then decides the
            // final look.
            ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
            tv_collection.setText(types);
            img_collection.setImageResource(R.mipmap.ic_tianjia);
            tv_collection.setTextColor(context.getResources().getColor(R.color.color_gz_red));
            /*关注、粉丝、餐桌*/
            if (types.equals(context.getResources().getString(R.string.string_gz))) {
                switch (status) {
                    case "SUBSCRIBE":
                        /*设置单向关注*/
                        ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                        img_collection.setImageResource(R.mipmap.ic_yitianjia);
                        tv_collection.setText(context.getResources().getString(R.string.string_gz));
                        tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                        break;
                    case "EACH_OTHER":
                        /*设置双向关注*/
                        ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                        img_collection.setImageResource(R.mipmap.ic_huguan);
                        tv_collection.setText(context.getResources().getString(R.string.string_hg));
                        tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                        break;
                    default:
                        /*设置未关注*/
                        ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                        img_collection.setImageResource(R.mipmap.ic_tianjia);
                        tv_collection.setText(context.getResources().getString(R.string.string_gz));
                        tv_collection.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                        break;
                }
            }

            /*点击关注事件*/
            ll_collection.setOnClickListener(v -> {
                // string_gz clicks go to the listener as in the cared branch. Any other kind opens
                // VerificationApplyActivity for this user, passing the user id and the list kind
                // as extras.
                if (types.equals(context.getResources().getString(R.string.string_gz))) {
                    if (listener != null) {
                        listener.onCollection(data.getSubscribeStatus(), v, position);
                    }
                } else {
                    Intent intent = new Intent(context, VerificationApplyActivity.class);
                    intent.putExtra("INTENT_ID", data.getId());
                    intent.putExtra("INTENT_TYPE", types);
                    context.startActivity(intent);
                }
            });
        }
    }
}
