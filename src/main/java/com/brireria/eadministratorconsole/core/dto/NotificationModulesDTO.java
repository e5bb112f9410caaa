package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * A loaded notification module; it has no properties yet.
 */
public class NotificationModulesDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public NotificationModulesDTO() {
	}
}
