package com.fenberen.bss.scheduler.dto;

/**
 * Base of the repeating events (daily, weekly, monthly) of a trigger; the scheduler's twin of
 * com.brireria.reports.dto.CyclicEventDTO, which Dozer copies into it field by field.
 */
public class CyclicEventDTO extends EventDTO {
	private static final long serialVersionUID = 1L;

}
