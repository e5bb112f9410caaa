package com.brireria.eadministratorconsole.utils;

public class PasswordHandling {
	public static final String PASSWORD_PLACEHOLDER = "{Password_placeholder_0}";	
}
