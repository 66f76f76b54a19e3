/*
 * Declares empty Model, View and Presenter roles, with the View only inheriting BaseView.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

/**
 * @ClassName DraftContract
 */
public interface DraftContract {
    interface Model {
    }

    interface View extends BaseView {
    }

    interface Presenter {
    }
}
