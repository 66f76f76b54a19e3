/*
 * Turns phone broadcasts into one of three int states and hands them to a single listener set
 * through setOnPhoneCallListener. A new-outgoing-call broadcast is reported as off-hook without
 * reading any extra. Every other broadcast is mapped from its telephony state extra. Until a
 * listener is set, each broadcast is dropped.
 */
package com.ralvetec.cymjoe.klez.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 监听来电状态（android.intent.action.PHONE_STATE，动态注册），报告给 OnPhoneCallListener：
 * 1 响铃，2 接通 / 去电，3 挂断回到空闲。
 */
public class PhoneStatReceiver extends BroadcastReceiver {

    /**
     * These are this class's own codes for onPhoneCall, not TelephonyManager's CALL_STATE values,
     * so STATE_IDLE is 3 here.
     */
    public static final int STATE_RINGING = 1;
    public static final int STATE_OFFHOOK = 2;
    public static final int STATE_IDLE = 3;

    /**
     * Only one listener is held: a later set replaces the earlier one, and null turns reporting
     * off.
     */
    private OnPhoneCallListener onPhoneCallListener;

    public void setOnPhoneCallListener(OnPhoneCallListener onPhoneCallListener) {
        this.onPhoneCallListener = onPhoneCallListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || onPhoneCallListener == null) {
            return;
        }
        // Checked before EXTRA_STATE is read, so an outgoing call is always reported as
        // STATE_OFFHOOK without looking at the state extra.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            onPhoneCallListener.onPhoneCall(STATE_OFFHOOK);
            return;
        }
        // A missing extra or any other state string matches none of the branches below, so nothing
        // is reported.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            onPhoneCallListener.onPhoneCall(STATE_RINGING);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            onPhoneCallListener.onPhoneCall(STATE_OFFHOOK);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            onPhoneCallListener.onPhoneCall(STATE_IDLE);
        }
    }

    public interface OnPhoneCallListener {
        void onPhoneCall(int state);
    }
}
