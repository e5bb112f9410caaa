package com.brireria.sso.service;

import com.brireria.sso.dto.Session;
import com.brireria.sso.dto.SsoClient;
import com.brireria.sso.dto.SsoToken;
import com.brireria.sso.dto.UserContext;

/**
 * Each call takes an SsoClient describing the remote site. Integer results should hold a code from
 * Constants. SsoToken and UserContext report theirs in responseCode instead, which arrives null if
 * the result passes through Java serialization.
 */
public interface SsoService {

  /**
   * Method being used for generating sso token by Sso Service.
   * 
   * @param ssoClient  - passes information about remote site/portal
   * @param session    - current session
   * @return SSO token 
   */
  public SsoToken generateSsoToken(SsoClient ssoClient, Session session);
  
    /**
   * Method being used for getting UserContext by Sso Service based on sso token.
   * 
   * @param ssoClient  - passes information about remote site/portal
   * @param ssoToken   - SSO token
   * @return User context related to SSO token
   */
  public UserContext getUserContext(SsoClient ssoClient, SsoToken ssoToken);
  
  /**
   * The method is used to create a user session for a given user context.
   * 
   * @param ssoClient  - passes information about remote site/portal
   * @param session    - current session
   * @param userContext - value object containing user context 
   * 
   * @return Integer holding service results which should contain values specified 
   *         in Constants class
   */
  public Integer createUserSession(SsoClient ssoClient, Session session, UserContext userContext);
  
  /**
   * The method is used to destroy UserContext related with a given session. 
   * 
   * @param ssoClient  - passes information about remote site/portal
   * @param session    - current session
   * @return Integer holding service results which should contain values specified 
   *         in Constants class
   */
  
  public Integer destroyUserContext(SsoClient ssoClient, Session session);
  
  
}
