/*
 * A one-off HR event that matches a date whose year, month and day equal the stored ones.
 */
package com.brireria.scheduling.event;

import java.util.Calendar;

public class TimedEventHR extends EventHR {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored as given and not cloned, so later changes to the passed Calendar also change this
	 * event.
	 */
	private Calendar date;
	
	public TimedEventHR(String description, User user, Calendar date, String eventKind, String vacationType, double percent, int projectId, int delegatioProjectId, String contact) {
		
		super(description, user, eventKind, vacationType, percent, projectId, delegatioProjectId, contact);
		this.date = date;
	}
	
	@Override
	public boolean intersects(Calendar eventDate) {

		// Fields are compared one by one, so the time of day never matters; each Calendar reads
		// its fields in its own time zone.
		if (eventDate.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
			return false;
		}
		
		if (eventDate.get(Calendar.MONTH) != date.get(Calendar.MONTH)) {
			return false;
		}
		
		if (eventDate.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Sets the date.
	 * @param date date.
	 */
	public void setDate(Calendar date) {
		this.date = date;
	}

	/**
	 * Gets the date.
	 * @return date.
	 */
	public Calendar getDate() {
		return date;
	}
}
