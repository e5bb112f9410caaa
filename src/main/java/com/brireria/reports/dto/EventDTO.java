package com.brireria.reports.dto;

import com.brireria.scheduling.event.Event;

import java.io.Serializable;

/**
 * Base class used for creating a custom triggers
 *
 */
public class EventDTO implements Serializable {

    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The time of day from which this event became active
     */
    protected Event.Time startTime;

    /**
     * The time of day from which this event became inactive
     */
    protected Event.Time endTime;

    /**
     * Description of this Event
     */
    protected String description;


    /**
     * Start and end are times of day only. The active date range lives in TriggerDefinitionAcDTO
     * as activeFrom and activeTo.
     */
    public Event.Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Event.Time startTime) {
        this.startTime = startTime;
    }

    public Event.Time getEndTime() {
        return endTime;
    }

    public void setEndTime(Event.Time endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
