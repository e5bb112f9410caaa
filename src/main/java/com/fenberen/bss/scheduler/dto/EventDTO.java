package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;

public class EventDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This holds the scheduling library's Event.Time itself. Serializing a DTO with a non-null
	 * time therefore also requires Event.Time to be Serializable. The setters keep the given
	 * object, not a copy.
	 */
	protected com.brireria.scheduling.event.Event.Time startTime;
	protected com.brireria.scheduling.event.Event.Time endTime;
	/**
	 * Description of event.
	 */
	protected String description;
	
	/**
	 * @return object of startTime
	 */
    public com.brireria.scheduling.event.Event.Time getStartTime() {
        return startTime;
    }
    /**
     * @param startTime object you want to set to startTime
     */
    public void setStartTime( com.brireria.scheduling.event.Event.Time startTime ) {
        this.startTime = startTime;
    }
    /**
     * @return object of endTime
     */
    public com.brireria.scheduling.event.Event.Time getEndTime() {
        return endTime;
    }
    /**
     * @param endTime object you want to set to endtime
     */
    public void setEndTime( com.brireria.scheduling.event.Event.Time endTime ) {
        this.endTime = endTime;
    }
    /**
     * @param description description of event
     */
    public void setDescription( String description ) {
        this.description = description;
    }
    
    /**
     * @return description
     */
    public String getDescription() {
        return description;
    }	

}
