package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes instances serialized before the change fail to deserialize.
 */
public class CommandInfoDTO implements Serializable {
    private String name;
    private String commandClassName;
    private String description;

    /**
     * @param name name of command
     */
    public void setName( String name ) {
        this.name = name;
    }

    /**
     * @return name of command
     */
    public String getName() {
        return name;
    }

    /**
     * @param commandClassName command class name of command
     */
    public void setCommandClassName( String commandClassName ) {
        this.commandClassName = commandClassName;
    }

    /**
     * @return command class name
     */
    public String getCommandClassName() {
        return commandClassName;
    }

    /**
     * @param description description of command
     */
    public void setDescription( String description ) {
        this.description = description;
    }

    /**
     * @return description of command
     */
    public String getDescription() {
        return description;
    }
}
