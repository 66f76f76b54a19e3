/*
 * Empty contract: no methods are declared, so its View carries only what BaseView provides.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

public interface ReleasePhotoMovieContract {
    interface View extends BaseView{

    }

    interface Model{

    }

    interface Presenter{

    }
}
