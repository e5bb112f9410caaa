package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;
import java.util.Date;

public class TriggerDefinitionDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * These are codes 0 through 5. No field in this class is checked against them, so any int can
     * be stored.
     */
    public static final int RUN_ONCE = 0;
    public static final int RUN_EVERY_NN_MINUTES = 1;
    public static final int RUN_DAILY = 2;
    public static final int RUN_WEEKLY = 3;
    public static final int RUN_MONTHLY = 4;
    public static final int RUN_MONTHLY_COMPLEX = 5;

    /**
     * event and the three sub-events are independent. Setting one leaves the others as they were,
     * so several can be non-null at once.
     */
    private EventDTO event;
    /**
     * These are unchecked ints that read 0 until set.
     */
    private int dayOfWeek;
    private int weekOfMonth;
    /**
     * These are kept by reference in setters and getters, so changing a shared Date changes this
     * trigger.
     */
    private Date activeFrom;
    private Date activeTo;

    /**
     * Serializing a trigger with a non-null sub-event also serializes that object, which then has
     * to be Serializable.
     */
    private DailyEventDTO dailyEvent;
    private WeeklyEventDTO weeklyEvent;
    private MonthlyEventDTO monthlyEvent;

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
     * @param activeFrom
     */
    public void setActiveFrom( Date activeFrom ) {
        this.activeFrom = activeFrom;
    }

    /**
     *
     * @return activeFrom
     */
    public Date getActiveFrom() {
        return activeFrom;
    }

    /**
     *
     * @param activeTo
     */
    public void setActiveTo( Date activeTo ) {
        this.activeTo = activeTo;
    }

    /**
     *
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
     * @param repeatPolicyIntervalMinutes Option - Repeat Interval you want to set to RepeatPolicyIntervalMinutes
     */
    public void setRepeatPolicyMinutesCount( int repeatPolicyIntervalMinutes ) {
        // The value is stored in repeatPolicyMinutesCount despite the parameter's different name.
        this.repeatPolicyMinutesCount = repeatPolicyIntervalMinutes;
    }

    /**
     * @return Option - Repeat Interval
     */
    public int getRepeatPolicyMinutesCount() {
        return repeatPolicyMinutesCount;
    }


    /**
     * @param repeatCount Option - Repeat Count you want to set to maxRepeatCount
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
     * @return Event
     */
    public EventDTO getEvent() {
        return event;
    }

    /**
     * @param event set event
     */
    public void setEvent( EventDTO event ) {
        this.event = event;
    }

    /**
     * @return dayOfWeek
     */
    public int getDayOfWeek() {
        return this.dayOfWeek;
    }

    /**
     * @param dayOfWeek set dayOfWeek
     */
    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * @return weekOfMonth
     */
    public int getWeekOfMonth() {
        return this.weekOfMonth;
    }

    /**
     * @param weekOfMonth
     */
    public void setWeekOfMonth(int weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
    }

    /**
     * @return dailyEvent
     */
    public DailyEventDTO getDailyEvent() {
        return dailyEvent;
    }

    /**
     * @param dailyEvent object you want to set
     */
    public void setDailyEvent( DailyEventDTO dailyEvent ) {
        this.dailyEvent = dailyEvent;
    }
    /**
     * @return  weeklyEvent
     */
	public WeeklyEventDTO getWeeklyEvent() {
		return weeklyEvent;
	}
	/**
     * @param weeklyEvent object you want to set
     */
	public void setWeeklyEvent(WeeklyEventDTO weeklyEvent) {
		this.weeklyEvent = weeklyEvent;
	}
	/**
     * @return monthlyEvent
     */
	public MonthlyEventDTO getMonthlyEvent() {
		return monthlyEvent;
	}

	/**
	 * @param monthlyEvent object you want to set
	 */
	public void setMonthlyEvent(MonthlyEventDTO monthlyEvent) {
		this.monthlyEvent = monthlyEvent;
	}

}
