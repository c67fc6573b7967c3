/*
 * X509 trust manager that hands every client and server certificate check, and the accepted-issuer
 * list, to the platform's default trust manager. The constructor finds that delegate once and
 * fails if none exists. TrustAllSocketFactory creates one and installs it in its TLS context.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// 使用系统信任的证书颁发机构校验证书
class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory outer;
	private final X509TrustManager systemTrustManager;

	TrustAllManager(TrustAllSocketFactory trustAllSocketFactory) throws NoSuchAlgorithmException, KeyStoreException {
		super();
		outer = trustAllSocketFactory;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's default trusted certificates.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager returned is used. If there is none, construction fails with
		// KeyStoreException rather than leaving the delegate null.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
