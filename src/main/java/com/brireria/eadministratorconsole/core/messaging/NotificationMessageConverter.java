package com.brireria.eadministratorconsole.core.messaging;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.MessageConverter;

/**
 * Converter used for Notifications from Java objects to Map (and backward) for
 * transmission via JMS
 */
public class NotificationMessageConverter implements MessageConverter {

	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * @param obj
	 *            Java object to be converted
	 * @param session
	 *            JMS session
	 * @return Converted message
	 * @throws JMSException
	 * @throws MessageConversionException
	 */
	public Message toMessage(Object obj, Session session) throws JMSException,
			MessageConversionException {
		logger.debug("converting notification to message");
		// The cast is unchecked, so any object other than a Notification raises
		// ClassCastException, not MessageConversionException.
		Notification notification = (Notification) obj;
		MapMessage message = session.createMapMessage();

		// Domain and id travel as string entries under the NotificationConsts keys; fromMessage
		// must read the same keys.
		message.setString(NotificationConsts.NOTIFICATION_DOMAIN,
				notification.getDomain());
		message.setString(NotificationConsts.NOTIFICATION_ID, notification
				.getId());
		return message;
	}

	/**
	 * @param message
	 *            JMS message to be converted
	 * @return Converted Java object
	 * @throws JMSException
	 * @throws MessageConversionException
	 */
	public Object fromMessage(Message message) throws JMSException,
			MessageConversionException {
		logger.debug("converting message to notification");
		// Only MapMessage input is supported. A key missing from the map gives a null field on the
		// notification.
		MapMessage mapmessage = (MapMessage) message;
		Notification notification = new Notification();

		notification.setDomain(mapmessage
				.getString(NotificationConsts.NOTIFICATION_DOMAIN));
		notification.setId(mapmessage
				.getString(NotificationConsts.NOTIFICATION_ID));
		return notification;
	}

}
