/*
 * Sends a Notification through an injected JmsTemplate to an injected Destination. The template
 * handles both the conversion of the object into a JMS message and the delivery. Log lines before
 * and after the send show whether the call returned.
 */
package com.brireria.eadministratorconsole.core.messaging;

import javax.jms.Destination;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jms.core.JmsTemplate;

/**
 * Producer for Notifications
 */
public class NotificationMessageProducerImpl implements
		NotificationMessageProducer {

	private static final Logger logger = Logger
			.getLogger(NotificationMessageProducerImpl.class);

	@Autowired
	private Destination destination;

	@Autowired
	@Qualifier("producer")
	private JmsTemplate jmsTemplate;

	/**
	 * Sends Notification via JMS
	 * 
	 * @param notification
	 *            Notification to be sent
	 */
	public void sendNotification(Notification notification) {
		logger.info("preparing to send message");
		// Any conversion or delivery failure raised by the template reaches the caller uncaught,
		// and "message sent" is not logged.
		jmsTemplate.convertAndSend(destination, notification);
		logger.info("message sent");
	}
}
