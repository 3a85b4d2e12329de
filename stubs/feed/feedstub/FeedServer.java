// Stand-in for the feed server (backend.deviantart.com rss.xml) and the image hosts, reached as an HTTP proxy.
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Unlike the real feed, items come from a fixed tab-separated catalogue read once at start, with
 * its first row skipped. The query honours only offset, limit and the in:, boost:popular and
 * max_age:Nh terms. Every path other than /rss.xml, on any host, answers 200 with a generated
 * two-colour image rather than stored art, so a wrong image URL never fails here.
 */
public class FeedServer {
    private final HttpServer server;
    private final List<String[]> items = new ArrayList<String[]>();

    private FeedServer(int port) throws IOException {
        String file = System.getProperty("feed.catalogue", "stubs/feed/catalogue.tsv");
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isEmpty()) items.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    public static FeedServer start(int port) {
        try {
            return new FeedServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        FeedServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        byte[] body;
        String type;
        if (path.equals("/rss.xml")) {
            body = rss(uri.getRawQuery()).getBytes(StandardCharsets.UTF_8);
            type = "application/rss+xml; charset=UTF-8";
        } else {
            boolean png = path.endsWith(".png");
            body = image(path, png);
            type = png ? "image/png" : "image/jpeg";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private String rss(String rawQuery) {
        int offset = 0, limit = 50;
        String in = null;
        int maxAge = Integer.MAX_VALUE;
        boolean popular = false;
        for (String p : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq), v = eq < 0 ? "" : p.substring(eq + 1);
            if (k.equals("offset")) offset = Integer.parseInt(decode(v));
            else if (k.equals("limit")) limit = Integer.parseInt(decode(v));
            else if (k.equals("q")) {
                for (String part : v.split("\\+")) {
                    part = decode(part);
                    if (part.equals("boost:popular")) popular = true;
                    else if (part.startsWith("in:")) in = part.substring(3);
                    else if (part.matches("max_age:\\d+h")) maxAge = Integer.parseInt(part.substring(8, part.length() - 1));
                }
            }
        }
        List<String[]> sel = new ArrayList<String[]>();
        for (String[] r : items) {
            if ((in == null || r[1].startsWith(in)) && Integer.parseInt(r[5]) <= maxAge) sel.add(r);
        }
        if (popular) sel.sort((a, b) -> Integer.parseInt(b[4]) - Integer.parseInt(a[4]));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n<title>Feed</title>\n");
        for (int i = Math.max(offset, 0); i < sel.size() && i < offset + limit; i++) {
            String[] r = sel.get(i);
            String id = r[0], a = r[3];
            sb.append("<item>\n<title>").append(esc(r[2])).append("</title>\n")
                    .append("<link>http://www.example.net/art/").append(esc(id)).append("</link>\n")
                    .append("<media:thumbnail url=\"http://t.example.net/thumb/").append(esc(id)).append(".jpg\"/>\n")
                    .append("<media:content url=\"http://i.example.net/full/").append(esc(id)).append('/').append(esc(r[7])).append("\"/>\n")
                    .append("<media:credit>").append(esc(a)).append("</media:credit>\n")
                    .append("<media:credit>http://a.deviantart.net/avatars/").append(esc(a.substring(0, 1))).append('/')
                    .append(esc(a.substring(1, 2))).append('/').append(esc(a)).append(".png</media:credit>\n")
                    .append("<media:description>").append(esc(r[2] + " by " + a)).append("</media:description>\n")
                    .append("<media:rating>").append(r[6].equals("1") ? "adult" : "nonadult").append("</media:rating>\n")
                    .append("<media:copyright>Copyright ").append(esc(a)).append("</media:copyright>\n</item>\n");
        }
        return sb.append("</channel>\n</rss>\n").toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] image(String path, boolean png) throws IOException {
        int w = path.contains("thumb") ? 64 : 160, h = w * 3 / 4, hash = path.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(hash & 0xffffff));
        g.fillRect(0, 0, w / 2, h);
        g.setColor(new Color((hash * 31 + 0x5a5a5a) & 0xffffff));
        g.fillRect(w / 2, 0, w - w / 2, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
