/*
 * Implements every listener callback as an empty method, so a subclass overrides only those it
 * needs.
 */
package com.brireria.scheduling.calendar;

import com.brireria.scheduling.event.Event;

public class EventCalendarAdapter implements EventCalendarListener {

	@Override
	public void eventAdded(Event event) {
	}

	@Override
	public void eventFired(Event event) {
	}

	@Override
	public void eventRemoved(Event event) {
	}

}
