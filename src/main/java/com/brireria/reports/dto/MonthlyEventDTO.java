package com.brireria.reports.dto;

/**
 * A cyclic event that repeats every monthInterval months, placed either by dayOfMonth or by
 * weekday together with every.
 */
public class MonthlyEventDTO extends CyclicEventDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Number of months between report runs
     */
    private int monthInterval;

    /**
     * The day of the month for the report to run
     */
    private int dayOfMonth;

    /**
     * Does this expression specify every instance of the specified day of
     * the week within the month. Or does it specify 'every ... within the ...'
     */
    private boolean every;

    /**
     * Week day number.
     */
    private int weekday;

    /**
     * For example, 3 runs the report every third month.
     */
    public int getMonthInterval() {
        return monthInterval;
    }

    public void setMonthInterval(int monthInterval) {
        this.monthInterval = monthInterval;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public boolean getEvery() {
        return every;
    }

    public void setEvery(boolean every) {
        this.every = every;
    }

    /**
     * This class applies no range or numbering to weekday; it stores whatever int it is given.
     */
    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

}
