package com.brireria.sso.dto;

import java.io.Serializable;

public class Session implements Serializable {
  private static final long serialVersionUID = 1L;

    // application session id 
  public String sessionId;

  /**
   * Leaves sessionId null until the public field is assigned.
   */
  public Session() {
    
  }
  
  /**
   * Constructor.
   * 
   * @param sessionId - default sesion id
   */
  public Session(String sessionId) {
    
    this.sessionId = sessionId;
  }
}
