/*
 * Declares a paged list of MineExerciseEntity items for one category id, plus deletion.
 * Presenter.delete takes ClassDownLoadData items while Model.delData takes Long varargs, so the
 * presenter has to turn the list into ids; an empty array is still a legal varargs call.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadData;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MineExerciseItemContract {
    interface View extends BaseView {
        int pageNum();

        int pageSize();

        /**
         * Returns a single long, which is passed to Model.getData as categoryId.
         */
        long getIds();

        void onSuccessGetData(List<MineExerciseEntity> data);
    }

    interface Presenter {
        void getData();

        void delete(List<ClassDownLoadData> ids);
    }

    interface Model {
        Flowable<ResponseEntity<String>> delData(Long... ids);

        /**
         * Order is categoryId, pageNum, pageSize, so pageNum comes before pageSize.
         */
        Flowable<ResponseEntity<List<MineExerciseEntity>>> getData(long categoryId, int pageNum, int pageSize);
    }
}
