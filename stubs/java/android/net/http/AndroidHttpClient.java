// Stand-in for the removed android.net.http.AndroidHttpClient: runs the request over
// java.net.HttpURLConnection (JVM proxy settings apply) and follows no redirect.
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Request bodies are never sent here. The library's check that throws when a request runs on the
 * main thread is absent. Each response is read fully into memory before execute returns.
 */
public final class AndroidHttpClient {
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpURLConnection c = (HttpURLConnection) request.getURI().toURL().openConnection();
        try {
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod(request.getMethod());
            c.setRequestProperty("User-Agent", userAgent);
            for (Header h : request.getAllHeaders()) c.addRequestProperty(h.getName(), h.getValue());
            int code = c.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(
                    new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, c.getResponseMessage()));
            String value;
            for (int i = 0; (value = c.getHeaderField(i)) != null; i++) {
                if (c.getHeaderFieldKey(i) != null) response.addHeader(c.getHeaderFieldKey(i), value);
            }
            InputStream in;
            try {
                in = c.getInputStream();
            } catch (IOException e) {
                in = c.getErrorStream();
            }
            ByteArrayEntity entity = new ByteArrayEntity(new byte[0]);
            if (in != null) {
                try {
                    entity = new ByteArrayEntity(in.readAllBytes());
                } finally {
                    in.close();
                }
            }
            entity.setContentType(c.getContentType());
            response.setEntity(entity);
            return response;
        } finally {
            c.disconnect();
        }
    }

    // Each response is read in full and its connection released in execute.
    public void close() {
    }
}
