/*
 * Extends CyclicEventDTO with monthly fields: a month interval, a day of month, a weekday and a
 * boolean flag. Each is a plain stored value, with no checks between them.
 */
package com.fenberen.bss.scheduler.dto;

public class MonthlyEventDTO extends CyclicEventDTO {

	private static final long serialVersionUID = 1L;
	/**
	 * The int fields default to 0 until set.
	 */
	private int monthInterval;
	private int dayOfMonth;
	private boolean every;
	private int weekday;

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
	public int getWeekday() {
		return weekday;
	}

	public void setWeekday(int weekday) {
		this.weekday = weekday;
	}
	
	

}
