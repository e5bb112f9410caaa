/*
 * Stand-in for the outside LDAP directory (authentication servers): launches the UnboundID LDAP
 * SDK's in-memory directory server on 127.0.0.1 with the entries of stubs/ldap/directory.ldif.
 * Test code only (compiled as a test source); the console reaches it through an authentication
 * server row whose address is 127.0.0.1 and whose port is the one this server listens on.
 */
package com.brireria.stubs.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

/**
 * The directory: base DN {@link #BASE_DN}, a service account ({@link #SERVICE_DN},
 * {@link #SERVICE_PASSWORD}) and the users and groups of the LDIF file. Schema checking is off,
 * so entries may use Active Directory's objectClass group and memberOf and the console's bss*
 * attributes.
 */
public final class LdapDirectoryStub
{
	public static final String BASE_DN = "dc=example,dc=test";
	public static final String SERVICE_DN = "cn=service,dc=example,dc=test";
	public static final String SERVICE_PASSWORD = "service-secret";

	/** The LDIF file, relative to the project folder (Maven's working directory). */
	public static final String LDIF = "stubs/ldap/directory.ldif";

	/** Port when started by hand without an argument. */
	public static final int DEFAULT_PORT = 10389;

	private LdapDirectoryStub()
	{
	}

	/**
	 * Starts a directory with the LDIF's entries on 127.0.0.1 and the given port (0: a free one;
	 * getListenPort() tells which). Stop it with shutDown(true).
	 */
	public static InMemoryDirectoryServer start(int port) throws Exception
	{
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), port, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, LDIF);
		server.startListening();
		return server;
	}

	/**
	 * Runs the directory until the process ends: args[0] is the port (default 10389).
	 */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		InMemoryDirectoryServer server = start(port);
		System.out.println("LDAP directory " + BASE_DN + " on ldap://127.0.0.1:" + server.getListenPort()
				+ " (service account " + SERVICE_DN + "); stop with Ctrl-C");
		Thread.currentThread().join();
	}
}
