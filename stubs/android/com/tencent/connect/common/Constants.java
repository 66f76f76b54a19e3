package com.tencent.connect.common;

/**
 * Stand-in for the QQ SDK (com.tencent.connect), which no registry serves: only what the app calls.
 * Request and result codes of the QQ activities, as the app compares them.
 */
public class Constants {
    /** requestCode of every QQ share or sign-in result */
    public static final int REQUEST_API = 10100;
    /** resultCodes that come with REQUEST_API */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int REQUEST_OLD_SHARE = 11103;

    /** Intent extra holding the JSON answer of a QQ activity */
    public static final String KEY_RESPONSE = "key_response";

    private Constants() {
    }
}
