/*
 * A yearly HR event that matches one fixed month and day in every year within its start and end
 * range.
 */
package com.brireria.scheduling.event;

import java.util.Calendar;

public class YearlyEventHR extends CyclicEventHR {

	private static final long serialVersionUID = 1L;

	private final int month;
	private final int dayOfMonth;
	
	public YearlyEventHR(String description, User user, Calendar startDate, Calendar endDate,
			int month, int dayOfMonth, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		
		super(description, user, startDate, endDate, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
		this.month = month;
		this.dayOfMonth = dayOfMonth;
	}
	
	@Override
	public boolean intersects(Calendar date) {
		
		if (!super.intersects(date)) {
			return false;
		}
		
		// month is compared with Calendar.MONTH, which counts from 0, so February is 1; an event
		// on 29 February matches only in leap years.
		return date.get(Calendar.MONTH) == month && date.get(Calendar.DAY_OF_MONTH) == dayOfMonth;
	}

	/**
	 * Gets the day of the month.
	 * @return day of the month.
	 */
	public int getDayOfMonth() {
		return dayOfMonth;
	}

	/**
	 * Gets the month.
	 * @return month (from Calendar class).
	 */
	public int getMonth() {
		return month;
	}
}
