/*
 * Carries one job's configuration and run state as plain mutable properties: identity (name,
 * group), the command to run, host, trigger, status, run times and parameters. No accessor
 * validates or copies its input, so each object-typed getter hands back the same reference its
 * setter received.
 */
package com.brireria.eadministratorconsole.core.dto;

import com.brireria.reports.dto.TriggerDefinitionAcDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Job configuration
 * 
 */
public class JobInfoAcDTO implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = 3L;

	private String name;
	private String group;
	private String command;
	private String commandClassName;
	/**
	 * An unset command id reads as 0, because primitive fields default to zero.
	 */
	private int commandId;
	private String host;
	/**
	 * The plain trigger string and complexTrigger are stored independently. Nothing in this class
	 * keeps them consistent or picks one over the other.
	 */
	private String trigger;
	private TriggerDefinitionAcDTO complexTrigger;
	private String status;
	private String arguments;

	private String type;

	private String description;
	private String log_filename;
	/**
	 * The run dates are stored by reference, so mutating the Date passed in also changes what
	 * these getters return.
	 */
	private Date last_run;
	private Date next_run;

	/**
	 * The field and both of its accessors are deprecated, so any remaining use produces compiler
	 * warnings.
	 */
	@Deprecated
	private Boolean active;

	/**
	 * A zero value is indistinguishable from one that was never set.
	 */
	private long max_proc_time;

	private Map parameters;

	/**
	 * The old group and name are held apart from the current ones and are never set from them
	 * here.
	 */
	private String old_group;
	private String old_name;

	/**
	 * setEnvArray and getEnvArray use the raw ArrayList type, so only the callers ensure that the
	 * elements are JobEnvItemAcDTO.
	 */
	private ArrayList<JobEnvItemAcDTO> envArray;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public void setCommandClassName(String commandClassName) {
		this.commandClassName = commandClassName;
	}

	public String getCommandClassName() {
		return commandClassName;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}

	public String getTrigger() {
		return trigger;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	public String getArguments() {
		return arguments;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setLog_filename(String log_filename) {
		this.log_filename = log_filename;
	}

	public String getLog_filename() {
		return log_filename;
	}

	public void setLast_run(Date last_run) {
		this.last_run = last_run;
	}

	public Date getLast_run() {
		return last_run;
	}

	public void setNext_run(Date next_run) {
		this.next_run = next_run;
	}

	public Date getNext_run() {
		return next_run;
	}

	@Deprecated
	public void setActive(Boolean active) {
		this.active = active;
	}

	@Deprecated
	public Boolean getActive() {
		return active;
	}

	public void setMax_proc_time(long max_proc_time) {
		this.max_proc_time = max_proc_time;
	}

	public long getMax_proc_time() {
		return max_proc_time;
	}

	public void setComplexTrigger(TriggerDefinitionAcDTO complexTrigger) {
		this.complexTrigger = complexTrigger;
	}

	public TriggerDefinitionAcDTO getComplexTrigger() {
		return complexTrigger;
	}

	public void setOld_group(String old_group) {
		this.old_group = old_group;
	}

	public String getOld_group() {
		return old_group;
	}

	public void setOld_name(String old_name) {
		this.old_name = old_name;
	}

	public String getOld_name() {
		return old_name;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setEnvArray(ArrayList envArray) {
		this.envArray = envArray;
	}

	public ArrayList getEnvArray() {
		return envArray;
	}

	/**
	 * The map is kept as given, without a copy, so later changes to the caller's map show through
	 * getParameters.
	 */
	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	public Map getParameters() {
		return parameters;
	}
}
