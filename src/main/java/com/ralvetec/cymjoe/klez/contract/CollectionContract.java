/*
 * Contract for a paged, typed list of saved items with deletion. The argument-free getCollections
 * reads pageNum, pageSize and types from the View. delFavorite takes a list of ids and reports
 * completion only.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CollectionsEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CollectionContract {

    interface View extends BaseView{
        int pageNum();
        int pageSize();
        String types();
        void onSuccessForCollection(List<CollectionsEntity> beans);
        void onDelFavoriteSuccess();
    }

    interface Presenter {
        void getCollections();
        void delFavorite(List<Long> ids);
    }

    interface Model {
        /**
         * Page size comes before page number here, the reverse of the View's getter order; both
         * are int.
         */
        Flowable<ResponseEntity<List<CollectionsEntity>>> getCollections(int pageSize, int pageNum, String types);
        Flowable<ResponseEntity<String>> delFavorite(List<Long> ids);
    }
}
