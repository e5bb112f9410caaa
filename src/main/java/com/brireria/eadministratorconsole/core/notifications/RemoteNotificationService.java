/*
 * Declares remote notification operations: sending a Message; listing communication modules and
 * their profiles; fetching a module's view as bytes and its locale strings for a language; and
 * saving, deleting and testing profiles singly or in batches. Profiles can be looked up by id or
 * as the default for a module identifier. Both send methods are marked deprecated.
 */
package com.brireria.eadministratorconsole.core.notifications;

import com.brireria.commons.communication.dto.CommunicationModuleDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.exceptions.CommunicationServiceException;

import java.util.Collection;
import java.util.Map;

public interface RemoteNotificationService {

	@Deprecated
	public int sendMessage(Message message);
	
	/**
	 * Unlike sendMessage, which returns an int, this variant sends through an explicit profile and
	 * signals failure with CommunicationServiceException.
	 */
	@Deprecated
	public void send(Message message, CommunicationModuleProfileDTO profile) throws CommunicationServiceException;
	
	public Collection<CommunicationModuleProfileDTO> getAllCommunicationProfiles();
	
	public Collection<CommunicationModuleDTO> getAllCommunicationModules();
	
	public byte[] getCommunicationModuleSpecificView(CommunicationModuleDTO communicationModule);
	
	public Map<String, String> getCommunicationModuleLocale(CommunicationModuleDTO communicationModule, String lang);
	
	public CommunicationModuleProfileDTO save(CommunicationModuleProfileDTO profile);
	
	/**
	 * This is the batch form of save and returns a collection of saved profiles.
	 */
	public Collection<CommunicationModuleProfileDTO> saveList(Collection<CommunicationModuleProfileDTO> profiles);
	
	public void deleteCommunicationProfile(CommunicationModuleProfileDTO profile);
	
	public void deleteCommunicationProfileList(Collection<CommunicationModuleProfileDTO> profiles);

	public Object[] testCommunicationProfile(CommunicationModuleProfileDTO profile);
	
	public CommunicationModuleProfileDTO getDefaultProfile(String communicationModuleIdentifier);
	
	public CommunicationModuleProfileDTO getProfileById(Long id);
}
