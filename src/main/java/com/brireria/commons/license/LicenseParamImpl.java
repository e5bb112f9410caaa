package com.brireria.commons.license;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseParam;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.prefs.Preferences;

/**
 * Implements the interface defined in the license library.
 * Is the convenient access to the password for the cipher used to encode the license properties
 * as well as access to the keystore and the key password for the certificate used for signing.
 */
public class LicenseParamImpl implements LicenseParam {

    protected String cipherPassword;

    protected String keystoreAlias;

    protected String keyPassword;

    protected String keyStorePassword;

    protected String keyStore;

    protected String subject;

    /**
     * Only the package of this class is used, to choose the user preferences node.
     */
    protected Class clazz;

  /**
   * Licensing certificate information and passwords
   * 
   * @param cipherPassword A String representing the password that will protect the encrypted properties in the license
   * @param keystoreAlias A String, the alias for the certificate in the keystore
   * @param keyPassword A String, the password for the certificate represented by the "keystoreAlias" parameter
   * @param keyStorePassword A String, the password for the keystore
   * @param keyStore A String, the resource path of the keystore
   * @param subject A String, the host/customer this license is intended for
   * @param clazz The calling class of the constructor used to determine the packagename for the preferences
   */
    public LicenseParamImpl(final String cipherPassword, final String keystoreAlias, final String keyPassword,
        final String keyStorePassword, final String keyStore, final String subject, final Class clazz) {
        super();
        this.cipherPassword = cipherPassword;
        this.keystoreAlias = keystoreAlias;
        this.keyPassword = keyPassword;
        this.keyStorePassword = keyStorePassword;
        this.keyStore = keyStore;
        this.subject = subject;
        this.clazz = clazz;
    }

  /**
   * @return a CipherParam object with the password provided by the {@link #LicenseParamImpl} constructor
   */
  @Override
  public CipherParam getCipherParam() {
        // The anonymous params read the fields at each call, so later changes to these protected
        // fields are seen by params already handed out.
        return new CipherParam() {
      @Override
            public String getKeyPwd() {
                return cipherPassword;
            }
        };
    }

  /**
   * This method returns a KeyStoreParam object that provides the alias and password for the key and the password for the
   * Keystore object in the Keystore.
   * 
   * @return the KeyStoreParam
   */
  @Override
  public KeyStoreParam getKeyStoreParam() {
        return new KeyStoreParam() {

      @Override
            public String getAlias() {
                return keystoreAlias;
            }

      @Override
            public String getKeyPwd() {
                return keyPassword;
            }

      @Override
            public String getStorePwd() {
                return keyStorePassword;
            }

      @Override
            public InputStream getStream() throws IOException {
                String resourceName = keyStore;
                // getClass() here is the anonymous KeyStoreParam class, so a relative keyStore
                // path resolves against this package; a leading "/" makes it absolute on the
                // classpath.
                InputStream in = getClass().getResourceAsStream(resourceName);
                if (in == null) {
                    // A missing resource becomes FileNotFoundException naming the path, so callers
                    // never receive a null stream.
                    throw new FileNotFoundException(resourceName);
                }
                return in;
            }
        };
    }

  /**
   * @return the preferences node instantiated with the class passed by the {@link #LicenseParamImpl} constructor
   */
  @Override
  public Preferences getPreferences() {
        // Classes in the same package share this node.
        return Preferences.userNodeForPackage(clazz);
    }

  /**
   * @return the subject  String passed by the {@link #LicenseParamImpl} constructor
   */
  @Override
  public String getSubject() {
        return subject;
    }

  /**
   * Converts an InputStream to a String.
   * 
   * @param is The InputStream to be converted
   * @return The String value of the Stream
   */
  public static String convertStreamToString(final InputStream is) {
        // "\\A" matches only the beginning of input, so the whole stream is read as one token
        Scanner s = new Scanner(is).useDelimiter("\\A");
        // An empty stream yields "". The Scanner is never closed, so closing is stays with the
        // caller.
        return s.hasNext() ? s.next() : "";
        
    }
}
