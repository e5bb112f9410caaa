/*
 * Describes a batch command by name, description and implementing class name, all plain strings
 * with getters and setters.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

public class BatchCommandAcDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String command_name;
	private String command_description;
	/**
	 * Only the class name is stored; nothing here loads or checks the class.
	 */
	private String command_class_name;
	
	public void setCommand_name(String command_name) {
		this.command_name = command_name;
	}
	public String getCommand_name() {
		return command_name;
	}
	public void setCommand_description(String command_description) {
		this.command_description = command_description;
	}
	public String getCommand_description() {
		return command_description;
	}
	public void setCommand_class_name(String command_class_name) {
		this.command_class_name = command_class_name;
	}
	public String getCommand_class_name() {
		return command_class_name;
	}
}
