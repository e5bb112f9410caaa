/*
 * Orders authentication server DTOs ascending by their order value, for use in sorting.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.eadministratorconsole.core.dto.AuthenticationServersDTO;

import java.util.Comparator;

public class AuthenticationServersComparer implements Comparator<AuthenticationServersDTO>{

	public int compare(AuthenticationServersDTO g0, AuthenticationServersDTO g1) {
		// Stays 0 for equal orders; e.g. orders 2 and 5 give -1.
		int r = 0;
		int g0o = g0.getOrder(), g1o = g1.getOrder();
		if (g0o > g1o)
			r = 1;
		else
			if (g0o < g1o)
				r=-1;
		return r;
	}

}
