package com.brireria.sso.dto;

/**
 * Not Serializable, so responseCode is dropped when a subclass is serialized.
 */
public abstract class SsoResult {
  // Sso Service response code
  public Integer responseCode;

}
