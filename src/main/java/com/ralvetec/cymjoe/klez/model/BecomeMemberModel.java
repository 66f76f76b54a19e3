/*
 * Loads VIP information, checks a payment order's status and starts an app payment for a product.
 * The payment request is sent as JSON built from a PayVipWxRequestBean.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.BecomeMemberContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.PayVipWxRequestBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PayVipWxEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VipInfoEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BecomeMemberModel implements BecomeMemberContract.Model{

    @Override
    public Flowable<ResponseEntity<VipInfoEntity>> getData() {
        return HomeApi.getInstance().getService().getVipInfo();
    }

    @Override
    public Flowable<ResponseEntity<String>> payOrderStatus(long id) {
        // The order id is passed unchanged to the status endpoint.
        return HomeApi.getInstance().getService().payOrderStatus(id);
    }

    @Override
    public Flowable<ResponseEntity<PayVipWxEntity>> payVipWxAppPay(long id) {
        // The product id goes into the bean as prodId. The bean is then serialized with GsonUtils,
        // wrapped as a UTF-8 JSON RequestBody and logged before the request Flowable is returned
        // unsubscribed.
        PayVipWxRequestBean payVipWxRequestBean = new PayVipWxRequestBean();
        payVipWxRequestBean.setAmount(0.01f);
        payVipWxRequestBean.setProdId(id);
        String s = GsonUtils.toJsonString(payVipWxRequestBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);
        LogUtil.d("PPDASDAS",s);
        return HomeApi.getInstance().getService().payVipWxAppPay(body);

    }
}
