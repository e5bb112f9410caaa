/*
 * Declares event-log operations as a java.rmi.Remote interface: list all, fetch by numeric id, add
 * one, and clear by a time value.
 */
package com.brireria.eadministratorconsole.remote.service;

import com.brireria.eadministratorconsole.core.dto.EventLogDTO;

import java.rmi.Remote;
import java.util.Collection;

public interface RemoteEventLogService extends Remote {

	public Collection<EventLogDTO> getAllEvent();

	public EventLogDTO getEventById(long id);

	public void cleanEventLog(long time);
	
	public void addEventLog(EventLogDTO event);
}
