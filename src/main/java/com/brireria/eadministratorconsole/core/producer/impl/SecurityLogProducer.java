/*
 * Sends a Serializable object as a JMS ObjectMessage. An integer STATUS property and a CONSUMER_ID
 * property are attached, and the send uses the producer from ProducerClass.
 */
package com.brireria.eadministratorconsole.core.producer.impl;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public class SecurityLogProducer extends ProducerClass {
	
	public static final int RERESH_SECURITY_LOG = 1;

	public void send(Serializable message, int status, String consumer_id) {
        try {
        	// Returns without action if neither start method has set up a session.
        	if (session == null) {
        		return;
        	}
        	ObjectMessage slMessage = session.createObjectMessage(message);
        	slMessage.setIntProperty("STATUS", status);
        	slMessage.setStringProperty("CONSUMER_ID", consumer_id);
			if (producer != null) {
				producer.send(slMessage);
			}
		} catch (JMSException e) {
			// Errors are printed to standard error instead of the logger and are not rethrown.
			e.printStackTrace();
		}
    }
}
