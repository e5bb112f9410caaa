package com.brireria.scheduling.event;

import java.util.Calendar;

/**
 * Repeating event bounded by startDate and an optional endDate. A null endDate means no end.
 */
public abstract class CyclicEventHR extends EventHR {

	protected Calendar startDate;
	protected Calendar endDate;
	
	@Override
	public boolean intersects(Calendar date) {
		
		// This check is needed because between accepts every date when endDate is null.
		if (endDate == null && startDate.after(date)) {
			return false;
		}
		
		if (!between(date, startDate, endDate)) {
			return false;
		}

		return true;
	}
	
	protected CyclicEventHR(String description, User user, Calendar startDate, Calendar endDate, 
							String eventKind, String vacationType,
							double percent, int projectId, int delegatioProjectId,
							String contact) {
		super(description, user, eventKind, vacationType, percent, projectId, delegatioProjectId, contact);
		this.startDate = startDate;
		this.endDate = endDate;		
	}

	/**
	 * Sets the starting date.
	 * @param startDate starting date.
	 */
	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	/**
	 * Gets the starting date.
	 * @return starting date.
	 */
	public Calendar getStartDate() {
		return startDate;
	}

	/**
	 * Sets the ending date.
	 * @param endDate ending date.
	 */
	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	/**
	 * Gets the ending date.
	 * @return ending date.
	 */
	public Calendar getEndDate() {
		return endDate;
	}

	/**
	 * False only when date is strictly before both bounds or strictly after both. Equal times
	 * count as inside. With start on day 10 and end on day 20, days 5 and 25 give false and day 15
	 * gives true.
	 */
	private static boolean between(Calendar date, Calendar before, Calendar after) {
		if (before.after(date) && after != null && after.after(date)) {
			return false;
		}
		if (before.before(date) && after != null && after.before(date)) {
			return false;
		}
		
		return true;
	}
}
