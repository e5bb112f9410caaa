package com.brireria.reports.dto;

/**
 * Base of the repeating events (daily, weekly, monthly). It adds no field to EventDTO: the active
 * date range lives in TriggerDefinitionAcDTO as activeFrom and activeTo.
 */
public class CyclicEventDTO extends EventDTO {

    private static final long serialVersionUID = 1L;

}
