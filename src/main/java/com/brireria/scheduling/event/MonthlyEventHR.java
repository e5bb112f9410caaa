/*
 * Matches dates on one day of the month, every monthInterval months counted from the start month,
 * within the range that CyclicEventHR checks.
 */
package com.brireria.scheduling.event;

import java.util.Calendar;

public class MonthlyEventHR extends CyclicEventHR {

	private static final long serialVersionUID = 1L;

	private final int monthInterval;
	private final int dayOfMonth;	
	
	public MonthlyEventHR(String description, int monthInterval, User user, Calendar startDate, Calendar endDate, int dayOfMonth,
						  String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		
		super(description, user, startDate, endDate, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
		
		if (monthInterval <= 0) {
			throw new IllegalArgumentException("weekInterval must be greater than zero");
		}
		this.dayOfMonth = dayOfMonth;
		this.monthInterval = monthInterval;	
	}

	@Override
	public boolean intersects(Calendar date) {

		if (!super.intersects(date)) {
			return false;
		}
		
		// A dayOfMonth of 31 never matches in shorter months, so those occurrences are skipped
		// rather than moved.
		if (date.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
			return false;
		}
		// this math expects months to be 0-11
		int startMonths = startDate.get(Calendar.YEAR) * 12 + startDate.get(Calendar.MONTH);
		int months = date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH);		
		// Counts whole months between the two dates: a start in month 10 of year Y and a date in
		// month 1 of year Y+1 give (Y+1)*12+1 - (Y*12+10) = 3, which matches interval 3 but not 2.
		long monthsElapsed = months - startMonths;
		
		return monthsElapsed % monthInterval == 0;
	}

	/**
	 * Gets the month interval.
	 * @return month interval.
	 */
	public int getMonthInterval() {
		return monthInterval;
	}

	/**
	 * Gets the day of the month.
	 * @return day of the month.
	 */
	public int getDayOfMonth() {
		return dayOfMonth;
	}	
	
}
