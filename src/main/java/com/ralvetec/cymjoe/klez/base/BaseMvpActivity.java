/*
 * Template for MVP screens. onCreate stores the context and saved state, inflates the subclass
 * layout, binds views, then calls initView and initData in that order. The subclass assigns
 * mPresenter. On destroy, the base dismisses any showing loading dialog, detaches the presenter
 * and unbinds views before the activity is torn down. Loading indicators may be toggled from any
 * thread, and bindAutoDispose ends subscriptions at ON_DESTROY.
 */
package com.ralvetec.cymjoe.klez.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.widget.LoadingDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP 页面基类：加载布局、绑定控件，再依次调用 initView、initData
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    /**
     * Assigned by the subclass; if it stays null, onDestroy simply skips detaching.
     */
    protected P mPresenter;

    protected Activity mContext;

    protected Bundle savedInstanceState;

    private Unbinder unbinder;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Kept so the argument-less initView and initData can still read the saved state; it is
        // null on a fresh start.
        this.savedInstanceState = savedInstanceState;
        setContentView(getLayoutId());
        // Binding must follow setContentView so the annotated views can be found, and must precede
        // initView, which uses them.
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        // Dismissing while the window still exists avoids a leaked-window error for a dialog left
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (mPresenter != null) {
            // Clears the presenter's view reference, so late callbacks see isViewAttached as false
            // instead of reaching a destroyed activity.
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 下载等回调会在工作线程里调用 showLoading / hintLoading，这时转到主线程
     */
    @Override
    public void showLoading() {
        // A call from another thread reposts itself through runOnUiThread and returns, so the
        // dialog is only ever built and shown on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::showLoading);
            return;
        }
        // A finishing activity may have lost its window, so no dialog is shown.
        if (isFinishing()) return;
        // The dialog is built once and reused, and the isShowing check makes repeated calls
        // harmless.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hintLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::hintLoading);
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> AutoDisposeConverter<ResponseEntity<T>> bindAutoDispose() {
        // Streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
