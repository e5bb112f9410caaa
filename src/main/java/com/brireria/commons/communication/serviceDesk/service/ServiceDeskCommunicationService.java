/*
 * Declares the operations for creating, reading, resolving and watching trouble tickets in a
 * service desk. Each operation takes a CommunicationModuleProfileDTO and may fail with
 * CommunicationServiceException. createTicket returns the ticket id as a long, and the other
 * ticket operations take that id. registerTicket and unregisterTicket bracket a
 * TicketResolutionHandler, whose handleTicketResolved takes the same ticket id and Object context
 * kinds that registerTicket accepts.
 */
package com.brireria.commons.communication.serviceDesk.service;

import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.exceptions.CommunicationServiceException;
import com.brireria.commons.communication.serviceDesk.dto.CategoryDTO;
import com.brireria.commons.communication.serviceDesk.dto.PriorityDTO;
import com.brireria.commons.communication.serviceDesk.dto.ResolutionDTO;
import com.brireria.commons.communication.serviceDesk.dto.StatusDTO;
import com.brireria.commons.communication.serviceDesk.dto.TicketDTO;
import com.brireria.commons.communication.serviceDesk.dto.UrgencyDTO;

import java.util.List;

/**
 * Specific service called by communication service to create trouble tickets in
 * service desk.
 * 
 */
public interface ServiceDeskCommunicationService {

	void registerTicket(CommunicationModuleProfileDTO cmProfile,
			long ticketId, TicketResolutionHandler resolutionHandler,
			Object context) throws CommunicationServiceException;

	/**
	 * Category is given both as an id and as a name, while priority and status are given only by
	 * name; the result is the new ticket's id.
	 */
	long createTicket(CommunicationModuleProfileDTO cmProfile, String summary,
			String description, String requesterLogin, Long Categoryid,
			Long Urgencyid, String priority, String status, String category,
			String assignedtologin) throws CommunicationServiceException;

	/**
	 * Returns a boxed Long, unlike the other id lookups, so callers must check for null before
	 * unboxing it into resolveTicket's long statusId.
	 */
	Long getStatusId(CommunicationModuleProfileDTO cmProfile, String statusName)
			throws CommunicationServiceException;

	long getTicketResolution(CommunicationModuleProfileDTO cmProfile,
			long ticketId) throws CommunicationServiceException;

	/**
	 * Resolution and status are passed as ids; the trailing boolean has no descriptive name, so
	 * its effect is up to the implementation.
	 */
	void resolveTicket(CommunicationModuleProfileDTO cmProfile, long ticketId,
			long resolutionId, long statusId, boolean b) throws CommunicationServiceException;

	long getTicketStatus(CommunicationModuleProfileDTO cmProfile, long ticketId)
			throws CommunicationServiceException;

	void unregisterTicket(CommunicationModuleProfileDTO cmProfile, long ticketId)
			throws CommunicationServiceException;

	List<CategoryDTO> getCategories(CommunicationModuleProfileDTO cmProfile,
			long parentId) throws CommunicationServiceException;

	List<UrgencyDTO> getUrgencies(CommunicationModuleProfileDTO cmProfile)
			throws CommunicationServiceException;

	List<PriorityDTO> getPriorities(CommunicationModuleProfileDTO cmProfile)
			throws CommunicationServiceException;

	List<StatusDTO> getStatuses(CommunicationModuleProfileDTO cmProfile)
			throws CommunicationServiceException;

	List<ResolutionDTO> getResolutions(CommunicationModuleProfileDTO cmProfile)
			throws CommunicationServiceException;

	TicketDTO getTicket(CommunicationModuleProfileDTO cmProfile, long ticketId)
			throws CommunicationServiceException;
}
