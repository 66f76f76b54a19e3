/*
 * Unwraps a ResponseEntity for a subscriber: code 1 passes getData to onSuccess, and any other
 * code is thrown as an APIException for the subscription's error handling.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import io.reactivex.functions.Consumer;

/**
 * 请求成功时，直接返回data对应的实体类；code不为1时抛出APIException
 */
public abstract class CustomSuccessConsumer<T> implements Consumer<ResponseEntity<T>> {


    public abstract void onSuccess(T responseEntity);

    @Override
    public void accept(ResponseEntity<T> responseEntity) throws Exception {
        if (responseEntity.getCode() != 1) {
            throw new APIException(responseEntity.getCode(), responseEntity.getMsg());
        }
        onSuccess(responseEntity.getData());
    }
}
