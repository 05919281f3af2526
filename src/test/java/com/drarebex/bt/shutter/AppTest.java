package com.drarebex.bt.shutter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarebex.bt.shutter.Utils.SPrefUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/** Shared test helpers: the account server stand-in, waiting for replies, the stored values. */
public final class AppTest {
    static AccountServer server;

    /** Starts the stand-in once and points the app's server.url setting at it. */
    public static synchronized void startServer() throws IOException {
        if (server == null && System.getProperty("server.url") == null) {
            server = new AccountServer(0);
            System.setProperty("server.url", "http://127.0.0.1:" + server.port());
        }
    }

    /** Starts the stand-in again on the port the app is pointed at, after a test stopped it. */
    public static synchronized void restartServer() throws IOException {
        server = new AccountServer(server.port());
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work finish, then runs what it posted. */
    public static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the account server, as another device would, and returns the reply. */
    public static String post(String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + "/RegisterHandler.ashx?").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers (or logs in) a user on the server and returns the user's key. */
    public static String register(String name, String type) throws IOException {
        startServer();
        String reply = post("cmdType=thridregister&user_type=" + type + "&user_loginName=" + name);
        return reply.replaceAll(".*\"user_key\":\"([^\"]*)\".*", "$1");
    }

    /** Registers a user on the server and stores the login the way the app does after signing in. */
    public static void signedIn(String name, String type) throws IOException {
        String key = register(name, type);
        prefs().setValue("user_loginName", name);
        prefs().setValue("user_type", type);
        prefs().setValue("user_key", key);
    }

    public static SPrefUtil prefs() {
        return SPrefUtil.getInstance(RuntimeEnvironment.getApplication());
    }
}
