/*
 * Serializable result that describes a signed-on user by name, with context data and its
 * specifier.
 */
package com.brireria.sso.dto;

import java.io.Serializable;

public class UserContext extends SsoResult implements Serializable {
  private static final long serialVersionUID = 1L;
  
  public String userName;
  public String contextData;
  public String contextDataSpecifier;
  
  /**
   * Leaves every field null, including the inherited responseCode.
   */
  public UserContext() {
    
  }
  
  /**
   * Constructor.
   * @param userName - user name
   */
  public UserContext(String userName) {
    
    this.userName = userName;
  }
}
