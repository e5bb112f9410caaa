package com.brireria.reports.dto;

/**
 * A cyclic event that repeats weekly. No Java code reads a weekly field, so none is declared here.
 */
public class WeeklyEventDTO extends CyclicEventDTO {

    private static final long serialVersionUID = 1L;

}
