/*
 * Declares the contract for search landing data. Two calls that take no input each fetch a String
 * list from the Model, one for search history and one for hot searches, and each list goes to its
 * matching View callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SearchContract {
    interface View extends BaseView{
        void onSuccessForSearchHistory(List<String> data);

        void onSuccessForSearchHot(List<String> data);
    }

    interface Model{
        Flowable<ResponseEntity<List<String>>> searchHistory();

        Flowable<ResponseEntity<List<String>>> searchHot();
    }

    interface Presenter{
        void searchHistory();

        void searchHot();
    }
}
