/*
 * Binds a list of user entries into rows that show an avatar, a name, a motto, an optional
 * selection checkbox and a follow button styled by subscribe status. checkAll, checkPosition and
 * showCheck change flags on the entries of the same list that was handed to the superclass, then
 * call notifyDataSetChanged so that bindData reads the new flags on the next pass. A tap on the
 * follow button goes to the OnAgreeListener set through setOnAgreeListener. A tap on the avatar
 * opens that user's home page through ToolsUtil.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class ActivePersonAdapter extends RVBaseAdapter<UserSimpleInfoEntity> {

    /**
     * Stays null until setOnAgreeListener is called; the follow-button handler checks for null, so
     * taps before then do nothing.
     */
    OnAgreeListener onAgreeListener;
    /**
     * Overwritten on every bind by whichever row was bound last, so it reflects that single row,
     * not the list as a whole.
     */
    boolean isCollection = false;
    /**
     * Used for resource lookups and cast to Activity for home-page navigation, so the adapter
     * needs an Activity context for avatar taps to work.
     */
    Context context;
    /**
     * The same list reference given to the superclass, so flag changes made here show up in what
     * the base adapter binds.
     */
    List<UserSimpleInfoEntity> datas;

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public ActivePersonAdapter(Context context, List<UserSimpleInfoEntity> datas) {
        super(context, datas, R.layout.item_active_person);
        this.context = context;
        this.datas = datas;
    }

    /**
     * Sets the check flag of every entry to the given value, then redraws all rows; an empty list
     * just triggers a redraw.
     */
    public void checkAll(boolean check) {
        for (UserSimpleInfoEntity user : datas) {
            user.setCheck(check);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the flag of only the entry at checkPosition. For example, 2 on a five-item list
     * toggles the third entry. An index outside 0..size-1 matches no entry, yet the list is still
     * redrawn.
     */
    public void checkPosition(int checkPosition) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == checkPosition)
                datas.get(i).setCheck(!datas.get(i).isCheck());
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the checkbox visibility flag on every entry; bindData turns it into VISIBLE or GONE.
     */
    public void showCheck(boolean isShowCheck) {
        for (UserSimpleInfoEntity user : datas) {
            user.setShow(isShowCheck);
        }
        notifyDataSetChanged();
    }


    @Override
    protected void bindData(BaseViewHolder holder, UserSimpleInfoEntity data, int position) {
        ImageView img_collection = (ImageView) holder.getView(R.id.img_collection);
        HeadView img_user_icon = (HeadView) holder.getView(R.id.img_user_icon);
        TextView tv_title = (TextView) holder.getView(R.id.tv_titles);
        TextView tv_sign = (TextView) holder.getView(R.id.tv_sign);
        CheckBox check = (CheckBox) holder.getView(R.id.check);
        TextView tv_gz = (TextView) holder.getView(R.id.tv_gz);
        // The avatar listener calls getUserSimpleInfo again at tap time and casts context to
        // Activity, which throws ClassCastException if the adapter was built with a non-Activity
        // context.
        if (data.getUserSimpleInfo() != null) {
            img_user_icon.setOnClickListener(v -> {
                ToolsUtil.startToHomePage(data.getUserSimpleInfo().getId(), (Activity) context);
            });
        } else {
            // A recycled row must not keep the previous user's name, avatar, follow button or
            // listeners.
            img_user_icon.setOnClickListener(null);
            img_user_icon.setImgHead((String) null);
            img_user_icon.setImgHeadFrame(null);
            tv_title.setText("");
            tv_sign.setText("");
            holder.getView(R.id.ll_collection).setVisibility(View.GONE);
            // Rows without user info still apply the selection state, so select-all and toggling
            // stay visible on them.
            check.setVisibility(data.isShow() ? View.VISIBLE : View.GONE);
            check.setChecked(data.isCheck());
            return;
        }
        tv_sign.setText(data.getUserSimpleInfo().getMotto());
        LinearLayout ll_collection = (LinearLayout) holder.getView(R.id.ll_collection);
        img_user_icon.setImgHead(data.getUserSimpleInfo().getHeadImg());
        img_user_icon.setImgHeadFrame(data.getUserSimpleInfo().getAvatarBox());
        tv_title.setText(data.getUserSimpleInfo().getName());
        if (data.isShow()) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        check.setChecked(data.isCheck());
        // Status is captured here for both the switch and the click callback; switching on a
        // String requires it to be non-null.
        String status = data.getUserSimpleInfo().getSubscribeStatus();
        // Hides the follow button on the logged-in user's own row, comparing the stored user's id
        // with this row's user id.
        if (PreferenceUtil.getUserEntity().getId() == data.getUserSimpleInfo().getId()) {
            ll_collection.setVisibility(View.GONE);
        } else {
            ll_collection.setVisibility(View.VISIBLE);
        }
        // "SUBSCRIBE" and "EACH_OTHER" get the grey outline, and only "EACH_OTHER" uses the
        // string_hg label. Every other value, including unknown strings, falls to the red default
        // style with the string_gz label.
        switch (status) {
            case "SUBSCRIBE":
                ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_collection.setImageResource(R.mipmap.ic_yitianjia);
                tv_gz.setText(context.getResources().getString(R.string.string_gz));
                tv_gz.setTextColor(context.getResources().getColor(R.color.color_a0));
                isCollection = true;
                break;
            case "EACH_OTHER":
                ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_stroke));
                img_collection.setImageResource(R.mipmap.ic_huguan);
                tv_gz.setText(context.getResources().getString(R.string.string_hg));
                tv_gz.setTextColor(context.getResources().getColor(R.color.color_a0));
                isCollection = true;
                break;
            default:
                ll_collection.setBackground(context.getResources().getDrawable(R.drawable.rec_14_red_stroke));
                img_collection.setImageResource(R.mipmap.ic_tianjia);
                tv_gz.setText(context.getResources().getString(R.string.string_gz));
                tv_gz.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                isCollection = false;
                break;
        }
        // Reports the status captured at bind time and the entry's own id rather than the nested
        // user's id; the position is read when tapped, so it follows moves made after binding.
        ll_collection.setOnClickListener(v -> {
            if (onAgreeListener != null) {
                onAgreeListener.onAgreeListener(status, data.getId(), v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Callback for the follow button. subscribeStatus is the row's subscribe status, id is the
     * item id and position is the adapter position at click time.
     */
    public interface OnAgreeListener {
        void onAgreeListener(String subscribeStatus, long id, View v, int position);
    }
}
