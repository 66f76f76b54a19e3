/*
 * Declares View, Model and Presenter with no methods of their own; the View carries only what
 * BaseView declares.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

/**
 * 说明：我的奖励
 */
public interface MineBonusContract {
    interface View extends BaseView{

    }

    interface Model{

    }

    interface Presenter{

    }
}
