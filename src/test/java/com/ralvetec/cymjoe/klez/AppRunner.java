package com.ralvetec.cymjoe.klez;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The README's start command (not part of the test run): starts the stub server, points the app
 * at it through klez.api and launches the app from its launcher activity under Robolectric, then
 * prints what the first screen shows. mvn -q test -Dtest=AppRunner [-Dklez.port=8790]
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("klez.port", 0));
        System.setProperty("klez.api", "http://127.0.0.1:" + server.port() + "/");
        System.out.println("stub server: " + System.getProperty("klez.api"));
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("first screen: " + splash.getClass().getSimpleName());
            print(splash.findViewById(android.R.id.content), "  ");
        } finally {
            server.stop();
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (id != null) {
            String what = view instanceof TextView ? "text \"" + ((TextView) view).getText() + "\""
                    : view instanceof ImageView ? "image" : view.getClass().getSimpleName();
            System.out.println(indent + id + ": " + what);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
