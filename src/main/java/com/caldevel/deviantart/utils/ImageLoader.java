/*
 * Loads images into views or callbacks through three tiers: a shared in-memory LRU keyed by the
 * URI-encoded URL, then a file of that name in the external cache directory, then a background
 * BitmapDownloadTask that stores its result in the memory cache. display tags the view with the
 * URL so ImageViewTarget sets the bitmap only if the view still wants it. downloadBitmap performs
 * the blocking HTTP fetch and follows Location headers.
 */
package com.caldevel.deviantart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ImageLoader {
    
    private static final int MAX_MEMORY_KB = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * The cache holds a quarter of the heap in kilobytes: a 64 MB heap gives 65536 KB and a 16384
     * KB cache, the same unit BitmapLruCache weighs bitmaps in.
     */
    private static final int CACHE_SIZE = MAX_MEMORY_KB / 4;
    public static LruCache cache;
    
    static {
        cache = createCache();
    }
    
    private static LruCache createCache() {
        return new BitmapLruCache(CACHE_SIZE);
    }

    
    public static void display(Context context, String url, ImageView view) {
        // The tag is set before loading so a view reused for another URL in the meantime rejects
        // the stale bitmap.
        view.setTag(url);
        load(context, url, new ImageViewTarget(context, url, view));
    }
    
    public static void load(Context context, String url, 
            BitmapCallback callback) {
    	
        String encodedUrl = Uri.encode(url);
        // Uri.encode returns null for a null URL, in which case nothing is loaded and the callback
        // is never called.
        if(encodedUrl == null) {
            return;
        }  

        /**
         * Check memory cache for bitmap
         */
        Bitmap bmp = (Bitmap) cache.get(encodedUrl);
        if(bmp != null) {
            // A memory hit is delivered synchronously on the calling thread.
            callback.onBitmapLoaded(bmp);
        } else {
        	File file = new File(context.getExternalCacheDir(), encodedUrl);
            // A file on disk is decoded and delivered on the calling thread, without being added
            // to the memory cache; without external storage the image is downloaded.
            if(isExternalStorageMounted() && file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    bmp = BitmapFactory.decodeStream(in);
                    callback.onBitmapLoaded(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
            	BitmapDownloadTask task = new BitmapDownloadTask(callback, cache);
            	// executeOnExecutor exists from API 11; the thread pool lets several downloads run
            	// at once.
            	if(Build.VERSION.SDK_INT >= 11)
            		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {url});
            	else
            		task.execute(new String[] {url});
            }
        }
    }
    
    // Checks if external storage is available for read and write
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    
    /**
     * Runs on background thread
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
            final HttpGet getRequest = new HttpGet(url);
            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Any non-200 status with a Location header is retried against the last such
                // header; without one the result is null.
                if (statusCode != HttpStatus.SC_OK) { 
                    Header[] headers = response.getHeaders("Location");
                    if(headers != null && headers.length != 0) {
                        String newUrl = headers[headers.length - 1].getValue();
                        // The recursive call completes before this call's finally closes its
                        // client.
                        return downloadBitmap(newUrl);
                    } else {
                        return null;
                    }
                } 

                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    Bitmap decoded;
                    try {
                        inputStream = entity.getContent();
                        decoded = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();  
                        }
                        // consumeContent releases the entity even if decoding throws.
                        entity.consumeContent();
                    }
                    // Only handed back once the content has been released
                    bitmap = decoded;
                }
            } catch (Exception e) {
                // Any failure aborts the request and leaves the result null.
                getRequest.abort();
            } finally {
                if (client != null) {
                    client.close();
                }
            }
        }
        return bitmap;
    }
    
    // Checks if the tag is a match 
    static void setBitmapIfTagMatches(Context context, String url, ImageView view, 
             Bitmap bmp) {
        Object tagUrl = view.getTag();
        // Only a view whose tag still equals this URL is updated and invalidated.
        if(tagUrl.toString().equals(url)) {
            view.setImageBitmap(bmp);
            view.invalidate();
        }
    }
}
