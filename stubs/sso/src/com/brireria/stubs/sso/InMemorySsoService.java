/*
 * Stand-in for the outside single sign-on server (not part of the console): the SsoService of 031
 * with the sessions and tokens kept in memory. Test code only (compiled as a test source).
 */
package com.brireria.stubs.sso;

import com.brireria.sso.Constants;
import com.brireria.sso.dto.Session;
import com.brireria.sso.dto.SsoClient;
import com.brireria.sso.dto.SsoToken;
import com.brireria.sso.dto.UserContext;
import com.brireria.sso.service.SsoService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * createUserSession keeps the user context of a client's session; generateSsoToken gives a new
 * token for a session that has one; getUserContext answers the context of a token (a token serves
 * once); destroyUserContext ends the session. Calls without an application id are refused.
 */
public class InMemorySsoService implements SsoService
{
	private final Map<String, UserContext> sessions = new ConcurrentHashMap<String, UserContext>();
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	public Integer createUserSession(SsoClient ssoClient, Session session, UserContext userContext)
	{
		if (!valid(ssoClient))
			return Constants.SSO_RESPONSE_INVALID_APP_ID;
		if (session == null || session.sessionId == null || userContext == null || userContext.userName == null)
			return Constants.SSO_INTERNAL_ERROR;
		UserContext kept = new UserContext(userContext.userName);
		kept.contextData = userContext.contextData;
		kept.contextDataSpecifier = userContext.contextDataSpecifier;
		sessions.put(key(ssoClient, session), kept);
		return Constants.SSO_RESPONSE_OK;
	}

	public SsoToken generateSsoToken(SsoClient ssoClient, Session session)
	{
		SsoToken token = new SsoToken();
		if (!valid(ssoClient))
			token.responseCode = Constants.SSO_RESPONSE_INVALID_APP_ID;
		else if (session == null || !sessions.containsKey(key(ssoClient, session)))
			token.responseCode = Constants.SSO_RESPONSE_NO_SUCH_SESS;
		else
		{
			token.sso_guid = UUID.randomUUID().toString();
			tokens.put(token.sso_guid, key(ssoClient, session));
			token.responseCode = Constants.SSO_RESPONSE_OK;
		}
		return token;
	}

	public UserContext getUserContext(SsoClient ssoClient, SsoToken ssoToken)
	{
		String sessionKey = ssoToken == null || ssoToken.sso_guid == null ? null : tokens.remove(ssoToken.sso_guid);
		UserContext stored = sessionKey == null ? null : sessions.get(sessionKey);
		UserContext answer = new UserContext();
		if (!valid(ssoClient))
			answer.responseCode = Constants.SSO_RESPONSE_INVALID_APP_ID;
		else if (stored == null)
			answer.responseCode = Constants.SSO_RESPONSE_INVALID_TOKEN;
		else
		{
			answer.userName = stored.userName;
			answer.contextData = stored.contextData;
			answer.contextDataSpecifier = stored.contextDataSpecifier;
			answer.responseCode = Constants.SSO_RESPONSE_OK;
		}
		return answer;
	}

	public Integer destroyUserContext(SsoClient ssoClient, Session session)
	{
		if (!valid(ssoClient))
			return Constants.SSO_RESPONSE_INVALID_APP_ID;
		if (session == null || sessions.remove(key(ssoClient, session)) == null)
			return Constants.SSO_RESPONSE_NO_SUCH_SESS;
		tokens.values().remove(key(ssoClient, session));
		return Constants.SSO_RESPONSE_OK;
	}

	private static boolean valid(SsoClient ssoClient)
	{
		return ssoClient != null && ssoClient.applicationId != null && !ssoClient.applicationId.isEmpty();
	}

	private static String key(SsoClient ssoClient, Session session)
	{
		return ssoClient.applicationId + "/" + session.sessionId;
	}
}
