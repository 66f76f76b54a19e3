/*
 * Declares empty Model, View and Presenter roles; the View only inherits BaseView.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

public interface EditTxtContract {
    interface Model {
    }

    interface View extends BaseView {
    }

    interface Presenter {
    }
}
