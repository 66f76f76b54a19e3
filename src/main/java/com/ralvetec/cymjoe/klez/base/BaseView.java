/*
 * Contract each MVP screen implements, so presenters can toggle loading, report errors, empty data
 * and messages, and bind request lifetimes. The shown base classes implement loading, toast and
 * auto-dispose, leaving the other three methods to subclasses.
 */
package com.ralvetec.cymjoe.klez.base;

import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * MVP 中所有 View 的公共方法
 */
public interface BaseView {

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 隐藏加载中
     */
    void hintLoading();

    /**
     * 请求失败
     */
    void onError(Throwable throwable);

    /**
     * 空数据
     */
    void showEmpty();

    /**
     * 出错
     */
    void showError();

    void showToast(String msg);

    /**
     * 绑定生命周期，页面销毁时自动取消请求
     */
    <T> AutoDisposeConverter<ResponseEntity<T>> bindAutoDispose();
}
