/*
 * Turns each factory overload into a constructor call on DailyEvent, WeeklyEvent, MonthlyEvent,
 * YearlyEvent or TimedEvent. Overloads that omit a value fill it in with an interval of 1, a null
 * end date, or today's date at midnight as the start. The class holds no fields, so the single
 * shared instance can serve all callers.
 */
package com.brireria.scheduling.factory;

import com.brireria.scheduling.event.DailyEvent;
import com.brireria.scheduling.event.Event;
import com.brireria.scheduling.event.Event.Time;
import com.brireria.scheduling.event.MonthlyEvent;
import com.brireria.scheduling.event.TimedEvent;
import com.brireria.scheduling.event.WeeklyEvent;
import com.brireria.scheduling.event.YearlyEvent;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EventFactoryImpl extends AbstractEventFactory {
	@Override
	public Event dailyEvent(String description, Time startTime, Time endTime) {
		// Captures the current moment only to read its year, month and day of month.
		Calendar now = new GregorianCalendar();
		// The three-field GregorianCalendar constructor sets hour, minute, second and millisecond
		// to zero, so a call at 14:35 gives that same day at 00:00 in the default time zone.
		Calendar today = new GregorianCalendar(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DATE));
		// Passes null as the end date and 1 as the day interval.
		return new DailyEvent(description, startTime, endTime, today, null, 1);
	}

	@Override
	public Event dailyEvent(String description, Time startTime, Time endTime,
			Calendar startDate) {
		return new DailyEvent(description, startTime, endTime, startDate, null,
				1);
	}

	@Override
	public Event dailyEvent(String description, Time startTime, Time endTime,
			Calendar startDate, Calendar endDate) {
		return new DailyEvent(description, startTime, endTime, startDate,
				endDate, 1);
	}

	@Override
	public Event dailyEvent(String description, Time startTime, Time endTime,
			Calendar startDate, Calendar endDate, int dayInterval) {
		return new DailyEvent(description, startTime, endTime, startDate,
				endDate, dayInterval);
	}

	@Override
	public Event weeklyEvent(String description, Time startTime, Time endTime,
			Calendar startDate, Calendar endDate, int... days) {
		// Inserts a default week interval of 1 as the second constructor argument; days arrives as
		// an int array, which is empty rather than null when the caller lists no days.
		return new WeeklyEvent(description, 1, startTime, endTime, startDate,
				endDate, days);
	}

	@Override
	public Event weeklyEvent(String description, int weekInterval,
			Time startTime, Time endTime, Calendar startDate, Calendar endDate,
			int... days) {
		return new WeeklyEvent(description, weekInterval, startTime, endTime,
				startDate, endDate, days);
	}

	@Override
	public Event monthlyEvent(String description, Time startTime, Time endTime,
			Calendar startDate, Calendar endDate, int dayOfMonth) {
		return new MonthlyEvent(description, 1, startTime, endTime, startDate,
				endDate, dayOfMonth);
	}

	@Override
	public Event monthlyEvent(String description, Time startTime, Time endTime,
			Calendar startDate, Calendar endDate, int dayOfMonth,
			int monthInterval) {
		// The factory takes monthInterval last, but MonthlyEvent takes it second, so the arguments
		// are reordered here; both are ints, so a mistake in the order would still compile.
		return new MonthlyEvent(description, monthInterval, startTime, endTime,
				startDate, endDate, dayOfMonth);
	}

	@Override
	public Event yearlyEvent(String description, Time startTime, Time endTime,
			Calendar startDate, Calendar endDate, int month, int dayOfMonth) {
		return new YearlyEvent(description, startTime, endTime, startDate,
				endDate, month, dayOfMonth);
	}

	@Override
	public Event timedEvent(String description, Time startTime, Time endTime,
			Calendar date) {
		return new TimedEvent(description, startTime, endTime, date);
	}
}
