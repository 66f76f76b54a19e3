/*
 * Declares View, Model and Presenter with no methods of their own; the View carries only what
 * BaseView declares.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

public interface IntegralHistoryContract {
    interface View extends BaseView{

    }

    interface Model{

    }

    interface Presenter{

    }
}
