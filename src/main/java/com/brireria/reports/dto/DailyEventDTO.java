/*
 * Daily part of a report trigger, adding an every-N-days interval to CyclicEventDTO. The field is
 * public, so it can be set without the setter.
 */
package com.brireria.reports.dto;

public class DailyEventDTO extends CyclicEventDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The interval for repeating every N Days
     */
    public int dayInterval;


    public int getDayInterval() {
        return dayInterval;
    }

    public void setDayInterval(int dayInterval) {
        this.dayInterval = dayInterval;
    }
}
