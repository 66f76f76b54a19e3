/*
 * Contract for loading banner entities: the Model takes a condition String and returns a Flowable
 * list, and the View receives a list through onSuccessForGetBanner.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SplashContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<List<BannerEntity>>> getBanner(String condition);
    }
    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessForGetBanner(List<BannerEntity> list);
    }
    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        /**
         * It takes no argument while the Model's getBanner needs a condition, so the
         * implementation must supply that String itself.
         */
        void getBanner();
    }
}
