package com.brireria.scheduling.event;

import java.util.Calendar;

/**
 * This class represents an yearly event. It repeats every year on given day of the year.
 */
public class YearlyEvent extends CyclicEvent {
	private final int month;
	private final int dayOfMonth;

	/**
	 * This creates an yearly event
	 * @param startTime
	 *            start time - constant
	 * @param endTime
	 *            end time - constant
	 * @param startDate
	 *            start (first day) of the event
	 * @param endDate
	 *            date, after which the event ends. Null if the event does not end.
	 * @param month
	 *            event month
	 * @param dayOfMonth
	 *            event day of month
	 */
	public YearlyEvent(String description, Time startTime, Time endTime, Calendar startDate, Calendar endDate,
		int month, int dayOfMonth) {
		super(description, startTime, endTime, startDate, endDate);

		// month is compared with Calendar.MONTH, so it is zero-based (January is 0). Neither value
		// is range-checked.
		this.month = month;
		this.dayOfMonth = dayOfMonth;
	}

	@Override
	public boolean intersects(Calendar date) {

		if (!super.intersects(date))
			return false;
		// Repeats every year within the bounds. In the start year the day matches only if it falls
		// on or after startDate.
		return (date.get(Calendar.MONTH) == this.month)
				&& (date.get(Calendar.DAY_OF_MONTH) == this.dayOfMonth);
	}

	/**
	 * Gets the event day of month
	 * 
	 * @return event day of month
	 */
	public int getDayOfMonth() {
		return dayOfMonth;
	}

	/**
	 * Gets the event month
	 * 
	 * @return event month
	 */
	public int getMonth() {
		return month;
	}
	
	
}
