package com.fenberen.bss.scheduler.dto;

/**
 * A cyclic event that repeats weekly; the scheduler's twin of com.brireria.reports.dto.WeeklyEventDTO.
 */
public class WeeklyEventDTO extends CyclicEventDTO {
	private static final long serialVersionUID = 1L;

}
