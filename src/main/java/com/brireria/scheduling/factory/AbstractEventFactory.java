/*
 * Defines how calendar events are created: callers reach one shared factory through getFactory and
 * call overloads for daily, weekly, monthly, yearly and one-off timed events, each returning the
 * common Event type. The shorter overloads leave out the start date, end date or interval, and the
 * concrete subclass decides what fills them.
 */
package com.brireria.scheduling.factory;

import com.brireria.scheduling.event.Event;
import com.brireria.scheduling.event.Event.Time;

import java.util.Calendar;

public abstract class AbstractEventFactory {
	/**
	 * Created once when this class is initialised and shared by every caller; because the field
	 * has the concrete subclass type, this class and EventFactoryImpl depend on each other.
	 */
	private static final EventFactoryImpl factory = new EventFactoryImpl();

	/**
	 * Returns that one instance on every call, so callers never receive a separate factory.
	 */
	public static AbstractEventFactory getFactory() {
		return factory;
	};

	public abstract Event dailyEvent(String description, Time startTime,
			Time endTime);

	public abstract Event dailyEvent(String description, Time startTime,
			Time endTime, Calendar startDate);

	public abstract Event dailyEvent(String description, Time startTime,
			Time endTime, Calendar startDate, Calendar endDate);

	public abstract Event dailyEvent(String description, Time startTime,
			Time endTime, Calendar startDate, Calendar endDate, int dayInterval);

	public abstract Event weeklyEvent(String description, Time startTime,
			Time endTime, Calendar startDate, Calendar endDate, int... days);

	public abstract Event weeklyEvent(String description, int weekInterval,
			Time startTime, Time endTime, Calendar startDate, Calendar endDate,
			int... days);

	public abstract Event monthlyEvent(String description, Time startTime,
			Time endTime, Calendar startDate, Calendar endDate, int dayOfMonth);

	public abstract Event monthlyEvent(String description, Time startTime,
			Time endTime, Calendar startDate, Calendar endDate, int dayOfMonth,
			int monthInterval);

	public abstract Event yearlyEvent(String description, Time startTime,
			Time endTime, Calendar startDate, Calendar endDate, int month,
			int dayOfMonth);

	public abstract Event timedEvent(String description, Time startTime,
			Time endTime, Calendar date);
}
