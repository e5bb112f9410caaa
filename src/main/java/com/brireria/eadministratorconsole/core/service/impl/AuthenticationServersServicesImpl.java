/*
 * Manages the stored list of authentication servers through AuthenticationServersDAO and lists the
 * groups found on an LDAP server. The CRUD methods map between AuthenticationServersDTO and
 * AuthenticationServers entities with the inherited mapper; deleting servers renumbers the
 * remaining ones from 1 upwards. getAuthorizationServersGroups connects and binds with the given
 * server's credentials, searches the subtree below its parameters for group entries and returns
 * their DNs. If any step throws, it falls back to PagedSearch. At startup afterPropertiesSet can
 * set trust store system properties and an SSL socket factory security property, both of which
 * apply to the whole JVM rather than to this class alone.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPJSSESecureSocketFactory;
import com.novell.ldap.LDAPReferralException;
import com.novell.ldap.LDAPSearchConstraints;
import com.novell.ldap.LDAPSearchResults;
import com.brireria.eadministratorconsole.core.dao.AuthenticationServersDAO;
import com.brireria.eadministratorconsole.core.dto.AuthenticationServersDTO;
import com.brireria.eadministratorconsole.core.service.AuthenticationServersComparer;
import com.brireria.eadministratorconsole.core.service.AuthenticationServersServices;
import com.brireria.eadministratorconsole.model.AuthenticationServers;
import com.brireria.eadministratorconsole.remote.utils.DummySSLSocketFactory;

import edu.emory.mathcs.backport.java.util.Collections;

import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;

public class AuthenticationServersServicesImpl extends BaseServices implements
		AuthenticationServersServices, InitializingBean {

	/**
	 * The trust store location and password are applied only when trustStoreOverride is true.
	 */
	private String trustStoreLocation;
	private String trustStorePassword;
	private boolean trustStoreOverride = false;
	private boolean sslCertificationDisable = false;

	private AuthenticationServersDAO auth_serversDao;

	@Override
	public Collection<AuthenticationServersDTO> getAllAuthServers() {
		Collection<AuthenticationServers> allAuthServers = auth_serversDao
				.getAll();
		return convertCollection(allAuthServers, AuthenticationServersDTO.class);
	}

	@Override
	public Collection<AuthenticationServersDTO> setAuthServersOrder(
			AuthenticationServersDTO servers1,
			AuthenticationServersDTO servers2) {
		AuthenticationServers as1 = (AuthenticationServers) getMapperIF().map(
				servers1, AuthenticationServers.class);
		AuthenticationServers as2 = (AuthenticationServers) getMapperIF().map(
				servers2, AuthenticationServers.class);
		// The returned DTOs are mapped back from the same two entity objects after setOrder, so
		// any changes setOrder makes to them show up in the result.
		auth_serversDao.setOrder(as1, as2);

		List<AuthenticationServersDTO> list = Arrays.asList(
				(AuthenticationServersDTO) getMapperIF().map(as1,
						AuthenticationServersDTO.class),
				(AuthenticationServersDTO) getMapperIF().map(as2,
						AuthenticationServersDTO.class));

		return list;
	}

	@Override
	public AuthenticationServersDTO saveAuthServers(
			AuthenticationServersDTO servers) {
		// Any failure in mapping or saving is logged and reaches the caller as a null return, not
		// as an exception.
		try {
			AuthenticationServers auth_servers = (AuthenticationServers) getMapperIF()
					.map(servers, AuthenticationServers.class);
			auth_serversDao.save(auth_servers);
			return (AuthenticationServersDTO) getMapperIF().map(auth_servers,
					AuthenticationServersDTO.class);
		} catch (Exception e) {
            logger.error(e,e);
			return null;
		}
	}

	@Override
	public void deleteAuthServers(AuthenticationServersDTO dto) {
		AuthenticationServers as = (AuthenticationServers) getMapperIF().map(
				dto, AuthenticationServers.class);
		auth_serversDao.delete(as);

		// After the delete, the remaining servers are sorted with AuthenticationServersComparer
		// and renumbered by position from 1. Only servers whose stored order differs from their
		// position are saved. Example: if the sorted orders are 1, 2, 4, the third becomes 3 and
		// is the only one saved.
		List<AuthenticationServersDTO> allAuthServers = (List<AuthenticationServersDTO>) getAllAuthServers();
		Collections.sort(allAuthServers, new AuthenticationServersComparer());
		int i = 0;
		for (Object o : allAuthServers) {
			AuthenticationServers authServ = (AuthenticationServers) getMapperIF()
					.map(o, AuthenticationServers.class);
			i++;
			if (i != authServ.getOrder())
			{
				authServ.setOrder(i);
				auth_serversDao.save(authServ);
			}
		}

	}

	@Override
	public void deleteSelectedServers(
			Collection<AuthenticationServersDTO> servers) {

		// Every selected server is deleted first, and the survivors are then renumbered once, in
		// the same way as in deleteAuthServers.
		for (Object o : servers) {
			AuthenticationServers as = (AuthenticationServers) getMapperIF()
					.map(o, AuthenticationServers.class);
			auth_serversDao.delete(as);
		}

		List<AuthenticationServersDTO> allAuthServers = (List<AuthenticationServersDTO>) getAllAuthServers();
		Collections.sort(allAuthServers, new AuthenticationServersComparer());
		int i = 0;
		for (Object o : allAuthServers) {
			AuthenticationServers authServ = (AuthenticationServers) getMapperIF()
					.map(o, AuthenticationServers.class);
			i++;
			if (i != authServ.getOrder())
			{
				authServ.setOrder(i);
				auth_serversDao.save(authServ);
			}
		}

	}

	public AuthenticationServersDAO getAuth_serversDao() {
		return auth_serversDao;
	}

	public void setAuth_serversDao(AuthenticationServersDAO auth_serversDao) {
		this.auth_serversDao = auth_serversDao;
	}

	@Override
	public AuthenticationServersDTO getById(long id) {
		// The DAO result is mapped directly, with no check of its own for an id that matches
		// nothing.
		return (AuthenticationServersDTO) getMapperIF().map(
				auth_serversDao.getById(id), AuthenticationServersDTO.class);
	}

	/**
	 * Passed to the search constraints as the cap on results for the first, non-paged search.
	 */
	public static final int DEFAULT_MAX_LDAP_RESULTS = 1000;
	/**
	 * Matches entries whose objectClass is group; the same filter is passed to the paged fallback.
	 */
	public static final String GROUP_FILTER = "(objectClass=group)";

	/**
	 * Stand-alone entry point that fills a DTO with fixed connection values and prints every group
	 * DN found. It builds the service without Spring, so afterPropertiesSet never runs and no DAO
	 * is set.
	 */
	public static void main(String[] args) {
		System.out.println("starting...");

		String server_address = "203.0.113.10";
		Integer server_port = 389;
		String server_parameters = "dc=corp, dc=example";
		String server_user = "cn=ldaproot, dc=corp, dc=example";
		String server_password = "<password>";

		AuthenticationServersDTO server = new AuthenticationServersDTO();
		server.setServer_address(server_address);
		server.setServer_port(server_port);
		server.setServer_password(server_password);
		server.setServer_user(server_user);
		server.setServer_parameters(server_parameters);

		try {
			Collection<String> res = new AuthenticationServersServicesImpl()
					.getAuthorizationServersGroups(server);

			for (String group : res) {
				System.out.println(group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("Done!");
	}

	@Override
	public Collection<String> getAuthorizationServersGroups(
			AuthenticationServersDTO server) throws Exception {
		Collection<String> result = new ArrayList<String>();

		LDAPConnection ldc = null;

		// getUseSsl is a Boolean, so null counts as false and only an explicit true selects the
		// JSSE secure socket factory.
		if (Boolean.TRUE.equals(server.getUseSsl())) {
			ldc = new LDAPConnection(new LDAPJSSESecureSocketFactory());
		} else {
			ldc = new LDAPConnection();
		}

		String server_address = server.getServer_address();
		Integer server_port = server.getServer_port();
		String server_parameters = server.getServer_parameters();
		String server_user = server.getServer_user();
		String server_password = server.getServer_password();

		// These flags and counters record how far the attempt got; they are reported only if the
		// paged fallback also fails.
		boolean connected = false;
		boolean bound = false;
		boolean searchExecuted = false;

		int entriesFetched = 0;
		int entriesProcessed = 0;

		// Fall back to default port
		if (server_port == null) {
			// The same default is used even when useSsl is true.
			server_port = 389;
		}

		try {
			ldc.connect(server_address, server_port);
			connected = true;

			LDAPSearchResults lsr = null;

			// The password is sent as UTF-8 bytes. A null password throws here and goes to the
			// catch below like any other failure.
			ldc.bind(LDAPConnection.LDAP_V3, server_user,
					server_password.getBytes("UTF-8"));

			// If the bind does not leave the connection bound, no search runs, lsr stays null, and
			// an empty list is returned without trying the fallback.
			if (ldc.isBound()) {
				bound = true;

				LDAPSearchConstraints cons = new LDAPSearchConstraints();
				cons.setMaxResults(DEFAULT_MAX_LDAP_RESULTS);

				// Searches the whole subtree with server_parameters as the base DN; null
				// attributes with typesOnly false asks for all attributes of each entry.
				lsr = ldc.search(server_parameters, LDAPConnection.SCOPE_SUB,
						GROUP_FILTER, null, false, cons);

				searchExecuted = true;
			}

			if (lsr != null) {
				while (lsr.hasMore()) {
					entriesFetched++;
					// Referral entries are skipped one at a time. Any other exception from next()
					// leaves the loop and reaches the outer catch, which then does the work again
					// with the paged search.
					try {
						LDAPEntry entry = lsr.next();

						if (entry != null) {
							result.add(entry.getDN());
							entriesProcessed++;
						}
					} catch (LDAPReferralException e) {

					}
				}
			}
		} catch (Exception e) {
			try {
				logger.info("jldap search failed (" + e.getClass() + ": "
						+ e.getMessage() + "),  falling back to paged search...");

				// The paged result replaces result entirely, dropping any DNs gathered before the
				// failure.
				result = PagedSearch.pagedSearch(server_address, server_port,
						server_user, server_password, server_parameters,
						GROUP_FILTER, server.getUseSsl());

				logger.info("Paged search OK!");

			} catch (Exception ex) {
				// The progress report is logged only when both approaches fail, and the rethrown
				// Exception carries the message of the first failure, not the paged one.
				StringBuilder message = new StringBuilder();
				message.append("Error fetching groups using JLDAP:\n");
				message.append(" connected=").append(connected).append("\n");
				message.append(" bound=").append(bound).append("\n");
				message.append(" searchExecuted=").append(searchExecuted)
						.append("\n");
				message.append(" entriesFetched=").append(entriesFetched)
						.append("\n");
				message.append(" entriesProcessed=").append(entriesProcessed);

				logger.error(message);
				logger.error(e, e);
				throw new Exception(e.getMessage());
			}

		} finally {
			// ldc is created before the try and so is never null here. Errors from disconnect are
			// ignored so that they cannot replace the result or the exception in flight.
			if (ldc.isConnected()) {
				try {
					ldc.disconnect();
				} catch (LDAPException e) {
				}
			}
		}
		return result;
	}

	public String getTrustStorePassword() {
		return trustStorePassword;
	}

	public void setTrustStorePassword(String trustStorePassword) {
		this.trustStorePassword = trustStorePassword;
	}

	public String getTrustStoreLocation() {
		return trustStoreLocation;
	}

	public void setTrustStoreLocation(String trustStoreLocation) {
		this.trustStoreLocation = trustStoreLocation;
	}

	public boolean getTrustStoreOverride() {
		return trustStoreOverride;
	}

	public void setTrustStoreOverride(boolean trustStoreOverride) {
		this.trustStoreOverride = trustStoreOverride;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// When the override is on, both values must be set, because System.setProperty rejects a
		// null value. The properties apply to the whole JVM.
		if (trustStoreOverride) {
			System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
			System.setProperty("javax.net.ssl.trustStore", trustStoreLocation);
		}

		if (sslCertificationDisable) {
			Security.setProperty("ssl.SocketFactory.provider",
					DummySSLSocketFactory.class.getName());
		}
	}

	public boolean isSslCertificationDisable() {
		return sslCertificationDisable;
	}

	/**
	 * The parameter name differs from the field name, but the flag is stored as given.
	 */
	public void setSslCertificationDisable(boolean noCertificationValidation) {
		this.sslCertificationDisable = noCertificationValidation;
	}
}
