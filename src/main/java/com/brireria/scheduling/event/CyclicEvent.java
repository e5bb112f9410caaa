package com.brireria.scheduling.event;

import java.util.Calendar;

/**
 * This class represents an abstract cyclic event. Each possible type of cyclic event should extend this class, this
 * represents all possible cyclic events which you can create.
 */
public abstract class CyclicEvent extends Event {
	protected Calendar startDate;
	protected Calendar endDate;

	/**
	 * Matches dates from startDate onward, and up to endDate when one is set. Both ends are
	 * inclusive because only strict after and before comparisons exclude a date.
	 */
	@Override
	public boolean intersects(Calendar date) {
		// Checking if the event contains the searched date. If not
		// returning false.
		if ((endDate == null) && startDate.after(date))
			return false;

		if (!between(date, startDate, endDate))
			return false;

		return true;
	}

	/**
	 * This creates an cyclic event
	 * @param startTime
	 *            start time - constant
	 * @param endTime
	 *            end time - constant
	 * @param startDate
	 *            start (first day) of the event
	 * @param endDate
	 *            date, after which the event ends. Null if the event does not end.
	 */
	protected CyclicEvent(String description, Time startTime, Time endTime, Calendar startDate, Calendar endDate) {
		super(description, startTime, endTime);

		// Setters skip this check, so only construction makes start precede end. A null endDate
		// skips the date comparison.
		if (!startTime.before(endTime) || ((endDate != null) && !startDate.before(endDate)))
			throw new IllegalArgumentException("startTime/startDate must be earlier than endTime/endDate");

		this.startDate = startDate;
		this.endDate = endDate;
	}

	/**
	 * Sets the start (first day) of the event
	 * @param startDate
	 *            start (first day) of the event
	 */
	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	/**
	 * Gets the start (first day) of the event
	 * @return start (first day) of the event
	 */
	public Calendar getStartDate() {
		return startDate;
	}

	/**
	 * Sets the end (last day) of the event
	 * @param endDate
	 *            end (last day) of the event
	 */
	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	/**
	 * Gets the end (last day) of the event
	 * @return end (last day) of the event
	 */
	public Calendar getEndDate() {
		return endDate;
	}

	/**
	 * Returns false only when date is strictly before both bounds or strictly after both. A null
	 * after never excludes a date.
	 */
	private static boolean between(Calendar date, Calendar before, Calendar after) {
		if (before.after(date) && (after != null) && after.after(date))
			return false;

		if (before.before(date) && (after != null) && after.before(date))
			return false;

		return true;
	}
}
