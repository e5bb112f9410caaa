package com.brireria.eadministratorconsole.core.communication;

import com.brireria.commons.communication.dto.CommunicationModuleDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.eadministratorconsole.core.notifications.RemoteNotificationService;

import java.util.Map;

/**
 * Implement this interface if you would like to create your own
 * communication method.
 * 
 * 
 * @param <T> interface of the service which will be used in administrator console via
 * {@link #getService()} method.
 */
public interface CommunicationProvider<T> {

	/**
	 * Returns definition of this communication module.
	 * 
	 * @return description of this communication module.
	 */
	CommunicationModuleDTO getDefinition();
	
	/**
	 * Returns the service which will be used in administrator console.
	 * 
	 * @return the service
	 */
	T getService();

	/**
	 * Returns class of interface of the service which will be used in administrator console.
	 * 
	 * @return class of the interface
	 */
	Class<T> getServiceInterface();
	
	/**
	 * Loads and returns swf file 
	 * @return byte[] of loaded file 
	 */
	byte[] getSpecificView();
	
	/**
	 * Returns MapString,String for example "commWindow.title"="Settings".
	 * This method is called to get detailed titles for username, password, url... 
	 * @return map of detailed titles
	 */
	Map<String, String> getLocale(String language);
	
	
	/**
	 * Returns default parameters of access profiles
	 * @return map with default values 
	 */
	Map<String, String> getDefaultProfileParameters();
	
	/**
	 * Tests whether profile is correctly configured.
	 * 
	 * @param profile - profile to be tested.
	 */
	CommunicationProviderTestResult test(CommunicationModuleProfileDTO profile);
	
	/**
	 * Gives the provider the service used to send notifications. AbstractCommunicationProvider
	 * keeps it in a protected field for subclasses.
	 */
	void setNotificationService(RemoteNotificationService notificationService);
}
