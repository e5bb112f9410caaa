/*
 * Tells other parts of the program that a user was updated or deleted. It sends a JMS message with
 * no body whose single property, named USER_UPDATE or USER_DELETE, holds the user id. Unlike the
 * group producer, it fires no local listener events. All failures are logged rather than thrown.
 */
package com.brireria.eadministratorconsole.core.producer.impl;

import com.brireria.eadministratorconsole.model.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

public class UserRefreshProducer extends ProducerClass {
	
	/**
	 * Hides the inherited static logger, so this class logs under its own name.
	 */
	private static Logger logger = Logger.getLogger(UserRefreshProducer.class);
	
	public static String USER_UPDATE = "user_update";
	public static String USER_DELETE = "user_delete";

		
	public void send(Map<String, Object> messageData) {
        try {
        	// A null payload makes createJmsMessage build a message with properties only.
        	ObjectMessage elMessage = createJmsMessage(messageData, null);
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
	 * Send update user UI view notification
	 */
	public void update(User user) {
		Map<String, Object> messageData = new HashMap<String, Object>();
		// The id is carried only if it is a Long, String or Integer; any other type leaves the
		// message with no properties.
		messageData.put(USER_UPDATE, user.getUser_id());
		
		try {
			logger.debug("Sending user (ID=" + user.getUser_id() + ") update notification");
			send(messageData);
		}
		catch (Exception e) {
			logger.error("User group remote update via JMS failed", e);
		}
	}
	
	/**
	 * Send delete user UI view notification
	 * 
	 * @param user
	 */
	public void delete(User user) {
		Map<String, Object> messageData = new HashMap<String, Object>();
		// Consumers tell a delete from an update by which property name is present, not by any
		// message body.
		messageData.put(USER_DELETE, user.getUser_id());
		try {
			logger.debug("Sending user (ID=" + user.getUser_id() + ") delete notification");
			send(messageData);
		}
		catch (Exception e) {
			logger.error("User group remote update via JMS failed", e);
		}
	}
}
