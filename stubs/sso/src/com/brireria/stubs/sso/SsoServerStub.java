/*
 * Stand-in for the outside single sign-on server (not part of the console); test code only.
 */
package com.brireria.stubs.sso;

import java.net.InetSocketAddress;

import org.springframework.remoting.caucho.SimpleHessianServiceExporter;

import com.brireria.sso.service.SsoService;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the outside single sign-on server (not part of the console): an InMemorySsoService
 * served over Hessian at http://127.0.0.1:<port>/sso-server/remoting/sso (the console's setting
 * ssoSettings.ssoServerAddress) by the JDK's HTTP server. By hand (port 28080 unless given):
 *
 * mvn -q test-compile exec:java -Dexec.mainClass=com.brireria.stubs.sso.SsoServerStub -Dexec.classpathScope=test [-Dexec.args=port]
 */
public final class SsoServerStub
{
	public static final String PATH = "/sso-server/remoting/sso";

	private final HttpServer server;

	private SsoServerStub(HttpServer server)
	{
		this.server = server;
	}

	/** Starts the server on 127.0.0.1 (port 0: a free one). */
	public static SsoServerStub start(int port) throws Exception
	{
		SimpleHessianServiceExporter exporter = new SimpleHessianServiceExporter();
		exporter.setService(new InMemorySsoService());
		exporter.setServiceInterface(SsoService.class);
		exporter.afterPropertiesSet();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exporter);
		server.start();
		return new SsoServerStub(server);
	}

	public String serviceUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws Exception
	{
		SsoServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 28080);
		System.out.println("SSO stand-in at " + stub.serviceUrl());
		Thread.currentThread().join();
	}
}
