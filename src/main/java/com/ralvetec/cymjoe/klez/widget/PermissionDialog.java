/*
 * Shows a centered, fixed-width dialog that explains one or more Android runtime permissions
 * before they are requested. The constructor inflates the layout and looks up the views.
 * setPermissions then turns the permission strings into PermissionEntity rows and chooses a
 * layout: a RecyclerView list under a shared title and message when more than one distinct entry
 * remains, or a single panel with a large icon and a next-step line when exactly one remains.
 * Tapping the cancel view closes the dialog and passes the same permission array to
 * PermissionUtils for the actual request, with a toast if it is refused.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.PermissionAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PermissionEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;
import com.dou361.dialogui.DialogUIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public View mRootView;
    public RecyclerView rv;
    public TextView tv_title;
    public TextView tv_msg;
    public TextView tv_cancel;
    public LinearLayout ll_single;
    public ImageView img_top;
    public TextView tv_title_small;
    public TextView tv_msg_small;
    public TextView tv_next;

    public PermissionDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    /**
     * Created only in the multi-entry branch of setPermissions; stays null when one or zero
     * entries remain.
     */
    PermissionAdapter adapter;

    /**
     * Holds one entry per array element in input order, duplicates included, before
     * de-duplication.
     */
    List<PermissionEntity> data;

    /**
     * The raw array as passed in, kept so onClick can request exactly what the caller asked for.
     */
    String[] list;

    /**
     * Must run after construction, because the views come from init, and before the user taps,
     * because onClick reads list. Calling it again rebuilds data and overwrites list. An empty
     * array runs neither branch below, so every view stays as inflated.
     */
    public void setPermissions(String[] permissions) {
        data = new ArrayList<>();
        list = permissions;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // A permission outside the five cases keeps icon 0 and empty texts, but it still gets
            // an entry.
            int icon = 0;
            String title = "";
            String message = "";
            switch (permission) {
                case Manifest.permission.CAMERA:
                    icon = R.mipmap.ic_quanxian_xiangji;
                    title = "开启相机";
                    message = "拍下美好一刻，随时随地记录精彩瞬间";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    icon = R.mipmap.ic_quanxian_maikefeng;
                    title = "开启麦克风";
                    message = "拍摄的同时记录音频，多点声音 多点精彩";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    icon = R.mipmap.ic_quanxian_dingwei;
                    title = "开启定位";
                    message = "为您绘制运动轨迹，推荐附近的精彩活动";
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    icon = R.mipmap.ic_quanxian_tongxunlu;
                    title = "发现通讯录好友";
                    message = "通过通讯录快速找到认识的朋友";
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    icon = R.mipmap.ic_quanxian_xiangce;
                    title = "读取文件";
                    message = "通过相册上传照片发布更精彩的动态";
                    break;
            }
            PermissionEntity permissionEntity = new PermissionEntity(icon, title, message, permission);
            data.add(permissionEntity);
        }
        // Duplicates collapse only as far as PermissionEntity's equals and hashCode treat two
        // entries as equal, and the copied list follows the set's iteration order, not the
        // argument order.
        Set set = new HashSet(data);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        List<PermissionEntity> permissionEntities = new ArrayList(set);
        LogUtil.d("AAAAA", permissionEntities.size() + "");
        // Example: CAMERA plus RECORD_AUDIO gives two entries, so the list shows and the single
        // panel hides; CAMERA alone takes the branch below instead.
        if (permissionEntities.size() > 1) {
            ll_single.setVisibility(View.GONE);
            adapter = new PermissionAdapter(mContext, permissionEntities);
            rv.setAdapter(adapter);
            tv_title.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.VISIBLE);
        } else if (permissionEntities.size() == 1) {
            ll_single.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            tv_msg.setVisibility(View.GONE);
            // The single panel works out its texts again from the permission string rather than
            // from the entity. This lets it use the larger quanxiantanchuang icons and add the
            // next-step line; RECORD_AUDIO keeps the list icon.
            PermissionEntity permissionEntity = permissionEntities.get(0);
            int icon = 0;
            String title = "";
            String message = "";
            String next = "";
            String permission = permissionEntity.getPermission();
            switch (permission) {
                case Manifest.permission.CAMERA:
                    icon = R.mipmap.quanxiantanchuang_xiangji;
                    title = "开启相机";
                    message = "拍下美好一刻，随时随地记录精彩瞬间";
                    next = "下一步我们将申请获取手机的相机权限";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    icon = R.mipmap.ic_quanxian_maikefeng;
                    title = "开启麦克风";
                    message = "拍摄的同时记录音频，多点声音 多点精彩";
                    next = "下一步我们将申请获取手机的麦克风权限";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    icon = R.mipmap.quanxiantanchuang_dingwei;
                    title = "开启定位";
                    message = "为您绘制运动轨迹，推荐附近的精彩活动";
                    next = "下一步我们将申请获取手机的定位权限";
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    icon = R.mipmap.quanxiantanchuang_tongxunlu;
                    title = "发现通讯录好友";
                    message = "通过通讯录快速找到认识的朋友";
                    next = "下一步我们将申请获取手机的通讯录权限";
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    icon = R.mipmap.quanxiantanchuang_xiangce;
                    title = "开启相册";
                    message = "通过相册上传照片发布更精彩的动态";
                    next = "下一步我们将申请获取手机的相册权限";
                    break;
            }
            img_top.setImageResource(icon);
            tv_msg_small.setText(message);
            tv_title_small.setText(title);
            tv_next.setText(next);
        }

    }

    /**
     * Called from the constructor, so every view field is null until it returns. The width comes
     * from the dp_270 dimension, the height wraps the content, and the window is centered.
     */
    public void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        setContentView(mRootView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_270);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);

        rv = mRootView.findViewById(R.id.rv);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_msg = mRootView.findViewById(R.id.tv_msg);
        tv_cancel = mRootView.findViewById(R.id.tv_cancel);
        ll_single = mRootView.findViewById(R.id.ll_single);
        img_top = mRootView.findViewById(R.id.img_top);
        tv_title_small = mRootView.findViewById(R.id.tv_title_small);
        tv_msg_small = mRootView.findViewById(R.id.tv_msg_small);
        tv_next = mRootView.findViewById(R.id.tv_next);
        // tv_cancel is the only view given a click listener, so it alone closes the dialog and
        // starts the request.
        tv_cancel.setOnClickListener(this);
        // Turns off nested scrolling so the list does not run its own nested-scroll handling
        // inside the dialog.
        rv.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the permission request starts.
        if (isShowing())
            dismiss();
        // mContext must be an Activity or this cast throws ClassCastException. list is the raw
        // array from setPermissions, duplicates included.
        PermissionUtils.getInstance().chekPermissions((Activity) mContext, list, new PermissionUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
            }

            @Override
            public void forbitPermissons() {
                // When they are refused, a toast shows the qyxxyqx string resource.
                DialogUIUtils.showToast(mContext.getResources().getString(R.string.qyxxyqx));
            }
        });
    }
}
