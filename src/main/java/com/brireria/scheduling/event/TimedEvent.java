package com.brireria.scheduling.event;

import java.util.Calendar;

/**
 * This class represents an event which happens just once - on specific date. It is like a reservation.
 */
public class TimedEvent extends Event {
	private Calendar date;

	/**
	 * This creates an timed event
	 * @param startTime
	 *            start hour - constant
	 * @param endTime
	 *            end hour - constant
	 * @param date
	 *            date when the event occurs
	 */
	public TimedEvent(String description, Time startTime, Time endTime, Calendar date) {
		super(description, startTime, endTime);
		this.date = date;
	}

	/**
	 * Only year, month and day of month are compared, so any time on the stored date matches.
	 * startTime and endTime play no part here.
	 */
	@Override
	public boolean intersects(Calendar eventDate) {
		if (eventDate.get(Calendar.YEAR) != date.get(Calendar.YEAR))
			return false;

		if (eventDate.get(Calendar.MONTH) != date.get(Calendar.MONTH))
			return false;

		if (eventDate.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH))
			return false;

		return true;
	}

	/**
	 * Sets the date of the event
	 * 
	 * @param date
	 *            date of the event
	 */
	public void setDate(Calendar date) {
		this.date = date;
	}

	/**
	 * Gets the date of the event
	 * 
	 * @return date of the event
	 */
	public Calendar getDate() {
		return date;
	}
}
