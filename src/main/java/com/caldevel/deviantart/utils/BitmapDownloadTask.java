/*
 * AsyncTask that downloads one bitmap off the UI thread through ImageLoader.downloadBitmap, then
 * on the UI thread hands it to the callback and stores it in the shared cache.
 */
package com.caldevel.deviantart.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> { 

    private BitmapCallback callback;
    protected LruCache cache;
    protected String url;
    protected String encodedUrl;
    
    public BitmapDownloadTask(BitmapCallback callback, LruCache cache) {
        this.cache = cache;
        this.callback = callback;
    }
    

    protected Bitmap download(String... params) {
        Bitmap bmp;
        this.url = params[0]; 
        // The encoded URL is the cache key, matching the key ImageLoader.load looks up.
        this.encodedUrl = Uri.encode(url);
        
        try{
        	bmp = ImageLoader.downloadBitmap(this.url);
        } catch(Exception e){
        	e.printStackTrace();
        	bmp = null;
        }
        
        return bmp;
    }

    protected void deliverBitmap(Bitmap bmp) {
        if(isCancelled()) {
            return;
        }

        // A null bitmap is neither delivered nor cached, so the callback hears nothing on failure.
        if(bmp != null) {
            callback.onBitmapLoaded(bmp);
            cache.put(encodedUrl, bmp);
        }
    }

	@Override
	protected Bitmap doInBackground(String... params) { return download(params); }
	@Override
	protected void onPostExecute(Bitmap result) { deliverBitmap(result); }
}
