package com.brireria.scheduling.calendar;

import com.brireria.scheduling.event.EventHR;

/**
 * eventFired runs on a Quartz worker thread. The other two run on the thread that calls addEvent
 * or removeEvent.
 */
public interface EventCalendarListenerHR {
	
	/**
	 * Event added action
	 * @param event that is added.
	 */
	void eventAdded(EventHR event);
	
	/**
	 * Event removed action
	 * @param event that is removed.
	 */
	void eventRemoved(EventHR event);
	
	/**
	 * Event fired action
	 * @param event that fires.
	 */
	void eventFired(EventHR event);
}
