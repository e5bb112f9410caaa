/*
 * Extends EventDTO with a Calendar date, which is stored by reference, so changes to the caller's
 * Calendar show through.
 */
package com.brireria.eadministratorconsole.core.dto;

import com.brireria.reports.dto.EventDTO;

import java.util.Calendar;

/**
 * EventDTO with date field
 * 
 */
public class TimedEventDTO extends EventDTO{
	private static final long serialVersionUID = 1L;

	protected Calendar date;

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	
}
