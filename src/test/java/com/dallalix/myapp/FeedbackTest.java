/*
 * Drives the feedback screen against a local JDK HttpServer whose address the test publishes in
 * the system property fankui.url, opening the screen from home. It checks that the submit button's
 * enabled state and background follow whether the text field is empty. It also checks that a
 * submit sends a POST whose JSON carries the escaped text and the device id, and which toast each
 * outcome gives.
 */
package com.dallalix.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static Activity open() throws Exception {
        Activity home = AppStart.launch().get();
        home.findViewById(R.id.fankui).performClick();
        return Ui.next(home).get();
    }

    private static void submitAndWaitForToast(Activity fankui, String text) throws InterruptedException {
        // Cleared so the wait below stops on a new toast, not one left from an earlier submit.
        ShadowToast.reset();
        ((EditText) fankui.findViewById(R.id.fankui_shuru99)).setText(text);
        fankui.findViewById(R.id.tijiao).performClick();
        // Polls up to 400 times 25 ms, about 10 s, idling the main looper each round so toasts
        // posted to it appear.
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int background(Button button) {
        // The shadow records which drawable resource made the background, so it can be compared
        // with R.drawable ids.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void submitFollowsTheFieldAndPostsJson() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fankui", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            received.set(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            // Replies 200 with a one-byte body, the character '0'.
            exchange.sendResponseHeaders(200, 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write('0');
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fankui";
        System.setProperty("fankui.url", url);
        try {
            Activity fankui = open();
            // This id is what arrives as shibiebiaoshifu in the request body.
            Settings.Secure.putString(fankui.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
            Button tijiao = fankui.findViewById(R.id.tijiao);
            EditText shuru = fankui.findViewById(R.id.fankui_shuru99);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(tijiao.isEnabled());
            assertEquals(R.drawable.kaishi_huise, background(tijiao));
            shuru.setText("x");
            assertTrue(tijiao.isEnabled());
            assertEquals(R.drawable.shape_big_login_btn, background(tijiao));
            shuru.setText("");
            assertFalse(tijiao.isEnabled());

            submitAndWaitForToast(fankui, "say \"hi\"");
            assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
            // The quotes in say "hi" arrive escaped as \" inside the JSON string.
            assertEquals("POST {\"fankui\": \"say \\\"hi\\\"\",\"shibiebiaoshifu\": \"dev1\"}", received.get());

            // With the server stopped, the next submit cannot connect and gets the other toast.
            server.stop(0);
            submitAndWaitForToast(fankui, "again");
            assertEquals("未连接上服务器", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            // Cleared so later tests do not see this URL.
            System.clearProperty("fankui.url");
        }
    }
}
