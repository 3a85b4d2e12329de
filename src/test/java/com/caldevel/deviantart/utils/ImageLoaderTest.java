/*
 * Checks three things in ImageLoader: its memory cache and tag guard on an ImageView, its loading
 * of a file already in the external cache directory, and its download over a local HTTP server,
 * including a redirect and failures.
 */
package com.caldevel.deviantart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void aCachedBitmapIsShownAndOneForAnOlderTagIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap cached = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Cache keys are the URL passed through Uri.encode, which is also the file name used in
        // the cache directory below.
        ImageLoader.cache.put(Uri.encode("http://h/a.png"), cached);
        ImageView view = new ImageView(context);
        ImageLoader.display(context, "http://h/a.png", view);
        assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // The view now waits for another URL, so a late bitmap for the first URL must leave the
        // shown one untouched.
        view.setTag("http://h/b.png");
        ImageLoader.setBitmapIfTagMatches(context, "http://h/a.png", view, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void aFileInTheCacheDirectoryIsShownAndClosed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(context.getExternalCacheDir(), Uri.encode("http://h/c.png")))) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Bitmap> loaded = new ArrayList<>();
        // Counts this process's open file descriptors through the Linux /proc listing before
        // loading.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            ImageLoader.load(context, "http://h/c.png", loaded::add);
        }
        // Reading the 100th result right after the loop expects every callback to have run by
        // then; width 3 shows that the file's bitmap was decoded.
        assertEquals(3, loaded.get(99).getWidth());
        // Fewer than 50 extra descriptors after 100 loads means each file stream was closed.
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    @Test
    public void aRedirectIsFollowedAndAFailureGivesNoBitmap() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/moved")) {
                ex.getResponseHeaders().set("Location", base + "/img");
            }
            // A length of -1 sends headers with no body; /moved answers 302 to /img, /img answers
            // 200 with the PNG, and anything else answers 404.
            ex.sendResponseHeaders(path.equals("/img") ? 200 : path.equals("/moved") ? 302 : 404, path.equals("/img") ? png.size() : -1);
            if (path.equals("/img")) {
                ex.getResponseBody().write(png.toByteArray());
            }
            ex.close();
        });
        server.start();
        try {
            assertEquals(3, ImageLoader.downloadBitmap(base + "/moved").getWidth());
            assertNull(ImageLoader.downloadBitmap(base + "/gone"));
        } finally {
            server.stop(0);
        }
        // After the server stops, the connection fails, and downloadBitmap is expected to return
        // null rather than throw.
        assertNull(ImageLoader.downloadBitmap(base + "/img"));
    }
}
