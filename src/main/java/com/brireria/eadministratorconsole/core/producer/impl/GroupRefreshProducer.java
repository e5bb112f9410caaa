/*
 * Tells other parts of the program that a user group has changed or been removed. Each change goes
 * out in two ways: as an event fired to local GroupRefreshProducerListeners, and as a JMS message
 * through the producer set up by ProducerClass. The JMS message has no body. Its only property is
 * named after the event and holds the group id. A failure on either path is logged, does not stop
 * the other path, and is not passed to the caller.
 */
package com.brireria.eadministratorconsole.core.producer.impl;

import com.brireria.eadministratorconsole.core.producer.GroupRefreshProducerListener;
import com.brireria.eadministratorconsole.model.UserGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

import org.apache.commons.lang3.event.EventListenerSupport;
import org.apache.log4j.Logger;

public class GroupRefreshProducer extends ProducerClass {

/**
 * Hides the inherited static logger, so this class logs under its own name.
 */
private static Logger logger = Logger.getLogger(GroupRefreshProducer.class);
	
	public static String GROUP_UPDATE = "group_update";
	public static String GROUP_DELETE = "group_delete";

	/**
	 * Listeners are added and removed at run time; fire() gives a proxy that calls eventFired on
	 * each registered listener.
	 */
	protected EventListenerSupport<GroupRefreshProducerListener> listenerSupport = EventListenerSupport.create(GroupRefreshProducerListener.class);

	public void send(Map<String, Object> messageData) {
        try {
        	// With a null payload, createJmsMessage builds a message that carries only the map's
        	// properties.
        	ObjectMessage elMessage = createJmsMessage(messageData, null);
			// If start failed or was never called, producer is null and the message is dropped
			// without any log line.
			if (producer != null) {
				producer.send(elMessage);
			}
		} catch (JMSException e) {
			logger.error(e, e);
		}
    }
	
	/**
	 * Send JMS topic message with the given payload
	 * 
	 * @param messageData message metadata map
	 * @param problem payload of the message
	 */
	public void send(Map<String, Object> messageData, Serializable problem) {
        try {
        	ObjectMessage elMessage = createJmsMessage(messageData, problem);
			if (producer != null) {
				producer.send(elMessage);
			}
		} catch (JMSException e) {
			logger.error(e, e);
		}
    }
        
	/**
	 * Send update user group UI view notification
	 */
	public void update(UserGroup group) {
		try {
			// Local listeners are told before the JMS message is built, and a listener failure is
			// caught as Throwable so the remote notification is still sent.
			listenerSupport.fire().eventFired(GROUP_UPDATE);
		} catch (Throwable t) {
			logger.error("GROUP UPDATE fire event failed", t);
		}
		
		Map<String, Object> messageData = new HashMap<String, Object>();
		// The id becomes a message property only if it is a Long, String or Integer; see
		// createJmsMessage.
		messageData.put(GROUP_UPDATE, group.getGroup_id());
		
		try {
			logger.debug("Sending group (ID=" + group.getGroup_id() + ") update notification");
			send(messageData);
		}
		catch (Exception e) {
			logger.error("User group remote update via JMS failed", e);
		}
	}
	
	/**
	 * Send delete user group UI view notification
	 * 
	 * @param group
	 */
	public void delete(UserGroup group) {
		Map<String, Object> messageData = new HashMap<String, Object>();
		messageData.put(GROUP_DELETE, group.getGroup_id());

		try {
			// Unlike update, the map is built first, but listeners are still notified before the
			// JMS send.
			listenerSupport.fire().eventFired(GROUP_DELETE);
		} catch (Throwable t) {
			logger.error("GROUP DELETE fire event failed", t);
		}

		try {
			logger.debug("Sending group (ID=" + group.getGroup_id() + ") delete notification");
			send(messageData);
		}
		catch (Exception e) {
			logger.error("User group remote update via JMS failed", e);
		}
	}
	
	/**
	 * Listeners receive only the event name (GROUP_UPDATE or GROUP_DELETE), not the group.
	 */
	public void addListener(GroupRefreshProducerListener listener) {
		listenerSupport.addListener(listener);
	}

	public void removeListener(GroupRefreshProducerListener listener) {
		listenerSupport.removeListener(listener);
	}
}
