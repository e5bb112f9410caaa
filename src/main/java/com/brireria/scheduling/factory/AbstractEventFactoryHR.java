/*
 * Defines how HR calendar entries tied to a User are created, with the same daily, weekly,
 * monthly, yearly and timed shapes as the plain event factory but without start and end times.
 * Every method takes the same group of eventKind, vacationKind, percent, projectId,
 * delegatioProjectId and contact, so callers supply those the same way whatever the recurrence.
 * Callers reach one shared EventFactoryImplHR instance through getFactory.
 */
package com.brireria.scheduling.factory;

import com.brireria.scheduling.event.EventHR;
import com.brireria.scheduling.event.EventHR.User;

import java.util.Calendar;

public abstract class AbstractEventFactoryHR {
	/**
	 * Built once at class initialisation and handed to every caller of getFactory.
	 */
	private static final EventFactoryImplHR factory = new EventFactoryImplHR();

	public static AbstractEventFactoryHR getFactory() {
		return factory;
	};
	
	/**
	 * Takes no date parameters, so the implementation must supply the start date and the interval.
	 */
	public abstract EventHR dailyEventHR(String description, User user,
			String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);
	
	public abstract EventHR dailyEventHR(String description, User user,
			Calendar startDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);

	public abstract EventHR dailyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);

	public abstract EventHR dailyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int dayInterval, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);

	/**
	 * The varargs days come after contact because Java only allows a varargs parameter in the last
	 * position.
	 */
	public abstract EventHR weeklyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact, int... days);

	/**
	 * Unlike the monthly overloads, the interval here is the second parameter, ahead of user.
	 */
	public abstract EventHR weeklyEventHR(String description, int weekInterval, User user,
			Calendar startDate, Calendar endDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact, int... days);

	public abstract EventHR monthlyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int dayOfMonth, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);

	/**
	 * monthInterval follows dayOfMonth here, and both are ints, so swapping them at a call site
	 * still compiles but changes the recurrence.
	 */
	public abstract EventHR monthlyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int dayOfMonth, int monthInterval, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);

	public abstract EventHR yearlyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int month, int dayOfMonth, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);

	public abstract EventHR timedEventHR(String description, User user,
			Calendar date, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact);
		
}
