/*
 * Declares empty view, presenter and model interfaces; the view only inherits BaseView.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

public interface RealNameAuthenticationContract {
    interface View extends BaseView {

    }

    interface Presenter {

    }

    interface Model {

    }
}
