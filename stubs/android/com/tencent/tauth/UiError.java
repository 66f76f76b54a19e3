package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves: only what the app calls.
 * An error reported to {@link IUiListener#onError}.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError{code=" + errorCode + ", msg=" + errorMessage + ", detail=" + errorDetail + "}";
    }
}
