/*
 * Sends any Serializable object as the body of a JMS ObjectMessage. Two string properties mark
 * which consumer the message is for and what kind of notification it is.
 */
package com.brireria.eadministratorconsole.core.producer.impl;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class NotificationProducer extends ProducerClass {
	
	public static final int REFRESH_EVENT_LOG = 1;

	public void send(Serializable message, String notificationType, String consumer_id) {
		// Uses the inherited ProducerClass logger, because this class declares none of its own.
		logger.debug("sending message "+ message + ":" + notificationType + " to consumer" + consumer_id);
        try {
        	// If no producer was created, the method returns quietly, so no session access is
        	// tried.
        	if (producer == null) {
        		return;
        	}
        	ObjectMessage elMessage = session.createObjectMessage(message);
        	elMessage.setStringProperty("CONSUMER_ID", consumer_id);
        	elMessage.setStringProperty("NOTIFICATION_TYPE", notificationType);
        	
			producer.send(elMessage);
		} catch (JMSException e) {
			// Send errors are logged and not rethrown, so callers cannot tell whether delivery
			// worked.
			logger.error(e, e);
		}
    }
}
