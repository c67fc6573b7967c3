/*
 * Wraps one Apache DefaultHttpClient set up with a pooled, thread-safe connection manager,
 * 60-second timeouts, no automatic redirects and the given user agent. create builds it, execute
 * sends requests through it, and release shuts its connections down. After release the helper is
 * finished and a new one must be created. OwnerInterceptor is given this helper so it can reach
 * logger, and toLogString turns a request into a curl line with credentials left out by default.
 */
package net.quameto.guluguluapp.module.download.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTP client of one download task: made by create with the task's user agent, used for one or
 * more requests, then released. Requests are logged as curl lines only while a logger is set.
 */
public class HttpClientHelper {

    /** 60 seconds for connecting and for each socket read. */
    private static final int TIMEOUT = 60 * 1000;

    /**
     * Package-visible and null by default; while it is null no curl line is written.
     */
    TagLogger logger;

    private final DefaultHttpClient client;

    private HttpClientHelper(String userAgent) {
        BasicHttpParams params = new BasicHttpParams();
        // No stale check is made before a pooled connection is reused, so a connection the server
        // has already closed shows up as an IOException from execute.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // Redirects are not followed, so a 3xx response is returned to the caller as it is.
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, userAgent);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only http on port 80 and https on port 443 are registered, so a URL with any other
        // scheme cannot be executed.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The thread-safe manager lets several threads call execute on the same client.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        client.addRequestInterceptor(new OwnerInterceptor(this));
    }

    public static HttpClientHelper create(String userAgent) {
        return new HttpClientHelper(userAgent);
    }

    /**
     * IOException is passed to the caller. The caller must consume or close the response entity so
     * its connection goes back to the pool.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /**
     * Closes the client and its connections; the response stream of a running download ends with
     * it.
     */
    public void release() {
        client.getConnectionManager().shutdown();
    }

    /**
     * The request as a curl command line. Authorization and Cookie headers are left out unless
     * logAuthToken is set.
     */
    static String toLogString(HttpUriRequest request, boolean logAuthToken) {
        // For example, a GET with a Range header of "bytes=0-" becomes: curl -X GET --header
        // "Range: bytes=0-" "<uri>".
        StringBuilder builder = new StringBuilder("curl ");
        builder.append("-X ").append(request.getMethod()).append(' ');
        for (Header header : request.getAllHeaders()) {
            // Both header names are matched exactly and case-sensitively, so a header spelled in
            // another case is logged.
            if (!logAuthToken && ("Authorization".equals(header.getName()) || "Cookie".equals(header.getName()))) {
                continue;
            }
            builder.append("--header \"").append(header.toString().trim()).append("\" ");
        }
        builder.append('"').append(request.getURI()).append('"');
        return builder.toString();
    }
}
