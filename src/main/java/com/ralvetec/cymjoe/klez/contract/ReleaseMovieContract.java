/*
 * Empty contract: its View adds nothing beyond BaseView, and Model and Presenter declare no
 * methods.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

public interface ReleaseMovieContract {
    interface View extends BaseView{

    }

    interface Model{

    }

    interface Presenter{

    }
}
