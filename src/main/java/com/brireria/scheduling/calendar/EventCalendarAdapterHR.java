/*
 * Empty HR listener callbacks, letting a subclass override just the notifications it cares about.
 */
package com.brireria.scheduling.calendar;

import com.brireria.scheduling.event.EventHR;

public class EventCalendarAdapterHR implements EventCalendarListenerHR {

	@Override
	public void eventAdded(EventHR event) {
	}

	@Override
	public void eventFired(EventHR event) {
	}

	@Override
	public void eventRemoved(EventHR event) {
	}

}
