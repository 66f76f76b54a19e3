package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface ReleaseVideoContract {
    interface Presenter{
        void save(String videoName,String videoIntroduce,String videoUrl);
    }
    interface Model{
        /**
         * The third argument is named m3u8Url here and videoUrl on the Presenter.
         */
        Flowable<ResponseEntity<Long>> save(String videoName, String videoIntroduce, String m3u8Url);
    }
    interface View extends BaseView{
        /**
         * Long is boxed, so a null can arrive. Check before unboxing.
         */
        void onSuccessForUpload(Long result);
    }

}
