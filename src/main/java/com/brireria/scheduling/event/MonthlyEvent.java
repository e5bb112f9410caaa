package com.brireria.scheduling.event;

import java.util.Calendar;

/**
 * This class represents a monthly event. It can repeat: every month, every 2 months, every 3 months etc. on specific
 * day.
 */
public class MonthlyEvent extends CyclicEvent {
	private final int monthInterval;
	private final int dayOfMonth;

	/**
	 * This creates an monthly event
	 * 
	 * @param startTime
	 *            start hour - constant
	 * @param endTime
	 *            end hour - constant
	 * @param startDate
	 *            start (first day) of the event
	 * @param endDate
	 *            date, after which the event ends. Null if the event does not end.
	 * @param dayOfMonth
	 *            repetition day in the month
	 */
	public MonthlyEvent(String description, int monthInterval, Time startTime, Time endTime, Calendar startDate,
		Calendar endDate,
		int dayOfMonth) {
		super(description, startTime, endTime, startDate, endDate);

		if (monthInterval <= 0)
			throw new IllegalArgumentException("weekInterval must be greater than zero");

		this.dayOfMonth = dayOfMonth;
		this.monthInterval = monthInterval;
	}

	@Override
	public boolean intersects(Calendar date) {
		if (!super.intersects(date))
			return false;

		// A dayOfMonth past a month's length, such as 31 in April, never matches that month.
		if (date.get(Calendar.DAY_OF_MONTH) != dayOfMonth)
			return false;

		// Months are counted with zero-based MONTH. March 2020 is 2020*12+2 = 24242 and September
		// 2020 is 24248, so 6 have elapsed and an interval of 3 matches.
		int startMonths = startDate.get(Calendar.YEAR) * 12 + startDate.get(Calendar.MONTH);
		int months = date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH);

		long monthsElapsed = (months - startMonths);

		return (monthsElapsed % monthInterval == 0);
	}

	public int getMonthInterval() {
		return monthInterval;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}
	
	
}
