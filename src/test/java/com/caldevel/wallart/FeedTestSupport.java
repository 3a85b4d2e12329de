/*
 * Shared helpers for the app tests. startFeed points the platform HTTP proxy properties at a local
 * feed server and mounts external storage, pick and tapHome drive the action bar, and waitFor
 * spins the main looper until a condition holds.
 */
package com.caldevel.wallart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import feedstub.FeedServer;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the feed stand-in as the app's HTTP proxy, with external storage mounted, and waits for the app's
 * background work to reach the main looper.
 */
class FeedTestSupport {
    private static FeedServer server;

    static void startFeed() {
        if (server == null) {
            // Started once per JVM and reused; the port is read back rather than fixed.
            server = FeedServer.start(0);
        }
        // The proxy properties and the storage state are set on every call, even when the server
        // is already running.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Picks an item from the options menu that the activity built for its action bar. */
    static boolean pick(Activity activity, int item) {
        return shadowOf(activity).getOptionsMenu().performIdentifierAction(item, 0);
    }

    /** Taps Home in the action bar: the clickable parent of the HomeView around android:id/home. */
    static void tapHome(Activity activity) {
        ((View) activity.findViewById(android.R.id.home).getParent().getParent()).performClick();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Gives up after 20 s. The 10 ms sleep lets background threads make progress between
            // looper passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
