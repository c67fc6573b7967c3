package net.quameto.guluguluapp.module.download.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * HTTP client of one download task: made by create with the task's user agent, used for one or
 * more requests, then released. Requests are logged as curl lines only while a logger is set.
 */
public class HttpClientHelper {

    /** 60 seconds for connecting and for each socket read. */
    private static final int TIMEOUT = 60 * 1000;

    TagLogger logger;

    private final CloseableHttpClient client;

    private HttpClientHelper(String userAgent) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT)
                .build();
        client = HttpClientBuilder.create()
                .setUserAgent(userAgent)
                .setDefaultRequestConfig(config)
                .addInterceptorLast(new OwnerInterceptor(this))
                .build();
    }

    public static HttpClientHelper create(String userAgent) {
        return new HttpClientHelper(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /**
     * Closes the client and its connections; the response stream of a running download ends with
     * it.
     */
    public void release() {
        try {
            client.close();
        } catch (IOException e) {
        }
    }

    /**
     * The request as a curl command line. Authorization and Cookie headers are left out unless
     * logAuthToken is set.
     */
    static String toLogString(HttpUriRequest request, boolean logAuthToken) {
        StringBuilder builder = new StringBuilder("curl ");
        builder.append("-X ").append(request.getMethod()).append(' ');
        for (Header header : request.getAllHeaders()) {
            if (!logAuthToken && ("Authorization".equals(header.getName()) || "Cookie".equals(header.getName()))) {
                continue;
            }
            builder.append("--header \"").append(header.toString().trim()).append("\" ");
        }
        builder.append('"').append(request.getURI()).append('"');
        return builder.toString();
    }
}
