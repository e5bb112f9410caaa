package com.fenberen.bss.scheduler.dto;

import com.brireria.scheduling.event.Event;

import java.io.Serializable;
import java.util.Date;

/**
 * This mirrors TriggerDefinitionDTO's scheduling fields but holds the library Event directly
 * instead of an EventDTO. It has no daily, weekly or monthly sub-events.
 */
public class TriggerDefinitionAcDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A non-null event serializes only if Event is Serializable.
	 */
	private  Event event;
	/**
	 * Both Dates are kept by reference, not copied, in setters and getters.
	 */
	private Date activeFrom;
	private Date activeTo;
	/**
     * Option - Repeat Policy.
     */
    private int repeatPolicy;
    /**
     * Option - Repeat Interval.
     */
    private int repeatPolicyMinutesCount;
    /**
     * Option - Repeat Count.
     */
    private int maxRepeatCount;

    /**
     * dayOfWeek and weekOfMonth are unchecked ints and read 0 until set.
     */
    private int dayOfWeek;
	/**
     * Option - Week Of Month.
     */
	private int weekOfMonth;
	
    /**
     * @return dayOfWeek
     */
	public int getDayOfWeek() {
		return dayOfWeek;
	}
	/**
	 * @param dayOfWeek object you want to set to dayOfWeek
	 */
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	/**
     * @return weekOfMonth
     */
	public int getWeekOfMonth() {
		return weekOfMonth;
	}
	/**
	 * @param weekOfMonth object you want to set to weekOfMonth
	 */
	public void setWeekOfMonth(int weekOfMonth) {
		this.weekOfMonth = weekOfMonth;
	}
	/**
     * @param activeFrom object you want to set to activeFrom
     */
    public void setActiveFrom( Date activeFrom ) {
        this.activeFrom = activeFrom;
    }
    
    /**
      * @return activeFrom
      */
    public Date getActiveFrom() {
          return activeFrom;
    }
    
    /**
     * @param activeTo object you want to set to activeTo
     */
	public void setActiveTo( Date activeTo ) {
        this.activeTo = activeTo;
    }
    
    /**
     * @return activeTo
     */
    public Date getActiveTo() {
          return activeTo;
    }
    /**
     * @param repeatPolicy Option - Repeat Policy you want to set to RepeatPolicy
     */
    public void setRepeatPolicy( int repeatPolicy ) {
        this.repeatPolicy = repeatPolicy;
    }

    /**
     * @return Option - Repeat Policy
     */
    public int getRepeatPolicy() {
        return repeatPolicy;
    }

    /**
     * @param repeatPolicyIntervalMinutes Option - Repeat Interval that you want to set to RepeatPolicyIntervalMinutes
     */
    public void setRepeatPolicyMinutesCount( int repeatPolicyIntervalMinutes ) {
        // The parameter name differs from the field, but the value is stored in
        // repeatPolicyMinutesCount.
        this.repeatPolicyMinutesCount = repeatPolicyIntervalMinutes;
    }

    /**
     * @return Option - Repeat Interval
     */
    public int getRepeatPolicyMinutesCount() {
        return repeatPolicyMinutesCount;
    }

    
    /**
     * 
     * @param repeatCount Option - Repeat Count that you want to set to maxRepeatCount
     */
    public void setMaxRepeatCount( int repeatCount ) {
        // The value is stored in maxRepeatCount; repeatCount is only the parameter name.
        this.maxRepeatCount = repeatCount;
    }

    /**
     * @return Option - Repeat Count
     */
    public int getMaxRepeatCount() {
        return maxRepeatCount;
    }
    
    
    /**
     *
     * @return event
     */
    public Event getEvent() {
    	return event;
    }
    
    /**
     * @param event object you want to set to event
     */
    public void setEvent( Event event ) {
    	this.event = event;
    }

}
