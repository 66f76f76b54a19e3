/*
 * Binds user rows with a name, an id label, an avatar that opens the user's home page, and an
 * action button whose behaviour depends on the types string given to the constructor. When types
 * equals string_gz, the button shows the follow state from subscribeStatus and clicks go to the
 * OnCollectionClickListener. Otherwise a click opens VerificationApplyActivity, with INTENT_TYPE
 * true for string_tbgx and false for any other value. The row of the logged-in user hides the
 * button.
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
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.activity.VerificationApplyActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class SubscribAdapter extends RVBaseAdapter<UserEntity> {
    /**
     * May stay null; the click handler checks it before use.
     */
    OnCollectionClickListener listener;
    /**
     * The avatar click casts this to Activity, so the adapter must be created with an Activity
     * context.
     */
    Context context;
    /**
     * Serves both as the button's default label and as the mode switch compared against string
     * resources.
     */
    String types;

    public void setListener(OnCollectionClickListener listener) {
        this.listener = listener;
    }

    public SubscribAdapter(Context context, List<UserEntity> datas, String types) {
        super(context, datas, R.layout.item_subscriber);
        this.context = context;
        this.types = types;
    }

    @Override
    protected void bindData(BaseViewHolder holder, UserEntity data, int position) {
        ImageView img_collection = (ImageView) holder.getView(R.id.img_collection);
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_id = (TextView) holder.getView(R.id.tv_id);
        TextView tv_collection = (TextView) holder.getView(R.id.tv_collection);
        LinearLayout ll_collection = (LinearLayout) holder.getView(R.id.ll_collection);

        tv_name.setText(data.getName());
        // The id line is the string_klid resource followed by the user's string id.
        tv_id.setText(context.getString(R.string.string_klid) + data.getStringId());
        tv_collection.setText(types);

        img_user_icon.setOnClickListener(v -> ToolsUtil.startToHomePage(data.getId(), (Activity) context));
        img_user_icon.setImgHead(data.getHeadImg());

        // Compares the stored logged-in user's id with the row's id, so a user never gets a follow
        // or apply button on their own row.
        if (PreferenceUtil.getUserEntity().getId() == data.getId()) {
            ll_collection.setVisibility(View.GONE);
        } else {
            ll_collection.setVisibility(View.VISIBLE);
        }

        // Only the follow mode restyles the button. In the other modes the label stays the types
        // text; types is fixed per adapter, so recycled rows keep the same look.
        if (types.equals(context.getResources().getString(R.string.string_gz))) {
            // SUBSCRIBE and EACH_OTHER both use the grey outlined style but different icons and
            // labels, string_gz and string_hg. Any other status falls to the red unfollowed style.
            switch (data.getSubscribeStatus()) {
                case "SUBSCRIBE"://已关注
                    ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                    img_collection.setImageResource(R.mipmap.ic_yitianjia);
                    tv_collection.setText(context.getResources().getString(R.string.string_gz));
                    tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                    break;
                case "EACH_OTHER":
                    ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                    img_collection.setImageResource(R.mipmap.ic_huguan);
                    tv_collection.setText(context.getResources().getString(R.string.string_hg));
                    tv_collection.setTextColor(context.getResources().getColor(R.color.color_a0));
                    break;
                default://未关注
                    ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                    img_collection.setImageResource(R.mipmap.ic_tianjia);
                    tv_collection.setText(context.getResources().getString(R.string.string_gz));
                    tv_collection.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                    break;
            }

        }

        // In follow mode, the listener gets the current status and the bind-time position, and it
        // is called only when the user is not marked as collected.
        ll_collection.setOnClickListener(v -> {
            LogUtil.d("POWQE123312", types);
            if (types.equals(context.getResources().getString(R.string.string_gz))) {
                if (listener != null && !data.isCollection()) {
                    listener.onCollection(data.getSubscribeStatus(), v, position);
                }
            } else {
                // The string_tbgx mode opens the apply screen with INTENT_TYPE true; every other
                // non-follow mode opens it with false. Both pass the user id as INTENT_ID.
                if (types.equals(context.getResources().getString(R.string.string_tbgx))) {
                    LogUtil.d("POWQE123312", types);
                    Intent intent = new Intent(context, VerificationApplyActivity.class);
                    intent.putExtra("INTENT_ID", data.getId());
                    intent.putExtra("INTENT_TYPE", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VerificationApplyActivity.class);
                    intent.putExtra("INTENT_ID", data.getId());
                    intent.putExtra("INTENT_TYPE", false);
                    context.startActivity(intent);
                }
            }

        });
    }


}
