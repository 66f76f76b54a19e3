/*
 * Finds which requested permissions are not granted and, when some are missing, requests them. For
 * a FragmentActivity it adds a headless RequestFragment carrying the permissions and the callback.
 * The fragment requests in onCreate, then on the result removes itself and calls passPermissons
 * only if every permission was granted. A plain Activity gets the system request, but
 * forbitPermissons is called at once; any other context gets forbitPermissons without a request.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限。申请结果由挂在页面上的一个无界面 Fragment 接收，页面不用转发 onRequestPermissionsResult。
 */
public class PermissionUtils {

    /**
     * Passed to requestPermissions and checked on the result, so results with other codes are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x5e1;
    private static final String TAG = "klez_permission_fragment";

    private static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 返回 permissions 中还没有授予的那些（保持原顺序），全部已授予时为空列表
     */
    public List<String> chekPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 都已授予时立即回调 passPermissons；否则向系统申请没授予的那些，
     * 全部同意回调 passPermissons，有一个拒绝就回调 forbitPermissons
     */
    public void chekPermissions(Context context, String[] permissions, IPermissionsResult result) {
        List<String> denied = chekPermissions(context, permissions);
        if (denied.isEmpty()) {
            result.passPermissons();
            return;
        }
        // Example: asking for A and B with only A granted requests just B.
        String[] request = denied.toArray(new String[0]);
        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            // A destroyed FragmentManager cannot take the transaction, so this case falls through
            // to forbitPermissons without a request.
            if (!fm.isDestroyed()) {
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = request;
                fragment.result = result;
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                return;
            }
        } else if (context instanceof Activity) {
            // 普通 Activity 收不到结果：发起申请，本次按未授予处理
            ActivityCompat.requestPermissions((Activity) context, request, REQUEST_CODE);
        }
        result.forbitPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    /**
     * 发起申请并接收结果，收到后把自己移除
     */
    public static class RequestFragment extends Fragment {
        /**
         * Plain fields set before the fragment is added and not saved with its state, so an
         * instance recreated by the system has both null.
         */
        String[] permissions;
        IPermissionsResult result;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || result == null) {
                // 页面重建后恢复出来的实例没有回调，直接移除
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The field is cleared before removing and calling back, so a repeated result finds
            // null and calls nothing.
            IPermissionsResult callback = result;
            result = null;
            remove();
            if (callback != null) {
                if (granted) {
                    callback.passPermissons();
                } else {
                    callback.forbitPermissons();
                }
            }
        }

        private void remove() {
            // getParentFragmentManager throws when the fragment is not attached, hence the isAdded
            // check.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
