/*
 * Declares a tab setup driven by the CollectionTypeEntity items from View.getCollectionList. The
 * presenter methods take no arguments, so the list is read from the View and passed to both model
 * methods, where it is the only input.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.CollectionTypeEntity;

import java.util.List;

public interface MyCollectionContract {
    interface View extends BaseView {
        void initFragment(List<Fragment> fragmentList);

        List<CollectionTypeEntity> getCollectionList();
    }

    interface Presenter {

        void initFragment();

        List<String> getFragmentTitle();
    }

    interface Model {
        List<Fragment> initFragment(List<CollectionTypeEntity> collectionList);

        List<String> getFragmentTitle(List<CollectionTypeEntity> collectionList);
    }
}
