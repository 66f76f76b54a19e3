/*
 * Holds one view reference between attachView and detachView. Because the reference becomes null
 * after detach, callbacks should check isViewAttached before using it.
 */
package com.ralvetec.cymjoe.klez.base;

/**
 * MVP 中所有 Presenter 的基类，持有 View
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    /**
     * 绑定view，一般在初始化中调用该方法
     */
    public void attachView(V view) {
        this.mView = view;
    }

    /**
     * 解除绑定view，一般在onDestroy中调用
     */
    public void detachView() {
        this.mView = null;
    }

    /**
     * View是否绑定
     */
    public boolean isViewAttached() {
        return mView != null;
    }
}
