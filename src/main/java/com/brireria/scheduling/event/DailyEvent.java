package com.brireria.scheduling.event;

import java.util.Calendar;

/**
 * This class represents an daily event. It can repeat every day, two days, three days etc.
 */
public class DailyEvent extends CyclicEvent {
	private static final int MILISECONDS_PER_DAY = 1000 * 60 * 60 * 24;
	private int dayInterval;

	/**
	 * This creates an daily event
	 * 
	 * @param startTime
	 *            start hour - constant
	 * @param endTime
	 *            end hour - constant
	 * @param startDate
	 *            start (first day) of the event
	 * @param endDate
	 *            date, after which the event ends. Null if the event does not end.
	 * @param dayInterval
	 *            event repetition interval (every x day)
	 */
	public DailyEvent(String description, Time startTime, Time endTime, Calendar startDate, Calendar endDate,
		int dayInterval) {
		super(description, startTime, endTime, startDate, endDate);

		if (dayInterval <= 0)
			throw new IllegalArgumentException("dayInterval must be greater than zero");

		this.dayInterval = dayInterval;
	}

	/**
	 * Sets the event repetition period in days
	 * 
	 * @param dayInterval
	 *            event repetition period in days
	 */
	public void setDayInterval(int dayInterval) {
		this.dayInterval = dayInterval;
	}

	/**
	 * Gets the event repetition period in days
	 * 
	 * @return event repetition period in days
	 */
	public int getDayInterval() {
		return dayInterval;
	}

	@Override
	public boolean intersects(Calendar date) {
		if (!super.intersects(date))
			return false;

		long startTime = startDate.getTimeInMillis() + startDate.get(Calendar.ZONE_OFFSET) + startDate.get(Calendar.DST_OFFSET);
		long time = date.getTimeInMillis() + date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET);

		// Local times are reduced to calendar days before subtracting, so time of day and
		// daylight-saving changes do not count. A date 3 calendar days after start gives 3.
		long days = Math.floorDiv(time, MILISECONDS_PER_DAY) - Math.floorDiv(startTime, MILISECONDS_PER_DAY);

		// With dayInterval 3, days 0, 3 and 6 match. setDayInterval does not repeat the positive
		// check, and a 0 makes this modulo throw ArithmeticException.
		return (days % dayInterval == 0);
	}
}
