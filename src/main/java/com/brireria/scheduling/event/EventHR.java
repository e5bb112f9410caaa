package com.brireria.scheduling.event;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Base for HR events. Each subclass decides which dates match through intersects.
 */
public abstract class EventHR implements Serializable {

	protected User user;
	private String description;
	private String eventKind;
	private String vacationKind;
	private double percent;
	private int projectId;
	private int delegatioProjectId;
	private String contact;

	/**
	 * Checks if this event intersects the given date (either exactly
	 * or is a repeating event with the given date occurring in the 
	 * repeat sequence).
	 * @param date date to check against.
	 * @return true if the event intersects.
	 */
	public abstract boolean intersects(Calendar date);

	public EventHR(String description, User user, String eventKind, String vacationKind, double percent, int projectId, int delegatioProjectId, String contact) {
		this.user = user;
		this.description = description;
		this.eventKind = eventKind;
		this.vacationKind = vacationKind;
		this.percent = percent;
		this.projectId = projectId;
		this.delegatioProjectId = delegatioProjectId;
		this.contact = contact;
	}
	
	/**
	 * Gets the vacation kind.
	 * @return vacation kind.
	 */
	public String getVacationKind() {
		return vacationKind;
	}

	/**
	 * Sets the vacation kind.
	 * @param vacationKind vacation kind.
	 */
	public void setVacationKind(String vacationKind) {
		this.vacationKind = vacationKind;
	}

	/**
	 * Gets the event kind.
	 * @return event kind.
	 */
	public String getEventKind() {
		return eventKind;
	}

	/**
	 * Sets the event kind.
	 * @param eventKind event kind.
	 */
	public void setEventKind(String eventKind) {
		this.eventKind = eventKind;
	}

	/**
	 * Sets the user.
	 * @param user user.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Gets the user.
	 * @return user.
	 */
	public User getUser() {
		return user;
	}

	/**
	 * Sets the event description
	 * @param description event description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the event description
	 * @return event description.
	 */
	public String getDescription() {
		return description;
	}

	public static class User implements Serializable {
		
		private static final long serialVersionUID = 1L;

		/**
		 * END uses 24, which the constructor allows because it only rejects negative values.
		 */
		public static final User BEGINNING = new User(0, 0);
		public static final User END = new User(24, 0);

		private final int user;
		private final int userOffset;

		/**
		 * Creates a user in the 24-hour user format.
		 * @param user an hour.
		 * @param userOffset offset inside the hour.
		 */
		public User(int user, int userOffset) {
			// Only a negative first value is rejected. userOffset is not checked.
			if (user < 0) {
				throw new IllegalArgumentException("user");
			}
			this.user = user;
			this.userOffset = userOffset;
		}

		/**
		 * Accepts only a whole number, so "9" gives 09:00. Non-numeric text throws
		 * NumberFormatException.
		 */
		public static User parseUser(String text) {
			int userOffset = 0;
			int user = Integer.parseInt(text);
			return new User(user, userOffset);
		}

		@Override
		public String toString() {
			// User(9, 5) prints 09:05. Values above 99 print with more digits.
			return String.format("%02d:%02d", user, userOffset);
		}

		public int getuser() {
			return user;
		}

		/**
		 * Compares the hour, then the offset. Equal values are neither before nor after.
		 */
		public boolean before(User other) {
			if (user < other.getuser() || (user == other.getuser() && userOffset < other.userOffset)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Same rule as before: the offset breaks ties and equal values return false.
		 */
		public boolean after(User other) {
			if (user > other.getuser() || (user == other.getuser() && userOffset > other.userOffset)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public int getDelegatioProjectId() {
		return delegatioProjectId;
	}

	public void setDelegatioProjectId(int delegatioProjectId) {
		this.delegatioProjectId = delegatioProjectId;
	}
}
