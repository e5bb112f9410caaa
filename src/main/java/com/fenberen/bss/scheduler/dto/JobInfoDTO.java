package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * This is needed because parameters is a raw Map. Its keys and values are untyped, and callers
 * must cast what they read.
 */
@SuppressWarnings("rawtypes")
public class JobInfoDTO implements Serializable{

	/**
	 * Changing this makes instances serialized under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;

	/**
     * Name of the job.
     */
    private String name;

    /**
     * Group the job belongs to.
     */
    private String group;

    /**
     * Command of the job.
     */
    private String command;

    /**
     * Command Class name of the job.
     */
    private String commandClassName;

    /**
     * Command id of the job.
     */
    private int commandId;

    /**
     * Command definition.
     */
    public CommandDefinitionDTO commandDefinition;

    /**
     * Host the job is running on.
     */
    private String host;

    /**
     * This is the trigger in short form
     */
    private String trigger;

    /** Long Form trigger **/
    private TriggerDefinitionDTO complexTrigger;

    /**
     * Status of the job.
     */
    private String status;

    /**
     * Arguments of the job.
     */
    private String arguments;

    /**
     * Type of the job.
     */
    private String type;

    /**
     * Description of the job.
     */
    private String description;
    /**
     * Underscored accessors such as getLog_filename yield bean properties named log_filename,
     * last_run and so on. Renaming an accessor renames the property.
     */
    private String log_filename;
    /**
     * Dates are kept by reference in both setters and getters, so changing a passed-in or returned
     * Date changes this DTO.
     */
    private Date last_run;
    private Date next_run;
    /**
     * This is a Boolean, so it reads null until set.
     */
    @Deprecated
    private Boolean active;
    /**
     * This is a primitive, so an unset time reads 0. No unit is fixed here.
     */
    private long max_proc_time;
    /**
     * Parameters of the job.
     */
    private Map parameters;
    /**
     * The setters for name and group leave these untouched, and nothing here keeps them in step.
     */
    private String old_group;
    private String old_name;
    /**
     * This is boxed, so getContinuous returns null until set, and unboxing it into a boolean then
     * throws NullPointerException.
     */
    private Boolean continuous;
    /**
     * Environment variables of the job.
     */
    private Collection<JobEnvItemDTO> envArray;

    /**
     *
     * @param name name of job
     */
    public void setName( String name ) {
        this.name = name;
    }

    /**
     *
     * @return name of job
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param group group of job
     */
    public void setGroup( String group ) {
        this.group = group;
    }

    /**
     *
     * @return group of job
     */
    public String getGroup() {
        return group;
    }

    /**
     * @param command command of job
     */
    public void setCommand( String command ) {
        this.command = command;
    }

    /**
     * @return command of job
     */
    public String getCommand() {
        return command;
    }

    /**
     * @param commandClassName Command Class name of Job
     */
    public void setCommandClassName( String commandClassName ) {
        this.commandClassName = commandClassName;
    }

    /**
     * @return Command Class Name
     */
    public String getCommandClassName() {
        return commandClassName;
    }

    /**
     * @param host host of job
     */
    public void setHost( String host ) {
        this.host = host;
    }

    /**
     * @return host of job
     */
    public String getHost() {
        return host;
    }

    /**
     * @param trigger trigger of job
     */
    public void setTrigger( String trigger ) {
        this.trigger = trigger;
    }

    /**
     * @return trigger of job
     */
    public String getTrigger() {
        return trigger;
    }

    /**
     * This is independent of the short-form trigger string; setting one never updates or clears
     * the other.
     */
    public void setComplexTrigger(TriggerDefinitionDTO trigger) {
        this.complexTrigger = trigger;
    }

    public TriggerDefinitionDTO getComplexTrigger() {
        return this.complexTrigger;
    }

    /**
     * @param status status of job
     */
    public void setStatus( String status ) {
        this.status = status;
    }

 /**
  * @return status of job
  */
    public String getStatus() {
        return status;
    }

    /**
     * @param arguments arguments of job
     */
    public void setArguments( String arguments ) {
        this.arguments = arguments;
    }

    /**
     * @return arguments of job
     */
    public String getArguments() {
        return arguments;
    }

    /**
     * @param type type of job
     */
    public void setType( String type ) {
        this.type = type;
    }

    /**
     * @return type of job
     */
    public String getType() {
        return type;
    }

    /**
     * @param description description of job
     */
    public void setDescription( String description ) {
        this.description = description;
    }

    /**
     * @return description of job
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param log_filename log_filename of job
     */
    public void setLog_filename( String log_filename ) {
        this.log_filename = log_filename;
    }

    /**
     * @return log_filename of job
     */
    public String getLog_filename() {
        return log_filename;
    }

    /**
     * @param last_run last_run of job
     */
    public void setLast_run( Date last_run ) {
        this.last_run = last_run;
    }

    /**
     * @return last_run of job
     */
    public Date getLast_run() {
        return last_run;
    }

    /**
     * @param next_run next run of job
     */
    public void setNext_run( Date next_run ) {
        this.next_run = next_run;
    }

    /**
     * @return next_run of job
     */
    public Date getNext_run() {
        return next_run;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setActive( Boolean active ) {
        this.active = active;
    }

    /**
     * @return active
     * @deprecated
     */
    @Deprecated
    public Boolean getActive() {
        return active;
    }


    /**
     * @param max_proc_time maximum process time of job
     */
    public void setMax_proc_time( long max_proc_time ) {
        this.max_proc_time = max_proc_time;
    }


    /**
     * @return maximum process time of job
     */
    public long getMax_proc_time() {
        return max_proc_time;
    }

    /**
     * @param parameters parameters of job
     */
    public void setParameters( Map parameters ) {
        // The caller's map itself is kept, so later changes to it show through here and in any
        // serialized copy taken afterwards.
        this.parameters = parameters;
    }

    /**
     * @return parameters of job
     */
    public Map getParameters() {
        return parameters;
    }

    /**
     * @param old_group old group of job
     */
    public void setOld_group( String old_group ) {
        this.old_group = old_group;
    }
    
    /**
     * @return old group of job
     */
    public String getOld_group() {
        return old_group;
    }

    /**
     * @param old_name old name of job
     */
    public void setOld_name( String old_name ) {
        this.old_name = old_name;
    }

    /**
     * @return old name of job
     */
    public String getOld_name() {
        return old_name;
    }

    /**
     * @param commandId command id
     */
    public void setCommandId( int commandId ) {
        // Nothing ties commandId to command, commandClassName or commandDefinition; each is set
        // separately.
        this.commandId = commandId;
    }

    /**
     * @return command id of job
     */
    public int getCommandId() {
        return commandId;
    }
    /**
     * @param envArray environment variables of job
     */
    public void setEnvArray( Collection<JobEnvItemDTO> envArray ) {
        // The caller's collection itself is kept, and it may be null. Serializing a non-null one
        // requires the collection and its items to be Serializable.
        this.envArray = envArray;
    }

    /**
     * @return environment variables of job
     */
    public Collection<JobEnvItemDTO> getEnvArray() {
        return envArray;
    }
	public void setContinuous(Boolean continuous) {
		this.continuous = continuous;
	}
	public Boolean getContinuous() {
		return continuous;
	}

}
