/*
 * Contract for a walking screen that loads a day ranking, a list of walk entries and a walk index
 * summary. Each Presenter method takes no arguments. Each one lines up with a single Model call
 * and a single View success callback of the same entity type.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface WalkContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<RankDayEntity>> getWalkRanking();

        Flowable<ResponseEntity<List<WalkEntity>>> getWalkEntity();

        Flowable<ResponseEntity<WalkIndexEntity>> walkIndex();
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessGetWalkRanking(RankDayEntity rankDayEntity);

        void onSuccessForGetWalkEntity(List<WalkEntity> list);

        void onSuccessWalkIndex(WalkIndexEntity indexEntity);
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getWalkRanking();

        void getWalkEntity();

        void walkIndex();
    }
}
