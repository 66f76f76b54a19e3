/*
 * Fragment counterpart of the MVP base. onCreateView inflates the layout, binds views, then runs
 * initView and initData. onResume triggers lazyLoad once per view lifetime, and only while the
 * fragment is not hidden. View cleanup (dialog, bindings, the isLoaded reset) happens in
 * onDestroyView, while the presenter is detached only in onDestroy, since the fragment instance
 * can outlive its view. The loading and toast helpers check for a missing host first.
 */
package com.ralvetec.cymjoe.klez.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.widget.LoadingDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP 碎片基类：加载布局、绑定控件，再依次调用 initView、initData；第一次可见时调用 lazyLoad
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;

    private Unbinder unbinder;

    private LoadingDialog loadingDialog;

    /**
     * 是否已经懒加载过
     */
    private boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is skipped here and loads only on a later onResume in which it is not
        // hidden; the flag makes sure lazyLoad runs at most once per created view.
        if (!isLoaded && !isHidden()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Reset so that a recreated view, for example after returning from the back stack,
        // triggers lazyLoad again.
        isLoaded = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detached here rather than in onDestroyView because the fragment, and its presenter, may
        // survive while only the view is destroyed.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * 第一次对用户可见时调用
     */
    protected abstract void lazyLoad();

    @Override
    public void showLoading() {
        // With no host activity, or one that is finishing, there is no window in which to show the
        // dialog.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hintLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        // getContext returns null once the fragment is detached, for example when a response
        // arrives after leaving the screen; the message is then dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T> AutoDisposeConverter<ResponseEntity<T>> bindAutoDispose() {
        // Scoped to the fragment's own lifecycle, not its view's, so subscriptions survive
        // onDestroyView and end only at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public void showAsDropDown2(PopupWindow popupWindow, View anchor) {
        // Delegates to the activity helper so the same height rule applies on API 24 and later.
        BaseActivity.showAsDropDown2(popupWindow, anchor);
    }
}
