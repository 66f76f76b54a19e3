package com.luck.picture.lib.permissions;

/*
 * Stand-in for pictureselector's RxPermissions (com.luck.picture.lib.permissions), which the served
 * pictureselector v2.7.3-rc10 jar lacks: only what the app calls.
 */

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * 申请运行时权限，发出一个 Boolean：全部同意为 true。
 * 已全部同意时不再询问直接发 true；申请通过挂在 Activity 上的无界面 Fragment 完成
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Context context;

    public RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * 订阅时开始申请（须在主线程订阅）
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (allGranted(context, permissions)) {
                return Observable.just(true);
            }
            FragmentActivity activity = findActivity(context);
            // When no non-finishing FragmentActivity can be reached from the context, or its state
            // is already saved, the stub answers false without asking the user.
            if (activity == null || activity.isFinishing()) {
                // 没有可弹窗的页面，只能按当前状态回答
                return Observable.just(false);
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm.isStateSaved()) {
                return Observable.just(false);
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.subject = AsyncSubject.create();
            fragment.permissions = permissions;
            // Each request adds a new fragment under a unique tag, and that fragment removes
            // itself after answering. The library instead keeps one fragment under a fixed tag and
            // reuses it for every request.
            fm.beginTransaction().add(fragment, TAG + System.nanoTime()).commitNowAllowingStateLoss();
            return fragment.subject;
        });
    }

    static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context instanceof FragmentActivity ? (FragmentActivity) context : null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 无界面 Fragment：加上后立即申请，拿到结果发给 subject 后移除自己
     */
    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        AsyncSubject<Boolean> subject;
        String[] permissions;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (subject == null || permissions == null) {
                // 进程被回收后重建的实例：没人在等结果
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // 结果为空（申请被打断）时按当前状态回答
            if (grantResults.length == 0 && getContext() != null) {
                granted = allGranted(getContext(), permissions);
            }
            AsyncSubject<Boolean> s = subject;
            subject = null;
            remove();
            if (s != null) {
                s.onNext(granted);
                s.onComplete();
            }
        }

        private void remove() {
            if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
