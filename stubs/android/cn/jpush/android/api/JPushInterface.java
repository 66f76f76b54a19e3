package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush (cn.jpush.android), which no registry serves: only what the app calls.
 * No push service exists here: init does nothing and no registration id is ever issued.
 */
public class JPushInterface {

    private JPushInterface() {
    }

    /**
     * The real SDK starts its push service here; there is none to start.
     */
    public static void init(Context context) {
    }

    /**
     * Empty until the push service has registered this device, which never happens here.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
