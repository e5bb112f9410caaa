package com.brireria.stubs.scheduler;

import java.net.InetSocketAddress;

import org.springframework.remoting.caucho.SimpleHessianServiceExporter;

import com.fenberen.bss.scheduler.remote.SchedulingManager;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the remote batch scheduler server that the console administers (not part of the
 * console): an InMemorySchedulingManager served over Hessian at
 * http://127.0.0.1:<port>/scheduler/SchedulingManager (the console's scheduler.serviceUrl) by the
 * JDK's HTTP server. It knows one host at start, the console's scheduler.defaultHost; everything
 * else it holds is what it is given. By hand (port 18090 and host "localhost" unless given):
 *
 * mvn -q test-compile exec:java -Dexec.mainClass=com.brireria.stubs.scheduler.SchedulerStub -Dexec.classpathScope=test [-Dexec.args="port host"]
 */
public final class SchedulerStub
{
	public static final String PATH = "/scheduler/SchedulingManager";

	private final HttpServer server;
	private final InMemorySchedulingManager manager;

	private SchedulerStub(HttpServer server, InMemorySchedulingManager manager)
	{
		this.server = server;
		this.manager = manager;
	}

	/**
	 * Starts the scheduler on 127.0.0.1 (port 0: a free one) knowing the host defaultHost.
	 */
	public static SchedulerStub start(int port, String defaultHost) throws Exception
	{
		InMemorySchedulingManager manager = new InMemorySchedulingManager(defaultHost);
		SimpleHessianServiceExporter exporter = new SimpleHessianServiceExporter();
		exporter.setService(manager);
		exporter.setServiceInterface(SchedulingManager.class);
		exporter.afterPropertiesSet();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exporter);
		server.start();
		manager.startScheduler();
		return new SchedulerStub(server, manager);
	}

	public String serviceUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop()
	{
		manager.stopScheduler();
		server.stop(0);
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		String host = args.length > 1 ? args[1] : "localhost";
		SchedulerStub stub = start(port, host);
		System.out.println("Batch scheduler stand-in at " + stub.serviceUrl() + " (host " + host + ")");
		Thread.currentThread().join();
	}
}
