/*
 * Maps each HR factory overload to a DailyEventHR, WeeklyEventHR, MonthlyEventHR, YearlyEventHR or
 * TimedEventHR constructor. The user and the six HR attributes (eventKind, vacationKind, percent,
 * projectId, delegatioProjectId and contact) go to every constructor unchanged and in the same
 * order, so only the recurrence values differ between methods. Omitted values are filled with an
 * interval of 1, a null end date, or today's date at midnight. The class has no fields, so the
 * single shared instance can serve all callers.
 */
package com.brireria.scheduling.factory;

import com.brireria.scheduling.event.DailyEventHR;
import com.brireria.scheduling.event.EventHR;
import com.brireria.scheduling.event.EventHR.User;
import com.brireria.scheduling.event.MonthlyEventHR;
import com.brireria.scheduling.event.TimedEventHR;
import com.brireria.scheduling.event.WeeklyEventHR;
import com.brireria.scheduling.event.YearlyEventHR;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EventFactoryImplHR extends AbstractEventFactoryHR {

	@Override
	public EventHR dailyEventHR(String description, User user,
			String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		// Only the year, month and day of month of this moment are used.
		Calendar now = new GregorianCalendar();
		// Rebuilding the calendar from those three fields drops the time of day. A call at 09:20
		// gives that day at 00:00 in the default time zone, so entries created at different times
		// on the same day share one start.
		Calendar today = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		// Passes no end date and a day interval of 1.
		return new DailyEventHR(description, user, today, null, 1, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

	@Override
	public EventHR dailyEventHR(String description, User user,
			Calendar startDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		// Keeps the caller's start date but, like the no-date overload, passes null for the end
		// date.
		return new DailyEventHR(description, user, startDate, null, 1, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

	@Override
	public EventHR dailyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		return new DailyEventHR(description, user, startDate, endDate, 1, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

	@Override
	public EventHR dailyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int dayInterval, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		return new DailyEventHR(description, user, startDate, endDate, dayInterval, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

	@Override
	public EventHR weeklyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact, int... days) {
		// Inserts a week interval of 1 before user; days is passed on as an array, which is empty
		// when the caller gives no days.
		return new WeeklyEventHR(description, 1, user, startDate, endDate, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact, days);
	}

	@Override
	public EventHR weeklyEventHR(String description, int weekInterval,
			User user, Calendar startDate, Calendar endDate, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact, int... days) {
		return new WeeklyEventHR(description, weekInterval, user, startDate, endDate, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact, days);
	}

	@Override
	public EventHR monthlyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int dayOfMonth, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		// A monthInterval of 1 goes second to the constructor, while dayOfMonth stays after
		// endDate.
		return new MonthlyEventHR(description, 1, user, startDate, endDate, dayOfMonth, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

	@Override
	public EventHR monthlyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int dayOfMonth,
			int monthInterval, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		// Moves monthInterval from its place after dayOfMonth to the second position; both are
		// ints, so a swapped order would compile without any error.
		return new MonthlyEventHR(description, monthInterval, user, startDate, endDate, dayOfMonth, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

	@Override
	public EventHR yearlyEventHR(String description, User user,
			Calendar startDate, Calendar endDate, int month, int dayOfMonth, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		// month comes before dayOfMonth, the same order as in the factory signature.
		return new YearlyEventHR(description, user, startDate, endDate, month, dayOfMonth, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

	@Override
	public EventHR timedEventHR(String description, User user, Calendar date, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		return new TimedEventHR(description, user, date, eventKind, vacationKind, percent, projectId, delegatioProjectId, contact);
	}

}
