package com.brireria.scheduling.event;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Base for calendar events. Each subclass decides which dates match through intersects.
 * toString is not overridden: EventCalendar builds the Quartz job and trigger names from it, and
 * Quartz rejects a second job with the same name, so the identity text keeps the names unique.
 */
public abstract class Event implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	protected Time startTime;
	protected Time endTime;

	/**
	 * Checks if this event intersects the given date (either exactly
	 * or is a repeating event with the given date occurring in the 
	 * repeat sequence).
	 * @param date date to check against.
	 * @return true if the event intersects.
	 */
	public abstract boolean intersects(Calendar date);

	/**
	 * This creates an event
	 * @param description
	 *            event description
	 * @param startTime
	 *            start time of day - constant
	 * @param endTime
	 *            end time of day - constant
	 */
	protected Event(String description, Time startTime, Time endTime) {
		this.description = description;
		this.startTime = startTime;
		this.endTime = endTime;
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

	/**
	 * Sets the start time of day
	 * @param startTime start time of day.
	 */
	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}

	/**
	 * Gets the start time of day. EventCalendar fires the event daily at this hour and minute.
	 * @return start time of day.
	 */
	public Time getStartTime() {
		return startTime;
	}

	/**
	 * Sets the end time of day
	 * @param endTime end time of day.
	 */
	public void setEndTime(Time endTime) {
		this.endTime = endTime;
	}

	/**
	 * Gets the end time of day
	 * @return end time of day.
	 */
	public Time getEndTime() {
		return endTime;
	}

	/**
	 * A time of day in the 24-hour format. It travels to the Flex client inside EventDTO and Dozer
	 * copies it between the report and scheduler DTOs, so it is a bean: a public no-arg
	 * constructor (00:00) and setters.
	 */
	public static class Time implements Serializable {

		private static final long serialVersionUID = 1L;

		private int hour;
		private int minute;

		public Time() {
		}

		/**
		 * Creates a time of day.
		 * @param hour hour of the day.
		 * @param minute minute of the hour.
		 */
		public Time(int hour, int minute) {
			// Only a negative hour is rejected here, and the setters do not check. Quartz
			// rejects an hour above 23 or a minute outside 0-59 when EventCalendar schedules it.
			if (hour < 0) {
				throw new IllegalArgumentException("hour");
			}
			this.hour = hour;
			this.minute = minute;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public int getMinute() {
			return minute;
		}

		public void setMinute(int minute) {
			this.minute = minute;
		}

		/**
		 * Strictly earlier, counting hours and minutes: Time(9, 0).before(Time(9, 30)) is true,
		 * and an equal time is not before itself.
		 */
		public boolean before(Time other) {
			return hour * 60 + minute < other.getHour() * 60 + other.getMinute();
		}
	}
}
