package com.brireria.eadministratorconsole.core.communication;

import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.exceptions.CommunicationServiceException;
import com.brireria.eadministratorconsole.core.notifications.Message;

/**
 * Deprecated contract that adds direct sending of a Message through a given access profile on top
 * of CommunicationProvider.
 */
@Deprecated
public interface OldCommunicatinoProvider<T> extends CommunicationProvider<T>{
	/**
	 * Sends the message to the recipient.
	 * 
	 * @param message a message which will be sent
	 * 
	 * @param profile access profile which will be used to send a message
	 * 
	 * @throws CommunicationServiceException in case of problems while sending
	 */
	@Deprecated
	void send(Message message, CommunicationModuleProfileDTO profile) throws CommunicationServiceException;
	
}
