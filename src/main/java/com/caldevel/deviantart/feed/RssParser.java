/*
 * Walks an RSS document with a pull parser: parse positions on the rss root, parseRss finds the
 * first channel, and parseChannel turns each item into an ArtElement via parseItem and filters the
 * results. Each parse helper must be entered on its element's start tag and leaves the parser on
 * the matching end tag, which lets the calling loops carry on with next(). Unknown elements are
 * passed over whole by skip.
 */
package com.caldevel.deviantart.feed;

import android.content.UriMatcher;
import android.net.Uri;
import android.util.Xml;

import com.caldevel.deviantart.models.ArtElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the XML feed. 
 */
public class RssParser {
	
	// We don't use namespaces
	private static final String ns = null;

	// Uri matcher for the author image to tell avatar URLs apart from other credit URLs
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Avatar credits are recognised by this host and an avatars path with exactly three
		// further segments; match returns 0 for them and NO_MATCH otherwise.
		URI_MATCHER.addURI(
				"a.deviantart.net",
				"avatars/*/*/*",
				0
		);
	}

	public List parse(InputStream in, boolean showNSFW) throws IOException, XmlPullParserException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespace processing off, prefixed tags arrive under their full names such as
			// media:content, which is what the string comparisons below expect.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			// Moves to the root start tag, past the prolog, so parseRss can require rss.
			parser.nextTag();
			return parseRss(parser, showNSFW);
		} finally {
			in.close();
		}
	}
	
	private List parseRss(XmlPullParser parser, boolean showNSFW) throws IOException, XmlPullParserException {
		List elements = new ArrayList();
		
		parser.require(XmlPullParser.START_TAG, ns, "rss");
		while (parser.next() != XmlPullParser.END_TAG) {
		    if (parser.getEventType() != XmlPullParser.START_TAG) {
		        continue;
		    }
		    String name = parser.getName();
		    if (name.equals("channel")){
		    	// Only the first channel is read and anything after it is ignored; a document with
		    	// no channel yields an empty list.
		    	elements = parseChannel(parser, showNSFW);
		    	break;
		    } else {
		        skip(parser);
		    }
		}  

		return elements;
	}
	
	private List parseChannel(XmlPullParser parser, boolean showNSFW) throws IOException, XmlPullParserException {
		List elements = new ArrayList();
		
		parser.require(XmlPullParser.START_TAG, ns, "channel");
		
		while (parser.next() != XmlPullParser.END_TAG) {
		    if (parser.getEventType() != XmlPullParser.START_TAG) {
		        continue;
		    }
		    String name = parser.getName();
		    if (name.equals("item")) {
		    	ArtElement entry = parseItem(parser);
		    	
		    	// Items without an image or content URL are dropped before the adult filter.
		    	if (entry.imageUrl == null || entry.contentUrl == null) continue;
		    	
		    	// With showNSFW false, items whose rating marked them adult are left out.
		    	if(showNSFW)
		    		elements.add(entry);
		    	else if (!entry.isAdult())
		    		elements.add(entry);
		    } else {
		        skip(parser);
		    }
		}
		
		return elements;
	}
	
	private ArtElement parseItem(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "item");
		
		String title = null;
		String link = null;
		String thumbnail = null;
		String content = null;
		String credit = null;
		String avatar = null;
		String description = null;
		String copyright = null;
		boolean adult = false;
		
		// The loop ends at the item's end tag; a repeated tag overwrites the earlier value, and
		// adult stays false when no rating appears.
		while (parser.next() != XmlPullParser.END_TAG) {
		    if (parser.getEventType() != XmlPullParser.START_TAG) {
		        continue;
		    }
		    String name = parser.getName();
		    
		    // Starts by looking for the elements we want
		    if(name.equals("title")){
		    	title = parseTitle(parser);
		    } else if(name.equals("link")){
		    	link = parseLink(parser);
		    } else if(name.equals("media:thumbnail")){
		    	thumbnail = parseThumbnail(parser);
		    } else if(name.equals("media:content")){
		    	content = parseContent(parser);
		    } else if (name.equals("media:credit")){
		    	String url = parseCredit(parser);
		    	Uri uri = Uri.parse(url);

				// A credit URL that matches the avatar pattern becomes the avatar; any other
				// credit URL becomes credit.
				switch (URI_MATCHER.match(uri)) {
					case 0:
						avatar = url;
						break;
					default:
						credit = url;
						break;
				}
		    } else if (name.equals("media:description")){
		    	description = parseDescription(parser);
		    } else if (name.equals("media:rating")){
		    	adult = parseRating(parser);
		    } else if (name.equals("media:copyright")){
		    	copyright = parseCopyright(parser);
		    } else {
			  skip(parser);
		    }
		}
		
		return new ArtElement(title, link, thumbnail, content, credit, avatar, description, 
				copyright, adult);
	}
	
	////////////////////////////////
	//                            //
	//  E L E M E N T   P A R S   //
	//                            //
	////////////////////////////////

	// Finds the element called "title"
	private String parseTitle(XmlPullParser parser) throws IOException, XmlPullParserException {	
		return readElementText(parser, "title");
	}

	private String parseCopyright(XmlPullParser parser) throws IOException, XmlPullParserException {
		return readElementText(parser, "media:copyright");
	}

	private String parseDescription(XmlPullParser parser) throws IOException, XmlPullParserException {

		return readElementText(parser, "media:description");
	}

	private boolean parseRating(XmlPullParser parser) throws IOException, XmlPullParserException {

		// Anything other than exactly nonadult counts as adult, including an empty rating element.
		return readElementText(parser, "media:rating").compareTo("nonadult") != 0; 
	}

	private String parseCredit(XmlPullParser parser) throws IOException, XmlPullParserException {	
		return readElementText(parser, "media:credit");
	}

	private String parseLink(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "link");
		// The link text is read only to advance to the end tag; this method always returns an
		// empty string.
		readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "link");
		
		return "";
	}

	//////////////////////////////
	//                          //
	//  ATTRIBUTES PARSERS      //
	//                          //
	//////////////////////////////
	
	private String parseThumbnail(XmlPullParser parser) throws IOException, XmlPullParserException {	
		parser.require(XmlPullParser.START_TAG, ns, "media:thumbnail");

		// The URL comes from the url attribute; a missing attribute gives null.
		String result = parser.getAttributeValue(null, "url");
		
		// nextTag expects the element to be empty apart from whitespace: text makes it throw, and
		// a child element fails the require below.
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, ns, "media:thumbnail");
		
		return result;
	}

	private String parseContent(XmlPullParser parser) throws IOException, XmlPullParserException {	
		parser.require(XmlPullParser.START_TAG, ns, "media:content");

		String result = parser.getAttributeValue(null, "url");
		
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, ns, "media:content");
		
		return result;
	}

	//////////////////////////////////////
	//                                  //
	//  T E C H N I C A L   P A R S E   //
	//                                  //
	//////////////////////////////////////
	
	// Reads the text of the element with the given name
	// @param: name - the element to read
	private String readElementText(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
		// The require calls throw XmlPullParserException unless the parser is on this element's
		// start tag before and its end tag after.
		parser.require(XmlPullParser.START_TAG, ns, name);
		String result = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, name);
		return result;
	}
	
	// Gets the text of the element
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		// For an empty element next() returns the end tag at once, so the result is an empty
		// string and the parser already sits where the second require in readElementText expects
		// it; otherwise nextTag steps from the text to the end tag.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
		    parser.nextTag();
		}
		return result;
	}
	
	// Skips the current element together with all of its children
	private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Depth counts open elements: for <a><b/></a> entered at a, b's start makes 2, its end 1,
		// and a's end 0, leaving the parser on a's end tag.
		int depth = 1;
		while (depth != 0) {
		    switch (parser.next()) {
			    case XmlPullParser.END_TAG:
			        depth--;
			        break;
			    case XmlPullParser.START_TAG:
			        depth++;
			        break;
		    }
		}
	}
}
