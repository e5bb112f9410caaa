package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * A command definition of the batch scheduler.
 */
public class CommandDefinitionAcDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
