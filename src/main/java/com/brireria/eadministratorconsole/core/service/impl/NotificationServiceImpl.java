/*
 * Discovers communication provider plug-ins in a configured directory at startup, records them in
 * the module table, creates a default configuration profile for each module that lacks one, and
 * exposes every provider's service at its own encrypted HTTP invoker URL. Afterwards it serves
 * profile reads, saves, deletes and tests, plus message sending, all routed through
 * communicationProvidersMap, the in-memory registry keyed by module definition key. Loading is the
 * only code that writes to that map, and every later lookup reads it. afterPropertiesSet loads the
 * modules and syncs the database before exposing them, and it needs the application context and
 * URL mapping injected beforehand. Public operations log any Throwable and rethrow it wrapped in
 * RuntimeException, except send, which passes CommunicationServiceException through unchanged.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.commons.communication.dto.CommunicationModuleDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.exceptions.CommunicationServiceException;
import com.brireria.commons.communication.exceptions.InactiveProfileException;
import com.brireria.commons.invoker.Invoker;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.communication.CommunicationProvider;
import com.brireria.eadministratorconsole.core.communication.CommunicationProviderTestResult;
import com.brireria.eadministratorconsole.core.communication.OldCommunicatinoProvider;
import com.brireria.eadministratorconsole.core.dao.AcSettingsDAO;
import com.brireria.eadministratorconsole.core.dao.CommunicationModuleDAO;
import com.brireria.eadministratorconsole.core.dao.CommunicationModuleProfileDAO;
import com.brireria.eadministratorconsole.core.notifications.Message;
import com.brireria.eadministratorconsole.core.notifications.RemoteNotificationService;
import com.brireria.eadministratorconsole.core.service.NotificationService;
import com.brireria.eadministratorconsole.model.AcSettings;
import com.brireria.eadministratorconsole.model.CommunicationModule;
import com.brireria.eadministratorconsole.model.CommunicationModuleProfile;
import com.brireria.eadministratorconsole.model.CommunicationModuleProfileParameter;
import com.brireria.eadministratorconsole.remote.utils.EncryptedHttpInvokerServiceExporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

/**
 * Implementation of Notification Service.
 * 
 */
public class NotificationServiceImpl extends
    BaseServices
	implements InitializingBean, ApplicationContextAware,
	RemoteNotificationService, NotificationService {

	/** Logger. */
    private static final Logger logger = Logger
	    .getLogger(NotificationServiceImpl.class);

	/** Key-value pairs (list of groups in AC Setting table). */
	private static final Map<String, String> moduleKeyToAcParamsGroup = new HashMap<String, String>();
	static {
		// Maps five module keys to the group id of their older rows in the AC settings table.
		// createDefaultProfile moves those rows into a new default profile. For a key missing
		// here, the default profile gets no parameters at all, not even the provider's own
		// defaults.
		moduleKeyToAcParamsGroup.put("FenberenMail", "notificationServiceSettings.settings.mail");
		moduleKeyToAcParamsGroup.put("FenberenSms", "notificationServiceSettings.settings.sms");
		moduleKeyToAcParamsGroup.put("FenberenSmsScript", "notificationServiceSettings.settings.smsScript");
		moduleKeyToAcParamsGroup.put("FenberenXmpp", "notificationServiceSettings.settings.jabber");
		moduleKeyToAcParamsGroup.put("FenberenServiceDesk", "notificationServiceSettings.settings.FenberenTroubleTicketing");
	}
	
	/** Regular expression which find Spring place holder in string. */
	private static final Pattern SPRING_PLACEHOLDER_PATTERN = Pattern.compile("^\\$\\{(.+)\\}$");
	
	/** Directory in which function modules are stored. */
	private String notificationModulesPath;

	/** Map of initialized communication providers. */
	private Map<String, CommunicationProvider<?>> communicationProvidersMap = Collections.synchronizedMap(new HashMap<String, CommunicationProvider<?>>());
	
	/**
	 * Required. afterPropertiesSet throws NullPointerException when it has not been injected.
	 */
	private CommunicationModuleDAO communicationModuleDAO;
	/**
	 * Required in the same way as communicationModuleDAO. It is used for every profile read, save,
	 * delete and default lookup.
	 */
	private CommunicationModuleProfileDAO communicationModuleProfileDAO;
	/**
	 * Set by Spring through setApplicationContext. It is used only to fetch the
	 * PlatformTransactionManager bean for the startup sync of the module table.
	 */
	private ApplicationContext applicationContext;
	
	/**
	 * Key used in symmetric encryption/description
	 * 
	 */
	private String encryptionKey;
	
	/**
	 * Receives one URL path per exposed provider. exposeCommunicationModules replaces its whole
	 * mapping set at once, so any earlier entries are dropped.
	 */
	private SimpleUrlHandlerMapping urlHandelrMapping;
	
	/**
	 * Read and then deleted from only when a default profile is being created for a key listed in
	 * moduleKeyToAcParamsGroup.
	 */
	private AcSettingsDAO acSettingsDao;
	
	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Only the two DAOs are checked here. A missing application context, URL mapping or
		// settings DAO surfaces later as an exception that the methods below catch and log, so
		// startup still completes.
		if (communicationModuleDAO == null) {
			throw new NullPointerException("communicationModuleDAO is null.");
		}
		if (communicationModuleProfileDAO == null) {
			throw new NullPointerException("communicationModuleProfileDAO is null.");
		}
		
		// Must run before exposure. Loading is what fills communicationProvidersMap, which
		// exposeCommunicationModules iterates. If loading fails, the map may be empty or partial
		// and fewer endpoints are exposed.
		updateCommunicationModules();
		
		exposeCommunicationModules();
	}
	
	/**
	 * Updates list of communication modules in database:
	 * <ul>
	 *  <li>creates not previously installed communication modules</li>
	 *  <li>updates communication modules which exist in a database and have their implementations</li>
	 *  <li>marks as removed communications modules which have their entries on database but no implementation</li>
	 *  <li>creates default profile for newly added communication modules.</li>
	 * </ul>
	 */
	private void updateCommunicationModules() {
		// Every Throwable, including one rethrown by a rolled-back transaction, is logged and
		// swallowed here. Bean initialization therefore goes on even when the module table could
		// not be synced.
		try {
			Collection<CommunicationModuleDTO> commModulesDTO = new ArrayList<CommunicationModuleDTO>();
			
			// Loading also registers each valid provider in communicationProvidersMap as a side
			// effect. The returned definitions only feed the database sync below.
			commModulesDTO.addAll(loadNotificationModules());
			
			// getting domain objects
			final Collection<CommunicationModule> commModules = (Collection<CommunicationModule>)convertCollection(commModulesDTO, CommunicationModule.class);
			
	        // creation of transaction callback template
	        TransactionTemplate template = new TransactionTemplate(
	        		applicationContext.getBean(PlatformTransactionManager.class));
	        // PROPAGATION_REQUIRED joins a running transaction or starts a new one. Module saves,
	        // legacy settings deletes and default profile saves therefore all happen inside that
	        // one transaction.
	        template.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRED);
	        template.execute(new TransactionCallback<Object>() {

	        	public Object doInTransaction(TransactionStatus status) {
	        		// The returned list holds every saved module: updated ones, ones marked not
	        		// installed and new ones. createDefaultProfiles therefore checks each of them,
	        		// and it skips those that already have a default profile.
	        		Collection<CommunicationModule> commModulesToSetDefaultProfile = updateCommunicationModulesConfiguration(commModules);
	        		// Creating default profiles for new installed communication modules
	        		createDefaultProfiles(commModulesToSetDefaultProfile);
	        		
	        		return null;
	        	}
	        });
		} catch (Throwable e) {
			NotificationServiceImpl.logger.error(e, e);
		}
	}
	
	/**
	 * Checks if path to module directory is correctly initialized.
	 * 
	 * @param path path to module directory
	 * 
	 * @return <code>true</code> if path is correctly initialized; otherwise (i.e. path is <code>null</code>, path is empty or spring <code>property-placeholder</code> was'n initialized correctly) <code>false</code> is returned
	 */
	private boolean isPathInitializedCorrectly(String path) {
		// Returns false for null, for an empty string, or for a value that is wholly an unresolved
		// placeholder. For example, "${modules.dir}" logs that property modules.dir was not found
		// and returns false. Any other string returns true, even a directory that does not exist.
		boolean result = false;
		if (path == null) {
			NotificationServiceImpl.logger.warn("Path is null");
		} else if (path.isEmpty()) {
			NotificationServiceImpl.logger.warn("Path is empty");
		} else {
			// The pattern is anchored at both ends, so only a value that is entirely one
			// placeholder is rejected. "/opt/${x}" does not match and passes as a valid path.
			Matcher m = SPRING_PLACEHOLDER_PATTERN.matcher(path);
			if (m.matches()) {
				NotificationServiceImpl.logger.warn(String.format("Property %s not found in configuration file.", m.group(1)));
			} else {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Loads all notification service modules and initializes them.
	 * 
	 * @return list of notification service modules
	 */
	@SuppressWarnings("unchecked")
	private Collection<CommunicationModuleDTO> loadNotificationModules() {
		// Delegates to the generic loader with the injected notificationModulesPath. An invalid
		// path yields an empty collection, not an exception.
		return loadCommunicationModules(notificationModulesPath);
	}
	
	/**
	 * Loads all communication service modules and initializes them.
	 * 
	 * @param modulesDir directory with communication service modules - if is <code>null</code> or empty nothing is loaded.
	 * @return list of communication service modules
	 */
	private Collection<CommunicationModuleDTO> loadCommunicationModules(String modulesDir) {
		// Holds only definitions that were also put into communicationProvidersMap, so the
		// returned list and the registry stay in step.
		Collection<CommunicationModuleDTO> result = new ArrayList<CommunicationModuleDTO>();
		
		// A failure while scanning or instantiating is logged, and the result gathered so far,
		// possibly empty, is returned.
		try {
			if (isPathInitializedCorrectly(modulesDir)) {
				logger.info("Loading and initializing communication modules from directory: " + modulesDir);
	 
				int foundCorrectCommunicationModules = 0;
	 
				// Invoker is built from the directory and the CommunicationProvider type. Its
				// load() output is passed to instantiate(), and only the values of the resulting
				// map are inspected.
				Invoker invoker = new Invoker(modulesDir, CommunicationProvider.class);
				Map<?, ?> communicationModules = invoker.instantiate(
		        		invoker.load());
	
				// processing loaded communication modules
				for (Object communicationModule : communicationModules.values()) {
					// Each module gets its own try block, so a module that throws is logged and
					// skipped while the rest are still processed.
					try {
						// Instantiated objects that are not CommunicationProvider instances are
						// skipped without any log entry.
						if (communicationModule instanceof CommunicationProvider) {
							CommunicationProvider<?> communicationModuleProvider = (CommunicationProvider<?>)communicationModule;
							// The back-reference to this service is set before getDefinition is
							// called on the provider.
							communicationModuleProvider.setNotificationService(this);
							CommunicationModuleDTO moduleDTO = communicationModuleProvider.getDefinition();
							
							// The checks run in order: null definition, then null key, then a key
							// already registered. The first provider seen for a key wins. A later
							// provider with the same key is only logged and appears neither in the
							// map nor in the result.
							if (moduleDTO == null) {
								logger.warn("Communication module definition is null.");
							} else if (moduleDTO.getKey() == null) {
								logger.warn("Key of communication module definition is null.");
							} else if (communicationProvidersMap.containsKey(moduleDTO.getKey())) {
								// module with exact name was already loaded
								logger.warn(String.format("Communication module with key '%s' was already loaded.", moduleDTO.getKey()));
							} else {
								// This key becomes the lookup key for view, locale, test and send
								// calls, and it is also the URL path suffix in
								// exposeCommunicationModules.
								communicationProvidersMap.put(moduleDTO.getKey(), communicationModuleProvider);
								result.add(moduleDTO);
								
								foundCorrectCommunicationModules++;
							}
						}
					} catch (Throwable e) {
						NotificationServiceImpl.logger.error(e, e);
					}
				}
				
				// The logged count always equals result.size(), because both are updated in the
				// same branch.
				logger.info(String.format("Found %d valid communication modules is following directory: %s.",
						foundCorrectCommunicationModules, modulesDir));
			} else {
				logger.warn("Communication modules not installed. Path is invalid.");
			}
		} catch (Throwable e) {
			NotificationServiceImpl.logger.error(e, e);
		}

		return result;
	}
	
	/**
	 * Updates list of communication modules.
	 * 
	 * @param commModules list of communication modules which should be added, updated or removed
	 * 
	 * @return list of saved communication modules
	 */
	private Collection<CommunicationModule> updateCommunicationModulesConfiguration(Collection<CommunicationModule> commModules) {
		// All module rows are read up front. Both the loaded and the stored collections are then
		// cleaned and matched by key.
		@SuppressWarnings("unchecked")
		Collection<CommunicationModule> commModulesInDb = communicationModuleDAO.getAll();
		
		Collection<CommunicationModule> commModulesToUpdate = new ArrayList<CommunicationModule>();
		
		// These counts are taken before cleaning, so they still include null and invalid entries.
		logger.info(String.format("Updating communication modules. %d found, %d already installed.", 
				commModules != null ? commModules.size() : 0, commModulesInDb != null ? commModulesInDb.size() : 0));
		
		// Null and invalid definitions are removed from the loaded collection in place. Invalid
		// ones are only counted in the log and are never saved.
		Collection<CommunicationModule> commModulesWithInvalidDefinitions = removeInvalidCommunicationModulesFromCollection(commModules);
		if (commModulesWithInvalidDefinitions != null && !commModulesWithInvalidDefinitions.isEmpty()) {
			logger.warn(String.format("%d invalid communication modules found.", commModulesWithInvalidDefinitions.size()));
		}
		
		// Invalid rows are removed from commModulesInDb and deleted from the table. They are then
		// neither updated nor marked not installed below.
		Collection<CommunicationModule> invalidCommModules = removeInvalidCommunicationModulesFromCollection(commModulesInDb);
		if (invalidCommModules != null && !invalidCommModules.isEmpty()) {
			logger.error(String.format("%d invalid communication module exists in database. Removing them...", invalidCommModules.size()));
			communicationModuleDAO.deleteList(invalidCommModules);
		}
		
		// For each stored row, a loaded module with the same key updates the row. If there is
		// none, the row is kept but flagged not installed.
		if (commModulesInDb != null) {
			for (CommunicationModule commModuleInDb : commModulesInDb) {
				boolean moduleWithSameNameFound = false;
				if (commModules != null) {
					Iterator<CommunicationModule> commModulesIterator = commModules.iterator();
					while (commModulesIterator.hasNext()) {
						CommunicationModule commModule = commModulesIterator.next();
						// Keys are compared with String.equals, so the match is case-sensitive.
						if (commModuleInDb.getKey().equals(commModule.getKey())) {
							moduleWithSameNameFound = true;
							logger.debug(String.format("Updating communication module with key: %s.", commModuleInDb.getKey()));
							
							commModulesToUpdate.add(updateCommunicationModule(commModuleInDb, commModule));
							
							// Removing the matched module leaves commModules holding only modules
							// without a database row, which are the new ones created below. The
							// break stops at the first match for each row.
							commModulesIterator.remove();
							break;
						}
					}
				}
				
				// Example: the database holds keys A and B, and the loaded modules are B and C. A
				// is marked not installed, B is updated from its implementation, and C is created.
				if (!moduleWithSameNameFound) {
					// not found communication module definition was not found.
					// it would be marked as removed (not installed)
					logger.warn(String.format("Implementation for communication module with key: %s not found. "
							+ "Module will be marked as 'not installed'.",
							commModuleInDb.getKey()));
					
					commModuleInDb.setInstalled(false);
					
					commModulesToUpdate.add(commModuleInDb);
				}
			}
		}
		
		// creating new communication modules in DB
		if (commModules != null && !commModules.isEmpty()) {
			for (CommunicationModule commModule : commModules) {
				logger.debug(String.format("Creating communication module with key: %s", commModule.getKey()));
				
				// New modules are flagged installed before saving. Rows whose implementation is
				// missing were set to false above.
				commModule.setInstalled(true);
			}
			
			commModulesToUpdate.addAll(commModules);
		}
		
		// This subtraction is correct only because matched modules were removed from commModules.
		// In the A/B/C example it logs creating 1 and updating 2.
		int createdNewModules = commModules != null ? commModules.size() : 0;
		int updatedModules = commModulesToUpdate.size() - createdNewModules;
		logger.info(String.format("Creating %d and updating %d communication modules.", createdNewModules, updatedModules));
		
		Collection<CommunicationModule> updatedCommModules = new ArrayList<CommunicationModule>();
		
		// modules are saved one by one
		for (CommunicationModule commModuleToUpdate : commModulesToUpdate) {
			// The value returned by saveObject is collected instead of the argument.
			// createDefaultProfiles matches these saved modules against stored profiles by id.
			updatedCommModules.add(communicationModuleDAO.saveObject(commModuleToUpdate));
		}
		
		return updatedCommModules;
	}
	
	/**
	 * Creates default profiles for list of communication modules.
	 * 
	 * @param commModules list of communication modules for which default profiles should be created
	 */
	private void createDefaultProfiles(Collection<CommunicationModule> commModules) {
		logger.info("Creating default profiles");
		
		// commModules must not be null, since isEmpty is called on it directly.
		// updateCommunicationModulesConfiguration always returns a non-null list.
		if (!commModules.isEmpty()) {
			@SuppressWarnings("unchecked")
			Collection<CommunicationModuleProfile> commModuleProfilesInDb = communicationModuleProfileDAO.getAll();
			
			for (CommunicationModule commModule : commModules) {
				if (commModule != null) {
					// checking if default profile exists
					boolean isDefaultProfileCreated = false;
					
					if (commModuleProfilesInDb != null) {
						// A module counts as already having a default only when some stored
						// profile is flagged default and its module id matches this module's id.
						// Non-default profiles of the module are ignored.
						for (CommunicationModuleProfile profile : commModuleProfilesInDb) {
							if (profile != null) {
								if (profile.isDefaultProfile()) {
									if (profile.getCommunicationModule() != null) {
										if (profile.getCommunicationModule().getId() == commModule.getId()) {
											if (logger.isDebugEnabled()) {
												logger.debug(String.format("Found default profile: '%s' for communication module key: '%s'.", 
														profile.getName(), commModule.getKey()));
											}
											
											isDefaultProfileCreated = true;
											break;
										}
									}
								}
							}
						}
					}
					
					if (!isDefaultProfileCreated) {
						// default profile is not created.
						// creating default profile
						CommunicationModuleProfile profile = createDefaultProfile(commModule);
						
						if (profile != null) {
							communicationModuleProfileDAO.save(profile);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Create new default configuration profile for specific communication module
	 * 
	 * @param commModule communication module for which profile should be created
	 * 
	 * @return created communication module profile
	 */
	private CommunicationModuleProfile createDefaultProfile(CommunicationModule commModule) {
		// The new profile is marked default and active, and its name is "Default " plus the module
		// name. A module named "Mail" gives "Default Mail". A null module yields null.
		CommunicationModuleProfile profile = null;
		
		if (commModule != null) {
			logger.info(String.format("Creating new default configuration profile for communication module key: '%s'", commModule.getKey()));
			
			profile = new CommunicationModuleProfile();
			profile.setDefaultProfile(true);
			profile.setActive(true);
			profile.setCommunicationModule(commModule);
			
			profile.setName("Default " + commModule.getName());
			
			// Moves old configuration parameters from AC settings table to profiles table
			String acSettingsGroup = null;
			// Parameters are filled only when the module key appears in moduleKeyToAcParamsGroup.
			// For any other key, the profile is returned without a parameter set.
			if ((acSettingsGroup = moduleKeyToAcParamsGroup.get(commModule.getKey())) != null) {
				@SuppressWarnings("unchecked")
				List<AcSettings> params = acSettingsDao.getByGroupId(acSettingsGroup);
				
				// Legacy rows take precedence. When the group has at least one row, those rows are
				// copied and the provider's default parameters are not consulted.
				if ((params != null) && !params.isEmpty()) {
					logger.info(String.format("Moving old configuration for group: '%s' from AC settings table to default profile.", acSettingsGroup));
					
					// old configuration exists on AC settings table.
					// copying it to new configuration profiles table
					for (AcSettings param : params) {
						// Rows with a null name are not copied, but they remain in params and are
						// deleted along with the rest of the list below.
						if ((param != null) && (param.getParam_name() != null)) {
							// The parameter set is created lazily, only once a first parameter is
							// about to be added.
							if (profile.getParameters() == null) {
								profile.setParameters(new HashSet<CommunicationModuleProfileParameter>());
							}
							
							CommunicationModuleProfileParameter profileParam = new CommunicationModuleProfileParameter();
							profileParam.setKey(param.getParam_name());
							profileParam.setValue(param.getParam_value());
							
							profile.getParameters().add(profileParam);
						}
					}
					
					// removing moved parameters from AC settings table
					logger.info(String.format("Removing old configuration for group: '%s' from AC settings table.", acSettingsGroup));
					// Both the copy and this delete run inside the transaction opened by
					// updateCommunicationModules. The same legacy rows are therefore not found
					// again for this key on a later start.
					acSettingsDao.deleteList(params);
				} else {
					// old configuration doesn't exist, so default one will be assigned to newly created profile
					CommunicationProvider<?> provider = communicationProvidersMap.get(commModule.getKey());
					
					if (provider != null) {
						@SuppressWarnings("unchecked")
						Map<String, String> defaultParams = provider.getDefaultProfileParameters();
						if ((defaultParams != null) && !defaultParams.isEmpty()) {
							if (profile.getParameters() == null) {
								profile.setParameters(new HashSet<CommunicationModuleProfileParameter>());
							}
							
							// Entries with a null key are skipped. A null value is copied as is.
							for (Map.Entry<String, String> contract : defaultParams.entrySet()) {
								if ((contract != null) && (contract.getKey() != null)) {
									CommunicationModuleProfileParameter profileParam = new CommunicationModuleProfileParameter();
									profileParam.setKey(contract.getKey());
									profileParam.setValue(contract.getValue());
									
									profile.getParameters().add(profileParam);
								}
							}
						}
					}
				}
			}
		}
		
		return profile;
	}
	
	/**
	 * Removes invalid communication modules from collection.
	 * 
	 * @param commModules list of communication modules in which invalid modules should be found.
	 * 
	 * @return list of removed invalid communication modules
	 */
	private Collection<CommunicationModule> removeInvalidCommunicationModulesFromCollection(Collection<CommunicationModule> commModules) {
		// Mutates the given collection in place through its iterator. Null entries are dropped
		// without being reported, and invalid ones are moved to the returned list. A null input
		// returns an empty list.
		Collection<CommunicationModule> commModulesWithInvalidDefinitions = new ArrayList<CommunicationModule>();
		
		if (commModules != null) {
			Iterator<CommunicationModule> relatedCommModulesIterator = commModules.iterator();
			while (relatedCommModulesIterator.hasNext()) {
				CommunicationModule relatedCommModuleToInspect = relatedCommModulesIterator.next();
				
				if (relatedCommModuleToInspect != null) {
					// The module's own isValid decides. Entries that fail it are both removed from
					// the input and collected for the caller.
					if (!relatedCommModuleToInspect.isValid()) {
						commModulesWithInvalidDefinitions.add(relatedCommModuleToInspect);
						
						relatedCommModulesIterator.remove();
					}
				} else {
					// removing empty definitions
					relatedCommModulesIterator.remove();
				}
			}
		}
		
		return commModulesWithInvalidDefinitions;
	}
	
	/**
	 * Updates communication modules from DB with one obtained from 'implementation'.
	 * 
	 * @param commModuleInDb commuication module from DB which should be updated
	 * @param commModuleFromImpl communication module obtained from 'implementation'
	 * 
	 * @return updated communication module
	 */
	private CommunicationModule updateCommunicationModule(CommunicationModule commModuleInDb, CommunicationModule commModuleFromImpl) {
		// Only the installed flag, the name and the specific view class are copied from the
		// implementation. The row's id and key are not touched. If either argument is null,
		// commModuleInDb is returned unchanged.
		if (commModuleInDb != null && commModuleFromImpl != null) {
			commModuleInDb.setInstalled(true);
			commModuleInDb.setName(commModuleFromImpl.getName());
			commModuleInDb.setSpecificViewClass(commModuleFromImpl.getSpecificViewClass());
		}
		
		return commModuleInDb;
	}
	
	/**
	 * Wraps communication modules with service exporter.
	 */
	public void exposeCommunicationModules() {
		// Builds a fresh Properties object mapping each path to its exporter, covering every
		// registered provider. The handler mapping is then replaced in one call. An empty registry
		// produces an empty mapping.
		try {
			// registering wrappers for communication modules
			Properties p = new Properties();
			for (Map.Entry<String, CommunicationProvider<?>> entry : communicationProvidersMap.entrySet()) {
				try {
					logger.info(String.format("Exposing communication module with key: '%s'.", entry.getKey()));
					
					// creates encrypted exporter
					EncryptedHttpInvokerServiceExporter exporter = new EncryptedHttpInvokerServiceExporter();
					// Every exporter is given the same encryptionKey.
					exporter.setEncryptionKey(encryptionKey);
					exporter.setService(entry.getValue().getService());
					exporter.setServiceInterface(entry.getValue().getServiceInterface());
					
					// The exporter is created with new, outside the Spring container, so its
					// initialization callback has to be invoked by hand before use.
					exporter.afterPropertiesSet();
					
					// The URL path is "/" plus the definition key, for example "/FenberenMail". A
					// module that fails here is left out of the mapping, and the others are still
					// exposed.
					p.put("/" + entry.getValue().getDefinition().getKey(), exporter);
				} catch (Throwable e) {
					logger.error(String.format("Cannot expose communicatio module with key: '%s'. Following error occured: %s", entry.getKey(), e.getMessage()));
				}
			}
			
			// initApplicationContext then registers the entries as handlers. Setting the mappings
			// alone does not make the new paths served.
			urlHandelrMapping.setMappings(p);
			
			// reinitialize application context
			urlHandelrMapping.initApplicationContext();
		} catch (Throwable e) {
			NotificationServiceImpl.logger.error(e, e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#getFiltered(com.brireria.core.dto.FilterSettingsDTO)
	 */
	@Override
	public Collection<CommunicationModuleProfileDTO> getFiltered(FilterSettingsDTO filter) {
		// Returns null when the DAO returns null, but an empty collection when the DAO returns an
		// empty one. The two readers below return null in both cases.
		try {
			Collection<CommunicationModuleProfileDTO> result = null;
			
			Collection<CommunicationModuleProfile> dbResult = communicationModuleProfileDAO.getFiltered(filter);
			
			if (dbResult != null) {
				result = convertCollection(dbResult, CommunicationModuleProfileDTO.class);
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#getAllCommunicationProfiles()
	 */
	@SuppressWarnings("unchecked")
	public Collection<CommunicationModuleProfileDTO> getAllCommunicationProfiles() {
		// A null or empty table gives null, never an empty collection.
		try {
			Collection<CommunicationModuleProfileDTO> result = null;
			
			Collection<CommunicationModuleProfile> dbResult = communicationModuleProfileDAO.getAll();
			
			if (dbResult != null && !dbResult.isEmpty()) {
				result = convertCollection(dbResult, CommunicationModuleProfileDTO.class);
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#getAllCommunicationModules()
	 */
	@SuppressWarnings("unchecked")
	public Collection<CommunicationModuleDTO> getAllCommunicationModules() {
		// All rows are read, so modules marked not installed are returned as well. An empty table
		// gives null.
		try {
			Collection<CommunicationModuleDTO> result = null;
			
			Collection<CommunicationModule> dbResult = communicationModuleDAO.getAll();
			
			if (dbResult != null && !dbResult.isEmpty()) {
				result = convertCollection(dbResult, CommunicationModuleDTO.class);
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#save(com.brireria.commons.communication.dto.CommunicationModuleProfileDTO)
	 */
	public CommunicationModuleProfileDTO save(CommunicationModuleProfileDTO profile) {
		// Returns null when the input is null, when mapping yields null, when the mapped entity
		// has no module, or when the DAO returns null. Otherwise it returns the saved entity
		// mapped back to a DTO, so any values the DAO set are included.
		try {
			CommunicationModuleProfileDTO result = null;
			
			if (profile != null) {
				// mapping dto to db object
				CommunicationModuleProfile dbProfile = (CommunicationModuleProfile)getMapperIF().map(profile, CommunicationModuleProfile.class);
				
				if (dbProfile != null) {
					// The module check runs on the mapped entity, while the log line below reads
					// the module key from the DTO.
					if (dbProfile.getCommunicationModule() == null) {
						logger.warn("Cannot save profile. Communication module is null.");
					} else {
						logger.info(String.format("Saving profile '%s' for module key: '%s'", profile.getName(), profile.getCommunicationModule().getKey()));
						
						CommunicationModuleProfile savedProfile = communicationModuleProfileDAO.saveObject(dbProfile);
						
						if (savedProfile != null) {
							result = (CommunicationModuleProfileDTO)getMapperIF().map(savedProfile, CommunicationModuleProfileDTO.class);
						}
					}
				}
			} else {
				logger.warn("Profile is null");
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#getCommunicationModuleSpecificView(com.brireria.commons.communication.dto.CommunicationModuleDTO)
	 */
	public byte[] getCommunicationModuleSpecificView(
		CommunicationModuleDTO communicationModule) {
		try {
			byte[] result = null;
		
			// The view comes from the in-memory provider registry, not the database. A key whose
			// implementation was not loaded gives null.
			if (communicationModule != null && communicationModule.getKey() != null) {
				CommunicationProvider<?> provider = communicationProvidersMap.get(communicationModule.getKey());
				
				if (provider != null) {
					result = provider.getSpecificView();
				}
			}
			
			// The log shows the literal text "null" in place of a byte count when there is no
			// view.
			logger.debug(String.format("Returning communication module specific view (%s bytes).", result != null ? result.length : "null"));
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#getCommunicationModuleLocale(com.brireria.commons.communication.dto.CommunicationModuleDTO, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getCommunicationModuleLocale(
		CommunicationModuleDTO communicationModule, String locale) {
		try {
			Map<String, String> result = null;
			
			// The locale string is passed to the provider unchanged. An unknown or unloaded module
			// key gives null.
			if (communicationModule != null && communicationModule.getKey() != null) {
				CommunicationProvider<?> provider = communicationProvidersMap.get(communicationModule.getKey());
				
				if (provider != null) {
					result = provider.getLocale(locale);
				}
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#saveList(java.util.Collection)
	 */
	public Collection<CommunicationModuleProfileDTO> saveList(Collection<CommunicationModuleProfileDTO> profiles) {
	// Each element goes through save, so a null element, or one whose mapped entity lacks a
	// module, is left out of the result. An exception from any element ends the loop, and it is
	// rethrown wrapped once more. A null collection gives null.
	try {
			Collection<CommunicationModuleProfileDTO> result = null;
			
			if (profiles != null) {
				result = new ArrayList<CommunicationModuleProfileDTO>();
				
				for (CommunicationModuleProfileDTO profile : profiles) {
					CommunicationModuleProfileDTO savedProfile = save(profile);
					
					if (savedProfile != null) {
						result.add(savedProfile);
					}
				}
			} else {
				logger.warn("Collection of profiles is null.");
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#deleteCommunicationProfile(com.brireria.commons.communication.dto.CommunicationModuleProfileDTO)
	 */
	public void deleteCommunicationProfile(CommunicationModuleProfileDTO profile) {
		try {
			if (profile != null) {
				// The DTO is mapped to an entity, and that entity is what the DAO deletes. The log
				// line reads its name and id. A null DTO is only logged, with no exception.
				CommunicationModuleProfile profileToDelete = (CommunicationModuleProfile) getMapperIF().map(profile, CommunicationModuleProfile.class);
				if (profileToDelete != null) {
					logger.info(String.format("Deleting profile '%s', id: '%d'.", profileToDelete.getName(), profileToDelete.getId()));
					
					communicationModuleProfileDAO.delete(profileToDelete);
				}
			} else {
				logger.warn("Profile is null");
			}
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#deleteCommunicationProfileList(java.util.Collection)
	 */
	public void deleteCommunicationProfileList(Collection<CommunicationModuleProfileDTO> profiles) {
		try {
			// Elements are deleted one by one through deleteCommunicationProfile. A null element
			// is logged there and skipped, while an exception stops the remaining deletes.
			if (profiles != null) {
				for (CommunicationModuleProfileDTO profile : profiles) {
					deleteCommunicationProfile(profile);
				}
			} else {
				logger.warn("Collection of profiles is null.");
			}
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.service.NotificationService#testCommunicationProfile(com.brireria.commons.communication.dto.CommunicationModuleProfileDTO)
	 */
	public Object[] testCommunicationProfile(CommunicationModuleProfileDTO profile) {
		// Returns a two-element array holding an error code and a message key. It returns null
		// when the profile is null, has no module, has no loaded provider, or when the provider's
		// test returns null.
		try {
			Object[] result = null;
			
			if (profile == null) {
				logger.warn("Cannot test communication profile. Profile is null.");
			} else if (profile.getCommunicationModule() == null) {
				logger.warn(String.format("Profile with id: %d is not assigned to any communication module.", profile.getId()));
			} else if (!profile.isActive()) {
				// Profile is not active
				InactiveProfileException e = new InactiveProfileException();
				// An inactive profile is never passed to its provider. The result is code 1 with
				// the translation key of a new InactiveProfileException.
				result = new Object[] { 1, e.getTranslationKey() };
			} else {
				// The provider is picked from the in-memory registry by the key of the profile's
				// module.
				CommunicationProvider<?> provider = communicationProvidersMap.get(profile.getCommunicationModule().getKey());
				
				if (provider != null) {
					logger.info(String.format("Testing profile '%s', id '%d', module key: '%s'.",
							profile.getName(), profile.getId(), profile.getCommunicationModule().getKey()));
					
					CommunicationProviderTestResult testResult = provider.test(profile);
					if (testResult != null) {
						result = new Object[] { testResult.getErrorCode(), testResult.getErrorMessageKey() };
					} else {
						logger.warn(String.format("Test result returned from communication provider test method is null. Communication module key: '%s'.", 
								profile.getCommunicationModule().getKey()));
					}
				} else {
					logger.warn(String.format("Communication provider not found for communication module key: '%s'.", profile.getCommunicationModule().getKey()));
				}
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireria.eadministratorconsole.core.notifications.RemoteNotificationService#sendMessage(com.brireria.eadministratorconsole.core.notifications.Message)
	 */
	@Override
	@Deprecated
	public int sendMessage(Message message) {
		// The return value is always 0, whatever is sent. Failures for each module are only
		// logged.
		try {
			int result = 0;
			
			if (message != null) {
				// checking type of notification module
				Collection<String> moduleKeys = new ArrayList<String>();
				// The flags are independent. A message with several flags set is sent through each
				// chosen module in the order mail, SMS, then XMPP.
				if (message.isMail()) {
					logger.debug("Mail flag is set.");
					
					// mail notification module
					moduleKeys.add("FenberenMail");
				}
				if (message.isSms()) {
					logger.debug("SMS flag is set.");
					
					// SMS notification module
					if (communicationProvidersMap.get("FenberenSms") != null) {
						moduleKeys.add("FenberenSms");
					} else {
						moduleKeys.add("FenberenSmsScript");
					}
				}
				if (message.isXmpp()) {
					logger.debug("XMPP flag is set.");
					
					// XMPP notification module
					moduleKeys.add("FenberenXmpp");
				}
				
				// searching for notification profiles
				for (String moduleKey : moduleKeys) {
					try {
						// Each module sends with its own default profile from the database. The
						// profile must be active, and the provider must implement
						// OldCommunicatinoProvider.
						CommunicationModuleProfile defaultProfile = communicationModuleProfileDAO.getDefaultByModuleKey(moduleKey);
						CommunicationProvider<?> provider = communicationProvidersMap.get(moduleKey);
						
						if (defaultProfile == null) {
							logger.warn(String.format("Default profile for module key '%s' not found.", moduleKey));
						} else if (!defaultProfile.isActive()) {
							logger.info(String.format("Default profile for module key '%s' is not active.", moduleKey));
						} else if (provider == null) {
							logger.warn(String.format("Communication provider for module key '%s' not found.", moduleKey));
						} else if (!(provider instanceof OldCommunicatinoProvider)) {
							logger.warn(String.format("Communication provider for module key '%s' is not backward compatible.", moduleKey));
						} else {
							// notification can be send
							logger.info(String.format("Sending message using communication module with key '%s'.", moduleKey));
							
							((OldCommunicatinoProvider)provider).send(message, (CommunicationModuleProfileDTO)getMapperIF().map(defaultProfile, CommunicationModuleProfileDTO.class));
						}
					} catch (Throwable e) {
						// A failure for one module is logged, and the remaining modules are still
						// tried.
						NotificationServiceImpl.logger.error(e, e);
					}
				}
			} else {
				logger.warn("Message is null.");
			}
			
			return result;
		} catch(Throwable t) {
			NotificationServiceImpl.logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/**
	 * @return the communicationModuleDAO
	 */
	public CommunicationModuleDAO getCommunicationModuleDAO() {
		return communicationModuleDAO;
	}
	
	/**
	 * @param communicationModuleDAO the communicationModuleDAO to set
	 */
	public void setCommunicationModuleDAO(
			CommunicationModuleDAO communicationModuleDAO) {
		this.communicationModuleDAO = communicationModuleDAO;
	}

	/**
	 * @return the communicationModuleProfileDAO
	 */
	public CommunicationModuleProfileDAO getCommunicationModuleProfileDAO() {
		return communicationModuleProfileDAO;
	}

	/**
	 * @param communicationModuleProfileDAO the communicationModuleProfileDAO to set
	 */
	public void setCommunicationModuleProfileDAO(
			CommunicationModuleProfileDAO communicationModuleProfileDAO) {
		this.communicationModuleProfileDAO = communicationModuleProfileDAO;
	}

	/**
	 * @return the notificationModulesPath
	 */
	public String getNotificationModulesPath() {
		return notificationModulesPath;
	}

	/**
	 * @param notificationModulesPath the notificationModulesPath to set
	 */
	public void setNotificationModulesPath(String notificationModulesPath) {
		this.notificationModulesPath = notificationModulesPath;
	}

	/* (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
		throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * @return the encryptionKey
	 */
	public String getEncryptionKey() {
		return encryptionKey;
	}

	/**
	 * @param encryptionKey the encryptionKey to set
	 */
	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	/**
	 * @return the urlHandelrMapping
	 */
	public SimpleUrlHandlerMapping getUrlHandelrMapping() {
		return urlHandelrMapping;
	}

	/**
	 * @param urlHandelrMapping the urlHandelrMapping to set
	 */
	public void setUrlHandelrMapping(SimpleUrlHandlerMapping urlHandelrMapping) {
		this.urlHandelrMapping = urlHandelrMapping;
	}
	/**
	 * @return the acSettingsDao
	 */
	public AcSettingsDAO getAcSettingsDao() {
		return acSettingsDao;
	}

	/**
	 * @param acSettingsDao the acSettingsDao to set
	 */
	public void setAcSettingsDao(AcSettingsDAO acSettingsDao) {
		this.acSettingsDao = acSettingsDao;
	}
	
	/**
	 * Reads the default profile for the given module key from the database and maps it to a DTO,
	 * without checking the loaded provider registry.
	 */
	public CommunicationModuleProfileDTO getDefaultProfile(String communicationModuleKey) {
		try {
			return (CommunicationModuleProfileDTO)getMapperIF().map(communicationModuleProfileDAO.getDefaultByModuleKey(communicationModuleKey), CommunicationModuleProfileDTO.class);
		} catch (Throwable t) {
			logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
	
	/**
	 * Unlike sendMessage, the caller chooses the profile. The checks run in order: message,
	 * profile, module, key, active flag, provider presence, then provider type. Each failed check
	 * only logs and returns.
	 */
	public void send(Message message,
	    CommunicationModuleProfileDTO profile)
	    throws CommunicationServiceException {
		try {
			if (message != null) {
				if (profile == null) {
					logger.warn("Profile is null.");
				} else if (profile.getCommunicationModule() == null) {
					logger.warn("Profile communication module is null.");
				} else if (profile.getCommunicationModule().getKey() == null) {
					logger.warn("Key of communication module is null.");
				} else if (!profile.isActive()) {
					logger.info("Profile is not active.");
				} else {
					String key = profile.getCommunicationModule().getKey();
					CommunicationProvider<?> provider = communicationProvidersMap.get(key);
					
					if (provider == null) {
						logger.warn(String.format("Communication provider for module key '%s' not found.", key));
					} else if (!(provider instanceof OldCommunicatinoProvider)) {
						logger.warn(String.format("Communication provider for module key '%s' is not backward compatible.", key));
					} else {
						// notification can be send
						logger.info(String.format("Sending message using communication module with key '%s'.", key));
						
						((OldCommunicatinoProvider)provider).send(message, profile);
					}
				}
			} else {
				logger.warn("Message is null.");
			}
		} catch (CommunicationServiceException e) {
			// A CommunicationServiceException from the provider is rethrown unchanged so callers
			// can react to it. Any other Throwable is wrapped in RuntimeException.
			logger.warn(e);
			throw e;
		} catch (Throwable t) {
			logger.error(t);
			throw new RuntimeException(t);
		}
	}
	
	public CommunicationModuleProfileDTO getProfileById(Long id) {
		try {
			CommunicationModuleProfileDTO result = null;
			
			// A null id or a missing row gives null. The entity is mapped to a DTO only when
			// found.
			if (id != null) {
				CommunicationModuleProfile commProfile = (CommunicationModuleProfile) communicationModuleProfileDAO.getById(id);
				
				if (commProfile != null) {
					result = (CommunicationModuleProfileDTO)getMapperIF().map(commProfile, CommunicationModuleProfileDTO.class);
				}
			}
			
			return result;
		} catch (Throwable t) {
			logger.error(t, t);
			throw new RuntimeException(t);
		}
	}
}
