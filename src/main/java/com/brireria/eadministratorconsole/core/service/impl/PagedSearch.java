/*
 * Runs a subtree LDAP search through JNDI and collects the full distinguished name of every
 * matching entry, asking for results in pages of 200. After each page, the paged-results cookie is
 * read from the response controls and sent back with the next request. The loop stops once the
 * server returns no cookie. Failures are logged with connection details and progress counters,
 * then rethrown, and finally closes the context on every path. main runs one search on its own.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import org.apache.log4j.Logger;

public class PagedSearch {
	protected static Logger logger = Logger.getLogger(PagedSearch.class);	

	// For SSL the server certificate must be trusted, e.g. via -Djavax.net.ssl.trustStore=path_to_truststore
	public static Collection<String> pagedSearch(
			String ipAddress, Integer port, String userLogin,
			String userPassword, String baseDn, String filter, Boolean isSSL) throws NamingException, IOException
	{
		Collection<String> searchResults = new ArrayList<String>();
		
		StringBuilder searchInfo = new StringBuilder();
		// The password is left out of searchInfo, so it never reaches the log lines built from it.
		searchInfo.append(" address=").append(ipAddress).append("\n");
		searchInfo.append(" port=").append(port).append("\n");
		searchInfo.append(" user=").append(userLogin).append("\n");
		searchInfo.append(" baseDN=").append(baseDn).append("\n");
		searchInfo.append(" filter=").append(filter);

		logger.info("Paged search starting:\n" + searchInfo.toString());		
		
        Hashtable<String, String> env = new Hashtable<String, String>(11);
        String protocol = "ldap://";
        if (Boolean.TRUE.equals(isSSL)) 
        {            
            protocol = "ldaps://";
        }                 
        // port must be non-null, or port.toString() throws NullPointerException.
        String providerUrl = protocol + ipAddress + ":" + port.toString();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, providerUrl);
        env.put(Context.SECURITY_PRINCIPAL, userLogin);      //e.g. "cn=root"
        env.put(Context.SECURITY_CREDENTIALS, userPassword);  //e.g. whatever the password is        
        
        // progress and diagnosis
        boolean connected = false;
        boolean searchExecuted = false;        
        int numEntries = 0;
        int numPages = 0;        
        
        NamingEnumeration<SearchResult> results = null;
        LdapContext ctx = null;
          
        try {			
        	// Binding with the given principal and credentials happens here. connected turns true
        	// only after it succeeds, and the diagnostics below report that flag.
        	ctx = new InitialLdapContext(env, null);
        	connected = true;
        	
          int pageSize = 200;
          byte[] cookie = null;

          // The first request sends the page size without a cookie and marks the control
          // non-critical, so a server that does not support paging may ignore it and still answer.
          // Later requests mark it critical.
          ctx.setRequestControls(new Control[]{
                  new PagedResultsControl(pageSize, Control.NONCRITICAL)});
          do {
            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // The same baseDn, filter and scope are sent on every pass. Only the request controls
            // change, and their cookie tells the server which page to return.
            results = ctx.search( baseDn, filter, constraints);
            searchExecuted = true;            
            // numPages and numEntries keep counting across pages. For example, an error while
            // reading the third page after two full pages reports pagesFetched=3 and
            // entriesFetched of at least 400.
            numPages++;

            try
            {
	            while (results != null && results.hasMore()) {
	              SearchResult entry = (SearchResult) results.next();
	              numEntries++;
	              
	              entry.setRelative(false);	              
	              
	              // Handle the entry
	              searchResults.add(entry.getNameInNamespace());
	              logger.trace("Entry DN=" + entry.getNameInNamespace());	              
	            }
            }
            catch(PartialResultException e)
            {
            	// ignore - AD may throw PartialResultException here
            	logger.trace("PartialResultException occured while processing results. This may happen for AD, ignoring. Original message: " + e.getMessage());
            }
            
            // Examine the paged results control response            
            Control[] controls = ctx.getResponseControls();
            if (controls != null) {
              for (int i = 0; i < controls.length; i++) {
                if (controls[i] instanceof PagedResultsResponseControl) {
                  PagedResultsResponseControl prrc =
                      (PagedResultsResponseControl)controls[i];
                  // If several PagedResultsResponseControls arrive, the last one's cookie is kept;
                  // a null cookie ends the loop.
                  cookie = prrc.getCookie();
                }
              }
            } else {
            	logger.warn("No controls were sent from the server");
            }
            // Re-activate paged results
            ctx.setRequestControls(new Control[]{
                new PagedResultsControl(pageSize, 
                    cookie, Control.CRITICAL)});

          } while (cookie != null);

          ctx.close();
        } catch (NamingException e) {
        	// Both catch blocks build the same counters and rethrow the original exception after
        	// logging, so callers see it unchanged.
        	StringBuilder diagInfo = new StringBuilder();
        	diagInfo.append("Progress details:");
        	diagInfo.append(" connected=").append(connected).append("\n");
        	diagInfo.append(" searchExecuted=").append(searchExecuted).append("\n");
        	diagInfo.append(" entriesFetched=").append(numEntries).append("\n");
        	diagInfo.append(" pagesFetched=").append(numPages).append("\n");
        	
        	logger.error("NamingException occured for search\n" + searchInfo.toString() + diagInfo.toString());
          logger.error(e, e);
          throw e;
        } catch (IOException e) {
        	StringBuilder diagInfo = new StringBuilder();
        	diagInfo.append("Progress details:");
        	diagInfo.append(" connected=").append(connected).append("\n");
        	diagInfo.append(" searchExecuted=").append(searchExecuted).append("\n");
        	diagInfo.append(" entriesFetched=").append(numEntries).append("\n");
        	diagInfo.append(" pagesFetched=").append(numPages).append("\n");

        	logger.error("IOException occured for search\n" + searchInfo.toString() + diagInfo.toString());
          logger.error(e, e);
          throw e;
        } finally {
          if (ctx != null) {
            try {
              // A close failure is only logged as a warning, so it never replaces an exception
              // already thrown from the try block.
              ctx.close();
            } catch (NamingException ex) {
              logger.warn("Closing the LDAP context failed: " + ex.getMessage());
            }
          }
        }
        
        // Empty when nothing matched; otherwise DNs in the order the server returned them, page
        // after page.
        return searchResults;
      }
	
	
  // Test code
  public static void main(String args[]) {
	  
    String filter = "(objectclass=*)";
    
    String ldap_server = "203.0.113.52";
    // The trust store properties are set before connecting so an ldaps handshake can check the
    // server certificate.
    System.setProperty("javax.net.ssl.trustStore", "F:\\c58\\truststore");
    System.setProperty("javax.net.ssl.trustStorePassword", "TRUSTSTORE_PASSWORD");
    Integer ldap_port = 636;            // 389 or 636
    String searchDN = "DC=corp,DC=example";
    String uname = "CN=Administrator,CN=Users,DC=corp,DC=example";
    String pwd = "PASSWORD";

    try {
      // SSL is turned on only when the port is 636. Failures are printed, not returned.
      pagedSearch(ldap_server, ldap_port, uname, pwd, searchDN, filter,  (ldap_port.equals(636)));
    } catch (NamingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }
}
