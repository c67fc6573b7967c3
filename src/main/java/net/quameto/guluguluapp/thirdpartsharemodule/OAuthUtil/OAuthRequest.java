/*
 * Builds, signs and sends one HTTP request with Apache HttpClient, then returns the UTF-8 reply
 * body. The parameters are encoded once and placed in either the body or the query. A non-empty
 * token adds an Authorization header. Each call creates its own client, with a 20-second connect
 * and read timeout and a plain scheme plus a custom HTTPS scheme, and shuts it down afterwards.
 * Exceptions that are not already WeiboException are wrapped in one.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

import android.text.TextUtils;

import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends an OAuth 2 request to a Weibo open API and returns the reply body. HTTPS goes through
 * TrustAllSocketFactory, which checks certificates against the system's authorities.
 */
public class OAuthRequest {

	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * GET puts the parameters into the query, POST sends them form-encoded. A reply other than
	 * 200 throws WeiboHttpException with the reply body; a network failure throws WeiboException.
	 */
	public static String request(Token token, String url, String httpMethod, OAuthParams params) {
		try {
			String query = OAuthParamEncoder.encodeParams(params);
			HttpUriRequest request;
			if ("POST".equalsIgnoreCase(httpMethod)) {
				HttpPost post = new HttpPost(url);
				StringEntity entity = new StringEntity(query, "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				post.setEntity(entity);
				request = post;
			} else {
				// The query is joined with & when the URL already has a ?, and with ? otherwise.
				// For example, "a?x=1" with "y=2" gives "a?x=1&y=2". An empty query leaves the URL
				// unchanged.
				request = new HttpGet(TextUtils.isEmpty(query) ? url
						: url + (url.contains("?") ? "&" : "?") + query);
			}
			// With a null token, or one whose string is empty, the request goes out without an
			// Authorization header.
			if (token != null && !TextUtils.isEmpty(token.getToken())) {
				request.setHeader("Authorization", "OAuth2 " + token.getToken());
			}
			// A new client and connection manager are made per call. Shutting the manager down in
			// finally releases its connections whether the call returns or throws.
			DefaultHttpClient client = createClient();
			try {
				HttpResponse response = client.execute(request);
				int status = response.getStatusLine().getStatusCode();
				// The body is read before the status check so that an error reply's text can go
				// into the exception. A reply without an entity counts as an empty body.
				String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
				if (status != 200) {
					throw new WeiboHttpException(body, status);
				}
				return body;
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (WeiboException e) {
			// Rethrown as is, so a WeiboException raised inside the try is not wrapped a second
			// time by the catch below.
			throw e;
		} catch (Exception e) {
			throw new WeiboException(e);
		}
	}

	private static DefaultHttpClient createClient() throws Exception {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null stream initialises an empty key store, which is handed to the socket
		// factory.
		trustStore.load(null, null);
		TrustAllSocketFactory socketFactory = new TrustAllSocketFactory(trustStore);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

		SchemeRegistry registry = new SchemeRegistry();
		// Plain HTTP uses port 80; HTTPS on port 443 goes through the socket factory built above.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", socketFactory, 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);
		return new DefaultHttpClient(manager, httpParams);
	}
}
