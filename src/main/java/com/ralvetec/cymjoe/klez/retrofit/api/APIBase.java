/*
 * Holds the mapping step that turns a ResponseEntity into its payload inside Rx map calls.
 */
package com.ralvetec.cymjoe.klez.retrofit.api;

import android.util.Log;

import com.ralvetec.cymjoe.klez.retrofit.APIException;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.functions.Function;

public class APIBase {

    /**
     * A non-static inner class, so each instance is tied to an APIBase; HomeApi creates a fresh
     * one per request.
     */
    public class ResponseFun<T> implements Function<ResponseEntity<T>, T> {
        @Override
        public T apply(ResponseEntity<T> tResponseEntity) throws Exception {
            if (tResponseEntity.getCode() != 1) {
                throw new APIException(tResponseEntity.getCode(), tResponseEntity.getMsg());
            }
            // data为空时返回msg
            if (tResponseEntity.getData() == null || "".equals(tResponseEntity.getData())){
                Log.e("","进这里面了吗");
                return (T) tResponseEntity.getMsg();
            }
            else
                return tResponseEntity.getData();
        }
    }
}
