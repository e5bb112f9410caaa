/*
 * Holds one shared string constant used as an argument key.
 */
package com.brireria.eadministratorconsole.utils;

public class Constants {
	public final static String AC_ID_ARG_KEY = "ac.id";
}
