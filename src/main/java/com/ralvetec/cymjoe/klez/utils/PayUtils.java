/*
 * Logs the order id, or null when there is no entity, at debug level and shows a toast saying the
 * order is unpaid; nothing is returned to the caller.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PayVipWxEntity;

/**
 * 微信支付。这里没有微信客户端可拉起，支付的替身：不发起支付，提示未完成，订单保持未支付；
 * 从不报告支付成功（成功只会来自服务端的订单状态）。
 */
public class PayUtils {

    public static void payForWX(Context context, PayVipWxEntity entity) {
        LogUtil.d("PayUtils", "wx pay not available, order " + (entity == null ? null : entity.getOrderId()));
        DialogUIUtils.showToast("未能拉起微信支付，订单未支付");
    }
}
