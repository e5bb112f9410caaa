/*
 * Scheduling settings for a report, carried in ReportDefinitionDTO.trigger and passed to
 * scheduleReport. They cover optional daily, weekly and monthly event parts, an activeFrom to
 * activeTo date window, and repeat settings. Setters store values as given with no cross-field
 * checks. Which event parts are set, and whether the window is in order, is left to the caller.
 */
package com.brireria.reports.dto;

import java.io.Serializable;
import java.util.Date;

public class TriggerDefinitionAcDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Event parts are references that stay null until set.
     */
    private DailyEventDTO dailyEvent;

    private WeeklyEventDTO weeklyEvent;

    private MonthlyEventDTO monthlyEvent;

    /**
     * The date this event must be active from.
     */
    private Date activeFrom;

    /**
     * The date this event must be active to.
     */
    private Date activeTo;

    /**
     * The repeat interval
     */
    private int repeatPolicy;

    /**
     * Specify the minutes interval for the repeat until frequency.
     */
    private int repeatPolicyMinutesCount;

    /**
     * Specify the max count of repeats
     */
    private int maxRepeatCount;

    /**
     * Unset int fields such as dayOfWeek and weekOfMonth read as 0, which cannot be told apart
     * from an explicit 0.
     */
    private int dayOfWeek;

    private int weekOfMonth;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getWeekOfMonth() {
        return weekOfMonth;
    }

    public void setWeekOfMonth(int weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
    }

    /**
     * Keeps the caller's Date object, so later changes to that Date move this window.
     */
    public void setActiveFrom(Date activeFrom) {
        this.activeFrom = activeFrom;
    }

    /**
     * Returns the stored Date, not a copy.
     */
    public Date getActiveFrom() {
        return activeFrom;
    }

    public void setActiveTo(Date activeTo) {
        this.activeTo = activeTo;
    }

    public Date getActiveTo() {
        return activeTo;
    }

    /**
     * Stored as a bare int; this class does not limit its range.
     */
    public void setRepeatPolicy(int repeatPolicy) {
        this.repeatPolicy = repeatPolicy;
    }

    public int getRepeatPolicy() {
        return repeatPolicy;
    }

    public void setRepeatPolicyMinutesCount(int repeatPolicyMinutesCount) {
        this.repeatPolicyMinutesCount = repeatPolicyMinutesCount;
    }

    public int getRepeatPolicyMinutesCount() {
        return repeatPolicyMinutesCount;
    }

    public void setMaxRepeatCount(int maxRepeatCount) {
        this.maxRepeatCount = maxRepeatCount;
    }

    public int getMaxRepeatCount() {
        return maxRepeatCount;
    }

    public DailyEventDTO getDailyEvent() {
        return dailyEvent;
    }

    public void setDailyEvent(DailyEventDTO dailyEvent) {
        this.dailyEvent = dailyEvent;
    }

    public WeeklyEventDTO getWeeklyEvent() {
        return weeklyEvent;
    }

    public void setWeeklyEvent(WeeklyEventDTO weeklyEvent) {
        this.weeklyEvent = weeklyEvent;
    }

    public MonthlyEventDTO getMonthlyEvent() {
        return monthlyEvent;
    }

    public void setMonthlyEvent(MonthlyEventDTO monthlyEvent) {
        this.monthlyEvent = monthlyEvent;
    }


}
