package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush (cn.jpush.android), which no registry serves: only what the app calls.
 * No push service exists here: init does nothing and no registration id is ever issued. The
 * broadcast a push arrives by (its action and extras, as the SDK names them) is what the app's
 * receiver.JPushReceiver listens for; tests deliver it.
 */
public class JPushInterface {

    /** the broadcast of a custom message pushed to the app */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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
