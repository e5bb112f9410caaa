/*
 * Keeps a set of HR events and checks them with a Quartz scheduler. Every added event gets a daily
 * trigger at a fixed hour, and each firing runs EventJob, which tells listeners only when the
 * event intersects the current day. The triggerMap pairs each held event with its trigger so that
 * removal can unschedule it.
 */
package com.brireria.scheduling.calendar;

import com.brireria.scheduling.event.EventHR;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;
import org.quartz.impl.StdSchedulerFactory;

public class EventCalendarHR {

	private Set<EventHR> events = new HashSet<EventHR>();
	/**
	 * Copy-on-write iteration lets listeners change the listener set during a notification, and
	 * duplicates are ignored.
	 */
	private Collection<EventCalendarListenerHR> listeners = new CopyOnWriteArraySet<EventCalendarListenerHR>();
	private Scheduler scheduler;
	private Map<EventHR,Trigger> triggerMap = new HashMap<EventHR,Trigger>();
	
	public EventCalendarHR() {
		this(Collections.<EventHR>emptyList());				
	}
	
	public EventCalendarHR(Collection<EventHR> events) {
		try {
			// Started before addEvents runs, so the first triggers are live at once; a startup
			// failure becomes an unchecked exception.
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			scheduler.start();
			
		} catch (SchedulerException e) {
			throw new RuntimeException("Could not initialize Quartz scheduling subsystem", e);
		}		
		addEvents(events);
	}
	
	public void addListener(EventCalendarListenerHR listener) {
		listeners.add(listener);
	}
	
	public void removeListener(EventCalendarListenerHR listener) {
		listeners.remove(listener);
	}
	
	public void addEvent(EventHR event) {
		// Listeners are told only after scheduling succeeds.
		EventJobDetail jobDetail = new EventJobDetail(this, event); 
		event.getUser();
		// Trigger and job names both come from the event's toString, so events with equal text
		// collide and scheduleJob throws.
		String triggerName = String.format("Trigger [%s]", event);
		// every event is checked daily at 16:00
		Trigger trigger = TriggerUtils.makeDailyTrigger(triggerName, 16, 0);
		try {
			scheduler.scheduleJob(jobDetail, trigger);
			triggerMap.put(event, trigger);
		}
		catch (SchedulerException e) {
			// Nothing is stored when scheduling fails, so events and triggerMap stay in step.
			throw new RuntimeException("Could not schedule the given event", e);
		}
		events.add(event);
		for (EventCalendarListenerHR listener : listeners) {
			listener.eventAdded(event);
		}
	}
	
	public void addEvents(Collection<EventHR> events) {
		for (EventHR event : events) {			
			addEvent(event);
		}
	}
	
	public void removeEvent(EventHR event) {
		// An event that is not held, or was already removed, is ignored.
		if (!events.remove(event)) {
			return;
		}
		// Listeners are told before unscheduling; if that throws, the event is already out of
		// events.
		for (EventCalendarListenerHR listener : listeners) {
			listener.eventRemoved(event);
		}
		
		try {
			// Only events held by this calendar reach here, so each has a trigger.
			Trigger trigger = triggerMap.remove(event);
			scheduler.unscheduleJob(trigger.getName(), null);
		} catch (SchedulerException e) {
			throw new RuntimeException("Could not unschedule the given event", e);
		}
	}
	
	public Collection<EventHR> getEvents() {
		// A live read-only view, so later changes to the calendar show through it.
		return Collections.unmodifiableCollection(events);
	}

	public Collection<EventHR> getEvents(Calendar date) {
		
		// A new list on each call, in unspecified HashSet order, and empty when no event matches.
		List<EventHR> matchingEvents = new ArrayList<EventHR>();
		for (EventHR event : events) {
			if (event.intersects(date)) {
				matchingEvents.add(event);
			}
		}
		
		return matchingEvents;
	}
	
	private void fireEvent(EventHR event) {
		for (EventCalendarListenerHR listener : listeners) {
			listener.eventFired(event);
		}
	}
	
	//Quartz internal stuff
	
	public static class EventJob implements Job {

		@Override
		public void execute(JobExecutionContext ctx) throws JobExecutionException {
			// The cast relies on addEvent scheduling every job with an EventJobDetail.
			EventJobDetail jobDetail = (EventJobDetail)ctx.getJobDetail();
			EventCalendarHR calendar = jobDetail.getCalendar();
			EventHR event = jobDetail.getEvent();
			// for repeating events we have to check if they intersect today
			// if not in this interval, the event is skipped 
			if (event.intersects(Calendar.getInstance())) {
				calendar.fireEvent(event);
			}
		}
		
	}
		
	public static class EventJobDetail extends JobDetail {

		private final EventHR event;
		private final EventCalendarHR calendar;
		
		public EventJobDetail(EventCalendarHR calendar, EventHR event) {
			super(String.format("Job [%s]", event), null, EventJob.class);
			this.calendar = calendar;
			this.event = event;
		}

		public EventHR getEvent() {
			return event;
		}

		public EventCalendarHR getCalendar() {
			return calendar;
		}
		
	}
}
