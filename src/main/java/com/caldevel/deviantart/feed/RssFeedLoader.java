/*
 * Builds feed request URLs from a query plus offset and limit, opens each with a plain GET on
 * HttpURLConnection and hands the response stream to RssParser, which returns the ArtElement list.
 * Every public entry point funnels into fetchFeed, so network and parse exceptions reach the
 * caller unchanged.
 */
package com.caldevel.deviantart.feed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class RssFeedLoader {
	
	public static List fetchFirst(String query, int limit, boolean showNSFW) throws IOException, XmlPullParserException {
		// Page 0 means offset 0, so this returns the first limit items.
		return fetchPage(query, 0, limit, showNSFW);
	}
	
	public static List fetchPage(String query, int page, int items_per_page, boolean showNSFW) throws IOException, XmlPullParserException {
		// The offset is the page index times the page size: page 2 with 20 items per page asks for
		// offset 40. The query is appended as given.
		String url = "http://backend.deviantart.com/rss.xml?offset=" + (page * items_per_page) + "&limit=" + items_per_page + "&q=" + query;

		return fetchFeed(url, showNSFW);
	}

	public static List fetchFromOffset(String query, int offset, int limit, boolean showNSFW) throws IOException, XmlPullParserException {
		String url = "http://backend.deviantart.com/rss.xml?offset=" + offset + "&limit=" + limit + "&q=" + query;
		
		return fetchFeed(url, showNSFW);
	}
	
	private static List fetchFeed(String url, boolean showNSFW) throws IOException, XmlPullParserException {
		List result = null;
	    InputStream stream = null;

	    Log.d("DeviantArt", "URL: " + url);
	    
	    RssParser parser = new RssParser();

	    try {
			stream = openStream(url);
			result = parser.parse(stream, showNSFW);
	    } finally {
	        if (stream != null) stream.close();
	    }
	    
	    return result;
	}
	
	private static InputStream openStream(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(10000 /* milliseconds */);
		conn.setConnectTimeout(15000 /* milliseconds */);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);

		conn.connect();
		
		return conn.getInputStream();
	}

}
