/*
 * Registers an SSO session for the user already logged in to the HTTP session, obtains a token
 * from a remote SSO service, and redirects the browser to a target address on the same host with
 * the token, forwarded parameters and an optional fragment. The remote service is a Hessian proxy
 * that _init builds from settings in the Spring application context. init builds it at startup and
 * starts background retries if that first attempt hits a read timeout. doGet builds it on demand
 * while it is still null. _init writes ssoService, ssoClientId and ssoServerAddress, which doGet
 * reads.
 */
package com.brireria.common.servlet;

import com.brireria.common.dto.UserDTO;
import com.brireria.sso.Constants;
import com.brireria.sso.dto.Session;
import com.brireria.sso.dto.SsoClient;
import com.brireria.sso.dto.SsoToken;
import com.brireria.sso.dto.UserContext;
import com.brireria.sso.service.SsoService;
import com.brireria.usercontrol.service.SessionPlugin;
import com.brireria.usercontrol.service.SettingsService;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.remoting.caucho.HessianProxyFactoryBean;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SsoRedirectServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	public static final String SSO_SERVLET_PARAM_REQUEST_URL = "ssoRequestUrl";
	public static final String SSO_SERVLET_PARAM_PORT_SWITCH = "ssoPortSwitch";
	public static final String SSO_SERVLET_PARAM_DEEP_LINK = "deepLink";
	public static final String SSO_SETTINGS ="ssoSettings";
	/**
	 * DelayedInitializer makes at most three attempts, each after a three-minute sleep, so it
	 * gives up about nine minutes after startup.
	 */
	public static final long RETRY_COUNT=3;
	public static final long RETRY_INTERVAL_MINUTES=3;

	protected SessionPlugin sessionPlugin = null;
	protected SsoService ssoService = null;
	/**
	 * Defaults, replaced by _init when the ssoSettings map holds the matching key.
	 */
	protected String ssoClientId = "SSO_CLIENT_0x02";
	protected String ssoServerAddress="http://127.0.0.1:28080/sso-server/remoting/sso";

	protected Logger logger = Logger.getLogger(getClass());

	public SsoRedirectServlet() {
		super();
	}
	@Override
	public void init(ServletConfig config) throws ServletException {
		try{
			super.init(config);
			_init();
		}catch (RuntimeException e) {				
			if(e.getMessage() != null && e.getMessage().contains("Read timed out")){
				logger.info("first init failed, will retry, reason="+e.getMessage());
				initLater();
			}else {
				logger.error("init failed",e);
			}
		}catch(Throwable th) {
			logger.error("init failed",th);
		}
	}

	/*
	 * Creates an SSO session for the authenticated user and redirects to ssoRequestUrl
	 * with the obtained sso_token, the remaining request parameters and the optional deep link.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// Only a session holding a UserDTO under "authenticatedUser" gets a token; otherwise a
		// plain-text message is written instead of a redirect.
		UserDTO user = (UserDTO)request.getSession().getAttribute("authenticatedUser");
		
		if(user!=null) {
			logger.debug("redirect for "+ user.getUser_login());
			
			// Covers a failed or still-retrying startup; if _init throws here, the exception
			// leaves doGet.
			if(ssoService == null)
				_init();
			
			response.setContentType("text/plain");

			SsoService service = ssoService;
			// The SSO session is keyed by the HTTP session id, which ties the token to this
			// browser session.
			Session session = new Session(request.getSession().getId());
			SsoClient ssoClient = new SsoClient(ssoClientId);
			UserContext userContext = new UserContext(user.getUser_login());
			userContext.contextData = user.getUser_pass();
			int createUserSession = service.createUserSession(ssoClient, session, userContext);
			logger.debug("session created");
			assert (createUserSession == Constants.SSO_RESPONSE_OK);
			// The assert runs only when assertions are enabled; this check stops the request in
			// every case.
			if (createUserSession != Constants.SSO_RESPONSE_OK)
				throw new ServletException("creating SSO user session failed, code="+createUserSession);
			SsoToken ssoToken = service.generateSsoToken(ssoClient, session);
			logger.debug("ssoToken received: " + ssoToken.sso_guid);

			// get all parameter from request
			String params = "";
			String deepLink = "";
			String url = null;
			String portSwitch = null;
			try {
				// Only the first value of each parameter is used. The three reserved names are
				// taken out and the rest are URL-encoded as &key=value; for example
				// ssoRequestUrl=/app, deepLink=home, a=1 gives /app?sso_token=T&a=1#home.
				for(Object o : request.getParameterMap().keySet()) {
					logger.debug("processing parameter"+o);
					String key = o.toString();
					Object objVal = request.getParameterMap().get(o);
					String val = "";
					
					if(objVal instanceof String[]) {
						String[] valArr = (String[])objVal;
						if(valArr.length > 0) {
							val = valArr[0];
						}
					}else if(objVal != null) {
						val = objVal.toString();
					}
					
					if(key.equals(SSO_SERVLET_PARAM_REQUEST_URL)) {
						url = val;
					}else if(key.equals(SSO_SERVLET_PARAM_PORT_SWITCH)) {
						portSwitch = val;
					}else if(key.equals(SSO_SERVLET_PARAM_DEEP_LINK)) {
						deepLink = "#"+val;
					}else {
						params += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(val, "UTF-8");
					}
				}
				
				if(url == null)
					throw new IllegalArgumentException("Required parameter "+SSO_SERVLET_PARAM_REQUEST_URL+" missing.");
				
				if(portSwitch != null) {
					String newUrl = request.getScheme() + "://"+ request.getServerName()+":"+portSwitch+url;
					logger.debug("constructed new url: "+ newUrl);
					url = newUrl;
				}
				// the token goes only to an address on the host that this request came to
				String host = new URI(url).getHost();
				// A relative url has a null host and passes, because the browser resolves it
				// against this host.
				if(host != null && !host.equalsIgnoreCase(request.getServerName()))
					throw new IllegalArgumentException("Parameter "+SSO_SERVLET_PARAM_REQUEST_URL+" names another host: "+host);
					
				
			} catch (Throwable e) {
				// Any failure here, such as a missing url, bad URI syntax or a foreign host, is
				// logged and rethrown as a ServletException, so no redirect is sent.
				ServletException ex = new ServletException("parsing parametrs failed",e);
				logger.error(ex);
				throw ex;
			}
			
			// The fragment goes last because anything after "#" is not sent to the server.
			String newUrl = url+"?sso_token=" + ssoToken.sso_guid + params + deepLink;
			
			logger.info("redirecting user "+user.getUser_login()+" to "+ newUrl);
			
			response.sendRedirect(newUrl);
			
		}else{
			PrintWriter out = new PrintWriter(response.getOutputStream());
			out.write("No user object associated with underlying HTTP session found. Try to login again.");
			out.close();
		}
	}

	/**
	 * Synchronized so that the retry thread and a request thread cannot build the proxy at the
	 * same time. Remote calls get a ten-second read timeout, which is the source of the "Read
	 * timed out" failure that init checks for.
	 */
	private synchronized void _init() {
		ApplicationContext appContext = WebApplicationContextUtils
				.getWebApplicationContext(getServletContext());

		SettingsService settingsBean = (SettingsService) appContext.getBean("acSettingsServices");

		Map settings = settingsBean.getSettings(SSO_SETTINGS);
		if(settings!=null && settings.containsKey("ssoServerAddress"))
			ssoServerAddress =	(String) settings.get("ssoServerAddress");
		if(settings!=null && settings.containsKey("ssoClientId"))
			ssoClientId	=	(String) settings.get("ssoClientId");

		//ssoService is just a java interface, not a bean by default !!
		HessianProxyFactoryBean hessianBean = new HessianProxyFactoryBean();
		hessianBean.setServiceUrl(ssoServerAddress);
		hessianBean.setServiceInterface(SsoService.class);
		hessianBean.setOverloadEnabled(true);
		hessianBean.setReadTimeout(10000);
		// afterPropertiesSet creates the proxy, so it must run before getObject.
		hessianBean.afterPropertiesSet();

		ssoService = (SsoService) hessianBean.getObject();
	}
	private void initLater() {
		DelayedInitializer initializer = new DelayedInitializer();
		new Thread(initializer,"SsoInitLater").start();
	}
	// retries _init() in the background after a read timeout during servlet init
	private class DelayedInitializer implements Runnable{

		@Override
		public void run() {
			boolean inited=false;
			// The loop stops at the first successful _init. A failed attempt is logged with its
			// zero-based index, and the loop waits again before the next one.
			for (long i = 0; i < RETRY_COUNT && !inited; i++) {
				try {
					TimeUnit.MINUTES.sleep(RETRY_INTERVAL_MINUTES);
					_init();
					inited = true;
					break;
				} catch (Throwable th) {
					logger.debug("retry #"+i+" failed due to "+th.getMessage());
				}
			}
			logger.debug("DelayedInitializer terminates, init status = "+inited);
		}
	}
}
