/*
 * Builds TLS pieces that defer to the platform's own checks: a socket factory whose trust manager
 * delegates to the default X509TrustManager, and a hostname verifier that delegates to the default
 * verifier. The default trust manager is looked up once for each SystemTrustManager instance, and
 * a missing one makes every certificate check fail.
 */
package com.cc.bird.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {


    /**
     * 创建一个使用系统证书校验的Socket工厂
     *
     */
    public static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            // Any failure while creating or initialising the context is swallowed and null is
            // returned, so callers must check the result.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new SystemTrustManager()},
                    new SecureRandom());

            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    /**
     * 取得系统默认的X509TrustManager, 取不到时返回null
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used; if none is found, or a
            // GeneralSecurityException is thrown, the method returns null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
        }
        return null;
    }

    /**
     * 交由系统默认TrustManager校验证书的类
     *
     *
     */
    public static class SystemTrustManager implements X509TrustManager {

        /**
         * Resolved once when the instance is built, not on each check.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
            // With no delegate the check throws instead of returning, so no chain is accepted.
            if (delegate == null) {
                throw new CertificateException("No system trust manager");
            }
            delegate.checkClientTrusted(arg0, arg1);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No system trust manager");
            }
            delegate.checkServerTrusted(arg0, arg1);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty issuer list when there is no delegate.
            return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
        }
    }

    /**
     * 交由创建时的默认主机名校验器认证主机名的类
     *
     *
     */
    public static class SystemHostnameVerifier implements HostnameVerifier {

        /**
         * Captured at construction, so a later HttpsURLConnection.setDefaultHostnameVerifier does
         * not change existing instances.
         */
        private final HostnameVerifier delegate = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String arg0, SSLSession arg1) {
            return delegate.verify(arg0, arg1);
        }
    }
}
