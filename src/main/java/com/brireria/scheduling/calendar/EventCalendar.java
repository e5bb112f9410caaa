/*
 * Keeps a set of events and drives them with a Quartz scheduler. Adding an event schedules a daily
 * trigger at the event's start hour and minute. Each firing runs EventJob, which tells listeners
 * only when the event intersects the current day. The triggerMap pairs each held event with its
 * trigger so that removing the event can unschedule it.
 */
package com.brireria.scheduling.calendar;

import com.brireria.scheduling.event.Event;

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

public class EventCalendar {

	private Set<Event> events = new HashSet<Event>();
	/**
	 * A copy-on-write set lets a listener add or remove listeners while a notification loop runs,
	 * and registering the same listener twice has no effect.
	 */
	private Collection<EventCalendarListener> listeners = new CopyOnWriteArraySet<EventCalendarListener>();
	private Scheduler scheduler;
	private Map<Event,Trigger> triggerMap = new HashMap<Event,Trigger>();
	
	public EventCalendar() {
		this(Collections.<Event>emptyList());				
	}
	
	public EventCalendar(Collection<Event> events) {
		try {
			// The default scheduler is started before any event is added, and a failure to start
			// is rethrown unchecked.
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			scheduler.start();
			
		} catch (SchedulerException e) {
			throw new RuntimeException("Could not initialize Quartz scheduling subsystem", e);
		}		
		addEvents(events);
	}
	
	public void addListener(EventCalendarListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(EventCalendarListener listener) {
		listeners.remove(listener);
	}
	
	public void addEvent(Event event) {
		// Listeners are told only after scheduling succeeds.
		EventJobDetail jobDetail = new EventJobDetail(this, event); 
		Event.Time time = event.getStartTime();		
		// Job and trigger names are built from the event's toString, so two events with the same
		// text collide in the scheduler and scheduleJob throws.
		String triggerName = String.format("Trigger [%s]", event);
		Trigger trigger = TriggerUtils.makeDailyTrigger(triggerName, time.getHour(), time.getMinute());		
		try {
			scheduler.scheduleJob(jobDetail, trigger);
			triggerMap.put(event, trigger);
		}
		catch (SchedulerException e) {
			// On failure the event reaches neither events nor triggerMap, so the calendar is left
			// as it was.
			throw new RuntimeException("Could not schedule the given event", e);
		}
		events.add(event);
		for (EventCalendarListener listener : listeners) {
			listener.eventAdded(event);
		}
	}
	
	public void addEvents(Collection<Event> events) {
		for (Event event : events) {			
			addEvent(event);
		}
	}
	
	public void removeEvent(Event event) {
		if (!events.remove(event)) {
			return;
		}
		// Listeners hear of the removal before the trigger is unscheduled; if unscheduling throws,
		// the event has already left events.
		for (EventCalendarListener listener : listeners) {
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
	
	public Collection<Event> getEvents() {
		// A read-only view rather than a copy, so later adds and removes show through it.
		return Collections.unmodifiableCollection(events);
	}

	public Collection<Event> getEvents(Calendar date) {
		
		// Builds a fresh list in HashSet iteration order, which is not defined; it is empty when
		// nothing matches.
		List<Event> matchingEvents = new ArrayList<Event>();
		for (Event event : events) {
			if (event.intersects(date)) {
				matchingEvents.add(event);
			}
		}
		
		return matchingEvents;
	}
	
	private void fireEvent(Event event) {
		for (EventCalendarListener listener : listeners) {
			listener.eventFired(event);
		}
	}
	
	//Quartz internal stuff
	
	public static class EventJob implements Job {

		@Override
		public void execute(JobExecutionContext ctx) throws JobExecutionException {
			// The cast holds because addEvent schedules each job with an EventJobDetail naming
			// EventJob as its class.
			EventJobDetail jobDetail = (EventJobDetail)ctx.getJobDetail();
			EventCalendar calendar = jobDetail.getCalendar();
			Event event = jobDetail.getEvent();
			// for repeating events we have to check if they intersect today
			// if not in this interval, the event is skipped 
			if (event.intersects(Calendar.getInstance())) {
				calendar.fireEvent(event);
			}
		}
		
	}
		
	public static class EventJobDetail extends JobDetail {

		private final Event event;
		private final EventCalendar calendar;
		
		public EventJobDetail(EventCalendar calendar, Event event) {
			super(String.format("Job [%s]", event), null, EventJob.class);
			this.calendar = calendar;
			this.event = event;
		}

		public Event getEvent() {
			return event;
		}

		public EventCalendar getCalendar() {
			return calendar;
		}
		
	}
}
