/*
 * Lists users linked to the current user for special attention, each row with avatar, avatar
 * frame, name and ID, and lets the user revoke that link. Tapping a row's revoke area opens one
 * confirmation dialog shared by all rows. Confirming calls MineApi.cancelTeBie with that row's
 * user id. On success the item is removed from the shared list, the row is animated away and the
 * listener receives the remaining list. On failure the dialog closes and the error message is
 * shown as a toast.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CareMeEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.dou361.dialogui.DialogUIUtils;

import java.util.List;

public class CareMeAdapter extends RVBaseAdapter<CareMeEntity> {
    Context context;
    OnRemoveListener onRemoveListener;
    CustomDialog dialog;
    /**
     * Same list given to the base adapter, so removing from it here changes what the adapter
     * shows.
     */
    List<CareMeEntity> datas;

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    /**
     * The dialog is built once per adapter with its texts and button colours and is then reused by
     * every row.
     */
    public CareMeAdapter(Context context, List<CareMeEntity> datas) {
        super(context, datas, R.layout.item_care_me);
        this.datas = datas;
        this.context = context;
        dialog = new CustomDialog(context);
        dialog.setTitle("确定不让对方特别关心您了？");
        dialog.setDo("确定");
        dialog.setCancel("取消");
        dialog.getTvCancel().setTextColor(context.getResources().getColor(R.color.main_color));
        dialog.getTvDo().setTextColor(context.getResources().getColor(R.color.color_5f));
    }

    @Override
    protected void bindData(BaseViewHolder holder, CareMeEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        LinearLayout tv_gl = holder.getView(R.id.tv_gl);//取消关联
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);

        img_user_icon.setImgHead(data.getHeadImg());
        img_user_icon.setImgHeadFrame(data.getAvatarBox());

        tv_title.setText(data.getName());
        tv_msg.setText(context.getResources().getString(R.string.string_klid) + data.getStringId());
        img_user_icon.setOnClickListener(v -> {
            // The context must be an Activity, or this cast throws when the avatar is tapped.
            ToolsUtil.startToHomePage(data.getId(), (Activity) context);
        });

        tv_gl.setOnClickListener(v -> {
            // The isShowing guard stops a second tap from reopening the dialog or rebinding its
            // confirm button while it is already up.
            if (!dialog.isShowing()) {
                dialog.show();
                // The confirm listener is replaced each time the dialog opens, so confirming acts
                // on the row that opened it most recently.
                dialog.getTvDo().setOnClickListener(v1 -> {
                    MineApi.getInstance().cancelTeBie(data.getId(), new HttpObserver<String>() {
                        @Override
                        public void onSuccess(String value) {

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The position is looked up from this row's data when the response
                            // arrives, not from the bound position, because earlier removals may
                            // have shifted rows.
                            int pos = datas.indexOf(data);
                            // A negative index means this item is no longer in the list, so
                            // nothing is removed and the listener is not called.
                            if (pos < 0) {
                                return;
                            }
                            datas.remove(pos);
                            notifyItemRemoved(pos);

                            if (onRemoveListener != null) {
                                // The listener receives the adapter's own list, which no longer
                                // holds the removed item.
                                onRemoveListener.onRemoveSuccess(datas);
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            DialogUIUtils.showToast(e.getLocalizedMessage());
                        }
                    });
                });
            }
        });


    }

    public interface OnRemoveListener {
        void onRemoveSuccess(List<CareMeEntity> datas);
    }
}
