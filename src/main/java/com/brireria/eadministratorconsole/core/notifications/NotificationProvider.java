package com.brireria.eadministratorconsole.core.notifications;

import java.util.Map;

/**
 * Interface for communication with notification modules
 *
 */
public interface NotificationProvider {
	
	/**
	 * @param message - object which defines every setting related with message
	 * @throws Exception
	 */
	void sendMessage(Message message) throws Exception;
	
	/**
	 * @param settings - map with data for connection
	 * @throws Exception
	 */
	void startModule(Map<String, Object> settings) throws Exception;
	
	/**
	 * Stop connection with notification service
	 */
	void stopModule();
	
	/**
	 * @return id of the notification module
	 */
	String getNotificationServiceId();
	
	/**
	 * @return message with success or error
	 */
	String testConnection();
}
