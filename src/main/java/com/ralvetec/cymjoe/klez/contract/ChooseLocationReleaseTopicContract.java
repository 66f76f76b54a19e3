package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;

/**
 * View adds nothing to BaseView, and Presenter and Model are empty.
 */
public interface ChooseLocationReleaseTopicContract {

    interface View extends BaseView{

    }

    interface Presenter {

    }

    interface Model {

    }
}
