package com.fenvedex.bareecteacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import utils.MyApplication;
import utils.MyCommon;

/** Test helper: the stub server the app talks to, and running the main looper until a condition holds. */
public final class Host {

    private static StubServer server;

    /** Starts the stub server once and points the app (MAIN_URL and its Retrofit service) at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        MyCommon.MAIN_URL = server.baseUrl();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        return server;
    }

    /** Lets the main looper, background tasks and delayed posts run until the condition holds (10 s at most). */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
