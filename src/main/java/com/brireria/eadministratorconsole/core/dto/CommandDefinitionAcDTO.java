/*
 * Plain serializable bean of a command definition's id, name, command text, class name and
 * description, with a getter and setter each and no checks.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * A command definition of the batch scheduler.
 */
public class CommandDefinitionAcDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so an unset id reads as 0 rather than null.
	 */
	private int id;
	private String name;
	private String command;
	/**
	 * Only a class name string; nothing here loads or checks the class.
	 */
	private String commandClassName;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommandClassName() {
		return commandClassName;
	}

	public void setCommandClassName(String commandClassName) {
		this.commandClassName = commandClassName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
