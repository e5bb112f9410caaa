/*
 * Numeric response codes for the single sign-on service, which the service interface documents as
 * the values of its Integer results.
 */
package com.brireria.sso;

public class Constants {
  
  // response from SSOService
   public static int SSO_RESPONSE_OK = 0;
   /**
    * Each non-zero code is a distinct power of two.
    */
   public static int SSO_RESPONSE_INVALID_APP_ID = 1;
   public static int SSO_RESPONSE_INVALID_TOKEN = 2;
   public static int SSO_RESPONSE_SESS_NUM_EXC = 4;
   public static int SSO_RESPONSE_NO_SUCH_SESS = 8;
   
   public static int SSO_INTERNAL_ERROR = 1024;
}
