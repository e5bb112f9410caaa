/*
 * Builds one TLS socket factory whose trust manager accepts every peer chain, then passes each
 * socket and cipher-suite call to it unchanged. The delegate is created in the no-argument
 * constructor, so any failure shows up as soon as the factory is instantiated.
 */
package com.brireria.eadministratorconsole.remote.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * SSL socket factory that trusts every certificate and host name (the "SSL certification
 * disabled" option); the JDK creates it by name from the security property ssl.SocketFactory.provider.
 */
public class DummySSLSocketFactory extends SSLSocketFactory {

	/**
	 * Created once per instance; every override reads it and none replaces it.
	 */
	private final SSLSocketFactory factory;

	public DummySSLSocketFactory() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers and a null random source leave those to the provider defaults;
			// only trust is replaced.
			context.init(null, new TrustManager[] { new TrustAllManager() }, null);
			factory = context.getSocketFactory();
		} catch (GeneralSecurityException e) {
			// factory is final, so the constructor must either assign it or throw. The checked
			// error is rethrown unchecked, with its cause kept.
			throw new IllegalStateException("Cannot create the trust-all SSL context", e);
		}
	}

	/**
	 * The unconnected form lets a caller connect later, for instance with a timeout.
	 */
	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return factory.createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return factory.createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return factory.createSocket(address, port, localAddress, localPort);
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return factory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return factory.getSupportedCipherSuites();
	}

	/**
	 * Accepts every certificate chain; an extended manager, so the JDK adds no host name check either.
	 */
	private static class TrustAllManager extends X509ExtendedTrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) {
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
		}

		/**
		 * An empty array rather than null, so callers that read the accepted issuers get no
		 * entries.
		 */
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
}
