/*
 * Relays JPush custom messages to MainActivity as a local broadcast, but only while
 * MainActivity.isForeground is set; other actions are ignored.
 */
package com.ralvetec.cymjoe.klez.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的接收者（清单里注册）：推送下来的自定义消息，在 MainActivity 处于前台时转成它注册的本地广播
 * MESSAGE_RECEIVED_ACTION，由它刷新“我的”页的消息红点。
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks must pass, so a message that arrives while MainActivity is in the background
        // is dropped here.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // KEY_EXTRAS is set only when extras are non-empty, so receivers must handle it being
            // absent.
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
            }
            // A local broadcast never leaves this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
