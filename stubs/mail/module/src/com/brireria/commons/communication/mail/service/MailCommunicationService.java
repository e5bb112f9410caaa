/*
 * Stand-in for an outside communication module (stubs/mail/module, built into a jar by
 * com.brireria.stubs.mail.MailModuleBuilder): the service the mail module offers, the interface that
 * CommunicationServiceConstants.MAIL_INTERFACE names; the console exposes it at /remoting/FenberenMail.
 */
package com.brireria.commons.communication.mail.service;

import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.exceptions.CommunicationServiceException;

import java.util.List;

/**
 * Sends mail through the SMTP server of a profile of the mail module.
 */
public interface MailCommunicationService {

	/**
	 * Sends a plain text mail to the given addresses.
	 */
	void sendMail(CommunicationModuleProfileDTO cmProfile, List<String> recipients, String subject, String text)
			throws CommunicationServiceException;
}
