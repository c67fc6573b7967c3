/*
 * Logs each outgoing HTTP request through its owning client helper's logger before the request is
 * sent.
 */
package net.quameto.guluguluapp.module.download.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class OwnerInterceptor implements HttpRequestInterceptor {

    final HttpClientHelper owner;

    OwnerInterceptor(HttpClientHelper owner) {
        this.owner = owner;
    }

    public void process(HttpRequest request, HttpContext context) {

        final TagLogger logger = owner.logger;
        // Logging is skipped when the owner has no logger, when that logger's tag and level are
        // disabled, or when the request does not expose a URI.
        if (logger != null && logger.isEnabled() && request instanceof HttpUriRequest) {
            logger.log(HttpClientHelper.toLogString((HttpUriRequest) request, false));
        }
    }

}
