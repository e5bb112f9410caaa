/*
 * Numeric license status codes: enabled 1, disabled 0, expired -1.
 */
package com.brireria.licensing;

public class Constants {
    public static final long LICENSE_ENABLED = 1;
    public static final long LICENSE_DISABLED = 0;
    public static final long LICENSE_EXPIRED = -1;

}
