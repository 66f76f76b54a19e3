/*
 * Contract for a membership purchase: getVipInfo loads a VipInfoEntity, and payVipWxAppPay
 * requests a PayVipWxEntity for the View's id. payOrderStatus receives its order id as an argument
 * instead of a View getter, and its result reaches the View as a String.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PayVipWxEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VipInfoEntity;

import io.reactivex.Flowable;

public interface BecomeMemberContract {
    interface View extends BaseView{
        long id();

        void onSuccessForVipInfo(VipInfoEntity entity);
        void onSuccessForPayVipWxAppPay(PayVipWxEntity entity);
        void onSuccessForPayOrderStatus(String str);
    }

    interface Model{
        Flowable<ResponseEntity<VipInfoEntity>> getData();
        Flowable<ResponseEntity<PayVipWxEntity>> payVipWxAppPay(long id);
        Flowable<ResponseEntity<String>> payOrderStatus(long id);
    }

    interface  Presenter{
        void getVipInfo();
        void payVipWxAppPay();
        void payOrderStatus(long orderId);
    }
}
