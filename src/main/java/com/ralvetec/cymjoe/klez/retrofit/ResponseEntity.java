/*
 * Generic envelope that API responses are deserialized into; each field matches a JSON key of the
 * same name.
 */
package com.ralvetec.cymjoe.klez.retrofit;

/**
 * 接口返回的统一外壳：{"code":1,"msg":"...","data":...}，code 为 1 表示成功；分页列表另带 totalCount
 */
public class ResponseEntity<T> {

    /**
     * Primitive, so a response without code reads as 0, which is not the success value 1.
     */
    private int code;
    private String msg;
    private T data;
    /**
     * Stays 0 when the response carries no totalCount, as for calls that are not paged.
     */
    private int totalCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
