package com.ralvetec.cymjoe.klez.retrofit;

/**
 * 后台返回的业务错误（code 不为 1）：message 为后台的 msg，cause 带着 code
 */
public class APIException extends RuntimeException {

    private final int code;

    public APIException(int code, String msg) {
        super(msg, new Throwable(String.valueOf(code)));
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
