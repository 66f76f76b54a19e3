/*
 * Declares the roles for a points screen: head data, a points list, the weekly sign list, share
 * images, a blessing card and a lottery. Each Presenter method has a no-argument Model method of
 * the same name. Each Model payload type matches exactly one View onSuccess callback, which makes
 * it clear where each result lands.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralHeadEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface IntegralContract {
    interface View extends BaseView{
        void onSuccessForGetHeadData(IntegralHeadEntity response);
        void onSuccessForGetResponseEntity(List<IntegralEntity> response);

        void onSuccessForSignList(List<SignWeekEntity> response);

        void onSuccessForShareImg(List<ShareImageEntity> response);

        void onSuccessForBlessing(FuCardEntity response);

        void onSuccessForLottery(int response);
    }

    interface Model{
        Flowable<ResponseEntity<IntegralHeadEntity>> getHeadData();
        Flowable<ResponseEntity<List<IntegralEntity>>> getData();

        Flowable<ResponseEntity<List<SignWeekEntity>>> userSignList();

        Flowable<ResponseEntity<List<ShareImageEntity>>> shareImg();

        Flowable<ResponseEntity<FuCardEntity>> blessing();

        /**
         * The payload is a boxed Integer while onSuccessForLottery takes an int, so handing it
         * over unboxes it, and a null payload at that step throws NullPointerException.
         */
        Flowable<ResponseEntity<Integer>> lottery();
    }

    interface Presenter{
        void getHeadData();
        void getData();

        void userSignList();

        void shareImg();

        void blessing();

        void lottery();
    }
}
