package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

/**
 * Declares empty Model, View and Presenter interfaces, so the View carries only BaseView's
 * members.
 */
public interface UnLockContract {
    // 所有对Model的抽象方法的集合
    interface Model {

    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {

    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {

    }
}
