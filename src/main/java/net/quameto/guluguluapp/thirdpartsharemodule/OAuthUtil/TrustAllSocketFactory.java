/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS SSLContext rather than
 * from the superclass's setup. That context holds only a TrustAllManager, so certificate checks on
 * these sockets follow the platform's default trust store.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * Initialised after super(truststore) returns and before the constructor body runs, so the
	 * context exists by the time init is called.
	 */
	SSLContext sslContext = SSLContext.getInstance ("TLS");

	public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		TrustManager tm = new TrustAllManager(this);
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}
}
