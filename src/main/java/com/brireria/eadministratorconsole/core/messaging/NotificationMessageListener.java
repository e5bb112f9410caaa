package com.brireria.eadministratorconsole.core.messaging;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.support.JmsUtils;

/**
 * Listener for JMS messages
 */
public class NotificationMessageListener implements MessageListener,
		InitializingBean {

	private static final Logger logger = Logger
			.getLogger(NotificationMessageListener.class);

	/**
	 * Injected by type, so a bean of the concrete converter class must exist.
	 */
	@Autowired
	NotificationMessageConverter converter;

	/**
	 * Method defining behavior when message is received. Logs the reception
	 * and converts the message to a Notification.
	 * 
	 * @param message
	 *            Message to be processed
	 */
	public void onMessage(Message message) {
		// A message that is not a MapMessage fails this cast before the try block is entered.
		MapMessage msg = (MapMessage) message;
		try {
			logger.info("_____message received");
			Notification notification = (Notification) converter
					.fromMessage(msg);
		} catch (JMSException e) {
			// Rethrown as Spring's unchecked JMS exception because onMessage cannot declare
			// JMSException.
			throw JmsUtils.convertJmsAccessException(e);
		}
	}

	/**
	 * Logs that the listener has started.
	 * @throws Exception
	 */
	public void afterPropertiesSet() throws Exception {
		logger.info("Message Listener started...");
	}
}
