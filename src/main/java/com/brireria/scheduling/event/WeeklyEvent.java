package com.brireria.scheduling.event;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents an weekly event. It can repeat every week, two weeks, three weeks etc.
 */
public class WeeklyEvent extends CyclicEvent {
	private static final long MILISECONDS_PER_WEEK = 1000 * 60 * 60 * 24 * 7;

	private final int weekInterval;
	private final Set<Integer> weekDays = new HashSet<Integer>();

	/**
	 * This creates an weekly event
	 * 
	 * @param startTime
	 *            start hour - constant
	 * @param endTime
	 *            end hour - constant
	 * @param startDate
	 *            start (first day) of the event
	 * @param endDate
	 *            date, after which the event ends. Null if the event does not end.
	 * @param weekInterval
	 *            event repetition interval (every x week)
	 * @param days
	 *            constants indicating which days of week the event will occur on
	 */
	public WeeklyEvent(String description, int weekInterval, Time startTime, Time endTime, Calendar startDate,
		Calendar endDate, int... days) {
		super(description, startTime, endTime, startDate, endDate);

		if (weekInterval <= 0)
			throw new IllegalArgumentException("weekInterval must be greater than zero");

		this.weekInterval = weekInterval;

		for (int d : days) {
			// Calendar numbers its days SUNDAY=1 through SATURDAY=7. Duplicates collapse in the
			// set, and an empty list leaves no day to match.
			if (d < 1 || d > 7)
				throw new IllegalArgumentException("days must be a set of Calendar constants");
			weekDays.add(d);
		}
	}

	@Override
	public boolean intersects(Calendar date) {
		if (!super.intersects(date))
			return false;

		// Clones keep the set calls below from altering startDate and the caller's date.
		Calendar startWeek = (Calendar) startDate.clone();
		Calendar week = (Calendar) date.clone();

		// Moving both to the Sunday of their week aligns them, so the division counts whole weeks
		// whatever the weekday.
		startWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		// The day test uses the original date, not the clone moved to Sunday.
		if (!weekDays.contains(date.get(Calendar.DAY_OF_WEEK)))
			return false;

		long startTime = startWeek.getTime().getTime();
		long time = week.getTime().getTime();

		// Example: week Sundays 14 days apart give 2, which matches a weekInterval of 1 or 2.
		long weeksElapsed = Math.round((time - startTime) / (double) MILISECONDS_PER_WEEK);

		return (weeksElapsed % weekInterval == 0);
	}

	public int getWeekInterval() {
		return weekInterval;
	}

	/**
	 * The set itself is returned, not a copy.
	 */
	public Set<Integer> getWeekDays() {
		return weekDays;
	}
}
