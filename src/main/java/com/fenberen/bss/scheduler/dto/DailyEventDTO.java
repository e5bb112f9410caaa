/*
 * Extends CyclicEventDTO with a day interval, reachable through the public field or its accessors.
 */
package com.fenberen.bss.scheduler.dto;

public class DailyEventDTO extends CyclicEventDTO {

	private static final long serialVersionUID = 1L;
	public int dayInterval;

	public int getDayInterval() {
		return dayInterval;
	}

	public void setDayInterval(int dayInterval) {
		this.dayInterval = dayInterval;
	}
}
