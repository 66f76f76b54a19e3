/*
 * Declares the contract for the search page's list data: search sends the View's keyword to
 * getSearch, and the single SearchRvEntity goes back to onSuccessForGetSearch.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;

import io.reactivex.Flowable;

public interface SearchShowRvContract {
    interface View extends BaseView{
        String keyword();

        void onSuccessForGetSearch(SearchRvEntity data);
    }

    interface Model{
        /**
         * 搜索页面展示的rv
         */
        Flowable<ResponseEntity<SearchRvEntity>> getSearch(String keyword);


    }

    interface Presenter{
        /**
         * 获取rv的数据
         */
        void search();
    }
}
