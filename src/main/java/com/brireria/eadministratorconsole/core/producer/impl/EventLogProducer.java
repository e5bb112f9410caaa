/*
 * Wraps a serializable payload in a JMS ObjectMessage tagged with STATUS and CONSUMER_ID
 * properties, and sends it through the session and producer that ProducerClass sets up in start or
 * startWithQueue.
 */
package com.brireria.eadministratorconsole.core.producer.impl;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class EventLogProducer extends ProducerClass {
	
	public static final int REFRESH_EVENT_LOG = 1;
	
	public void send(Serializable message, int status, String consumer_id) {
		logger.debug("sending message "+ message + ":" + status + " to consumer" + consumer_id);
        try {
        	// Before a session has been created, the call returns without building a message.
        	if (session == null) {
        		return;
        	}
        	ObjectMessage elMessage = session.createObjectMessage(message);
        	elMessage.setIntProperty("STATUS", status);
        	elMessage.setStringProperty("CONSUMER_ID", consumer_id);
			// Nothing is sent while producer is null; a JMSException is only logged.
			if (producer != null) {
				producer.send(elMessage);
			}
		} catch (JMSException e) {
			logger.error(e, e);
		}
    }
}
