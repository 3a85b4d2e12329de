/*
 * Runs RssParser over hand-built RSS. item builds one entry whose first media:credit is expected
 * as the author and whose second is expected as the avatar URL. parse wraps the channels in an rss
 * root with the media namespace and a leading non-channel element. The first test expects only
 * those items of the first channel that carry both a thumbnail and a content URL. The second
 * expects items rated adult to be dropped unless showNSFW is set, and to be kept in document order
 * when it is.
 */
package com.caldevel.deviantart.feed;

import static org.junit.Assert.assertEquals;

import com.caldevel.deviantart.models.ArtElement;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {
    private static String item(String title, String media, String rating) {
        // guid holds a nested element, so parsing must get past child tags inside a text field.
        return "<item><title>" + title + "</title><link>l</link><guid>g<b/></guid>" + media
                + "<media:credit>ann</media:credit>"
                + "<media:credit>http://a.deviantart.net/avatars/a/n/ann.png</media:credit>"
                + "<media:rating>" + rating + "</media:rating><media:copyright>(c) ann</media:copyright></item>";
    }

    private static final String MEDIA = "<media:thumbnail url=\"t\"/><media:content url=\"c\"/>";

    private static List<ArtElement> parse(String channels, boolean showNSFW) throws Exception {
        String xml = "<rss xmlns:media=\"m\"><other/>" + channels + "</rss>";
        return new RssParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), showNSFW);
    }

    @Test
    public void keepsCompleteItemsOfTheFirstChannel() throws Exception {
        List<ArtElement> items = parse("<channel><title>x</title>"
                + item("kept", MEDIA, "nonadult")
                + item("no thumbnail", "<media:content url=\"c\"/>", "nonadult")
                + item("no content", "<media:thumbnail url=\"t\"/>", "nonadult")
                + "</channel><channel>" + item("second channel", MEDIA, "nonadult") + "</channel>", false);

        assertEquals(1, items.size());
        ArtElement art = items.get(0);
        assertEquals("kept", art.title);
        assertEquals("t", art.imageUrl);
        assertEquals("c", art.contentUrl);
        assertEquals("ann", art.author);
        assertEquals("http://a.deviantart.net/avatars/a/n/ann.png", art.authorAvatarUrl);
        assertEquals("(c) ann", art.copyright);
    }

    @Test
    public void dropsAdultItemsUnlessShowNSFW() throws Exception {
        String channel = "<channel>" + item("safe", MEDIA, "nonadult") + item("adult", MEDIA, "adult") + "</channel>";

        assertEquals(1, parse(channel, false).size());
        // Index 1 shows the adult item kept after the safe one.
        assertEquals("adult", parse(channel, true).get(1).title);
    }
}
