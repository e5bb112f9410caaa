/*
 * Serializable result that carries a single sign-on token string next to the inherited response
 * code.
 */
package com.brireria.sso.dto;

import java.io.Serializable;

public class SsoToken extends SsoResult implements Serializable {
 
    private static final long serialVersionUID = 1L;

    // single sign on token
    public String sso_guid;
}
