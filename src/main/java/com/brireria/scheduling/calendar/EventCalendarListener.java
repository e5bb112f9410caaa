package com.brireria.scheduling.calendar;

import com.brireria.scheduling.event.Event;

/**
 * eventFired runs on a Quartz worker thread. The other two run on the thread that calls addEvent
 * or removeEvent.
 */
public interface EventCalendarListener {
	
	/**
	 * Event added action
	 * @param event that is added.
	 */
	void eventAdded(Event event);
	
	/**
	 * Event removed action
	 * @param event that is removed.
	 */
	void eventRemoved(Event event);
	
	/**
	 * Event fired action
	 * @param event that fires.
	 */
	void eventFired(Event event);
}
