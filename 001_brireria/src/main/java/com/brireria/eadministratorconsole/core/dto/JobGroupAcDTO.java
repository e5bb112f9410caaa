package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * A job group of the batch scheduler.
 */
public class JobGroupAcDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
