package com.brireria.scheduling.event;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Repeats on the chosen weekdays every weekInterval weeks from startDate's week.
 */
public class WeeklyEventHR extends CyclicEventHR {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The value 604,800,000 is computed in int and fits below its limit.
	 */
	private static final long MILISECONDS_PER_WEEK = 1000 * 60 * 60 * 24 * 7;
	
	private final int weekInterval;
	private final Set<Integer> weekDays = new HashSet<Integer>();
	
	public WeeklyEventHR(String description, int weekInterval, User user, Calendar startDate, Calendar endDate, 
						 String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact, 
						 int...days) {
		
		super(description, user, startDate, endDate, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
		if (weekInterval <= 0) {
			throw new IllegalArgumentException("weekInterval must be greater than zero");
		}
		this.weekInterval = weekInterval;		
		for (int weekDay : days) {
			// Values 1 to 7 are Calendar.SUNDAY to Calendar.SATURDAY. With no days given, nothing
			// ever matches.
			if (weekDay < 1 || weekDay > 7) {
				throw new IllegalArgumentException("days must be a set of Calendar constants");
			}
			this.weekDays.add(weekDay);
		}
	}

	@Override
	public boolean intersects(Calendar date) {

		if (!super.intersects(date)) {
			return false;
		}
		
		//copy dates so that we don't change the method arguments
		Calendar startWeek = (Calendar) startDate.clone();
		Calendar week = (Calendar) date.clone();

		// move to sunday in both dates, so that the difference in weeks is kept by the timestamp
		startWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		
		// The weekday is read from the original date, not the shifted copy.
		if(!weekDays.contains(date.get(Calendar.DAY_OF_WEEK))) {
			return false;
		}
		
		long startUser = startWeek.getTime().getTime();
		long user = week.getTime().getTime();
		// Two aligned Sundays give 1,209,600,000 / 604,800,000 = 2, which matches interval 2. Each
		// copy keeps its own time of day and offset, so the gap is rounded to whole weeks.
		long weeksElapsed = Math.round((double) (user - startUser) / MILISECONDS_PER_WEEK);
		
		return weeksElapsed % weekInterval == 0;
	}	
	
	/**
	 * Gets the week interval.
	 * @return week interval.
	 */
	public int getWeekInterval() {
		return weekInterval;
	}	

	/**
	 * Gets the week days
	 * @return week day set.
	 */
	public Set<Integer> getWeekDays() {
		// Returns the internal set itself, so a caller's changes alter matching.
		return weekDays;
	}
}
