/*
 * Serializable description of the calling remote site. It holds an application id and an address,
 * both public fields that stay null unless set.
 */
package com.brireria.sso.dto;

import java.io.Serializable;

public class SsoClient implements Serializable {
  private static final long serialVersionUID = 2L;
  
  public String applicationId;
  public String address;
  
  public SsoClient() {
    
  }
  
  /**
   * Constructor.
   * 
   * @param applicationId - default application id
   */
  public SsoClient(String applicationId) {
    
    this.applicationId = applicationId;
  }
}
