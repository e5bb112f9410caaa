package com.brireria.scheduling.event;

import java.util.Calendar;

public class DailyEventHR extends CyclicEventHR {

	private static final long serialVersionUID = 1L;

	/**
	 * The value 86,400,000 fits in an int.
	 */
	private static final int MILISECONDS_PER_DAY = 1000 * 60 * 60 * 24;
	
	private int dayInterval;
	
	public DailyEventHR(String description, User user, 
						Calendar start, Calendar end, int dayInterval,
						String eventKind, String vacationType, double percent, int projectId,
						int delegatioProjectId, String contact) {
		
		super(description, user, start, end, eventKind, vacationType, percent, projectId, delegatioProjectId, contact);
		// The interval is the modulus in intersects, so it must be positive.
		if (dayInterval <= 0) {
			throw new IllegalArgumentException("dayInterval must be greater than zero");
		}
		this.dayInterval = dayInterval;
	}
	
	/**
	 * Sets the day interval.
	 * @param dayInterval day interval.
	 */
	public void setDayInterval(int dayInterval) {
		this.dayInterval = dayInterval;
	}

	/**
	 * Gets the day interval.
	 * @return day interval.
	 */
	public int getDayInterval() {
		return dayInterval;
	}

	@Override
	public boolean intersects(Calendar date) {

		if (!super.intersects(date)) {
			return false;
		}
		
		long startUser = startDate.getTime().getTime()
				+ startDate.get(Calendar.ZONE_OFFSET) + startDate.get(Calendar.DST_OFFSET);
		long user = date.getTime().getTime()
				+ date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET);
		// Both instants are shifted to local wall-clock time and reduced to day numbers, so the
		// time of day and daylight-saving changes do not affect the count of calendar days.
		long days = Math.floorDiv(user, MILISECONDS_PER_DAY) - Math.floorDiv(startUser, MILISECONDS_PER_DAY);
		
		return days % dayInterval == 0;
	}
}
