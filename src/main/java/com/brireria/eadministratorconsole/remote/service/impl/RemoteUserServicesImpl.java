/*
 * Serves remote user operations: login with lockout tracking and security logging, logout logging,
 * saving users along with their group membership, password reminders by mail, and setup of a
 * remote SSO client. A login runs through authenticateUserWithIP. It tries the active LDAP servers
 * first, then, for SSO logins, an account lookup by login, then a local password check. A
 * successful LDAP bind goes through createUserByEntry and the Apply*Mapping methods, which copy
 * directory attributes, roles and group membership into the local user record. The SSO fields come
 * from setters or from setAcSettingsServices, and afterPropertiesSet or the first SSO login builds
 * ssoService from them.
 */
package com.brireria.eadministratorconsole.remote.service.impl;

import com.novell.ldap.LDAPEntry;
import com.brireria.common.dto.SimpleUserDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.AuthenticationServersDAO;
import com.brireria.eadministratorconsole.core.dao.ProfileDAO;
import com.brireria.eadministratorconsole.core.dao.RibbonDAO;
import com.brireria.eadministratorconsole.core.dao.RightDAO;
import com.brireria.eadministratorconsole.core.dao.RoleDAO;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.core.dao.UserGroupDAO;
import com.brireria.eadministratorconsole.core.dto.AcSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogApplicationDTO;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.eadministratorconsole.core.enums.UserStatuses;
import com.brireria.eadministratorconsole.core.notifications.Message;
import com.brireria.eadministratorconsole.core.notifications.RemoteNotificationService;
import com.brireria.eadministratorconsole.core.producer.impl.GroupRefreshProducer;
import com.brireria.eadministratorconsole.core.producer.impl.UserRefreshProducer;
import com.brireria.eadministratorconsole.core.service.AcSettingsServices;
import com.brireria.eadministratorconsole.core.service.SecurityLogServices;
import com.brireria.eadministratorconsole.core.service.UserGroupServiceNoTx;
import com.brireria.eadministratorconsole.model.AuthenticationServers;
import com.brireria.eadministratorconsole.model.Profile;
import com.brireria.eadministratorconsole.model.Ribbon;
import com.brireria.eadministratorconsole.model.Role;
import com.brireria.eadministratorconsole.model.RoleMapping;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.eadministratorconsole.model.UserGroupMapping;
import com.brireria.eadministratorconsole.model.UserMapping;
import com.brireria.eadministratorconsole.remote.service.RemoteUserServices;
import com.brireria.eadministratorconsole.remote.utils.AuthenticationContext;
import com.brireria.eadministratorconsole.remote.utils.HessianContext;
import com.brireria.sso.Constants;
import com.brireria.sso.dto.SsoClient;
import com.brireria.sso.dto.SsoToken;
import com.brireria.sso.dto.UserContext;
import com.brireria.sso.service.SsoService;
import com.brireria.usercontrol.service.impl.RemoteUserServicesProxyImpl;

import flex.messaging.FlexContext;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.remoting.caucho.HessianProxyFactoryBean;

/**
 * Spring calls afterPropertiesSet only after every property setter, including
 * setAcSettingsServices, has run, so the SSO fields read there are already filled.
 */
public class RemoteUserServicesImpl extends RemoteBaseServices implements RemoteUserServices, InitializingBean {

	/**
	 * DAOs containing DAO objects for commonly used entity classes
	 */
	private RemoteNotificationService notificationService;
	private UserDAO userDao;
	private UserGroupDAO userGroupDao;
	private RibbonDAO ribbonDAO;
	private AuthenticationServersDAO authServerDAO;
	private ProfileDAO profileDAO;
	private RoleDAO roleDAO;
	private RightDAO rightDAO;
	private SecurityLogServices securityService;
	private UserRefreshProducer userRefreshProducer;
	private GroupRefreshProducer groupRefreshProducer;
	/**
	 * Stays null until configureSsoService succeeds, and retrieveSsoUserContext rebuilds it if it
	 * is still null.
	 */
	private SsoService ssoService;
	
	// SSO properties 
	private String ssoServerAddress = null; 
	private String ssoClientId = null;
	/**
	 * Becomes false only when the ssoEnabled setting holds exactly "0".
	 */
	private boolean ssoEnabled = true;
	
	// RSA key parts used for password encryption
	private String publicModulus;
	/**
	 * decryptPassword needs both the private exponent and publicModulus, while rsaEncrypt needs
	 * only the modulus, so both must be injected before any non-SSO login.
	 */
	private String privateExponent;
	
	/**
	 *  Services 
	 */
	private AcSettingsServices acSettingsServices;

	/**
	 * Security log severity levels
	 */
	public static final int EMERGENCY = 0;
	/**
	 * Of these levels, this class itself writes only INFORMATIONAL (login success, logout) and
	 * WARNING (login failure).
	 */
	public static final int ALERT = 1;
	public static final int CRITICAL = 2;
	public static final int ERROR = 3;
	public static final int WARNING = 4;
	public static final int NOTICE = 5;
	public static final int INFORMATIONAL = 6;
	public static final int DEBUG = 7;
	
	/**
	 * Constants for forgotten password message:
	 */
	public static final String SUBJECT = "Password reminder";
	/**
	 * The three %s slots take first name, last name and the generated password, in that order, in
	 * remindUserPassword.
	 */
	public static final String BODY = "Dear %s %s. As requested, your current password has been changed automatically." +
	" You have a new password: %s." +
	" For your security, we recommend you now change your password immediately after you login to the " +
	"Administrator Console.";
	
	/**
	 * Exception for forgotten password
	 */
	public static final String PASSWORD_REMINDER_EXCEPTION =

	"ERROR_PASSWORD_REMINDER";
	
	/**
	 *  SSO Settings keys
	 */
	public static final String SSO_SETTINGS = "ssoSettings";
	
	/**
	 * Used only by saveUserWithImage, which saves through this service instead of the DAOs.
	 */
	@Autowired
	private UserGroupServiceNoTx noTxService;
	
	/**
	 * A login value that starts with this text, while SSO is enabled, is treated as a token
	 * carrier rather than a user name.
	 */
	public static String SSO_TOKEN_LOGIN_SPECIFIER = "sso_token";
		
	public RibbonDAO getRibbonDAO() {
	    return ribbonDAO;
	}

	public void setRibbonDAO(RibbonDAO ribbonDAO) {
	    this.ribbonDAO = ribbonDAO;
	}

	public Collection<UserDTO> getAllUsers() {

		// Maps every stored user to a DTO, with no filtering.
		return convertCollection(userDao.getAll(), UserDTO.class);

	}
	
	public Collection<UserDTO> getAllUsersLight(){
		
		Collection<UserDTO> ret = null; 
		// Yields null rather than an empty collection when the DAO returns nothing.
		Collection lightUsers  = userDao.getAllUsersLight();
		if ((lightUsers != null) && (!lightUsers.isEmpty())){
			ret = convertCollection(lightUsers, UserDTO.class);
		}

		return ret;
	}
	
	public Collection<UserDTO> getUsersInGroup(long id) {
		
		try{
			// An unknown id returns null, and any other failure is logged and rethrown wrapped in
			// a RuntimeException.
			UserGroup group = (UserGroup) userGroupDao.getById(id);
			if (group == null){
				return null;
			}
			else{
				return convertCollection(group.getUsers(), UserDTO.class);
			}
		}catch(Throwable th){
			logger.error(th, th);
			throw new RuntimeException(th);
		}		
	}
	
	public UserGroupDTO getUserGroupById(long id){
		try{
			UserGroup group = (UserGroup) userGroupDao.getById(id);
			UserGroupDTO retUserGroupDTO = null;
			
			if (group != null){
				// The mapper is called only for an existing group, so a missing id returns null.
				retUserGroupDTO = (UserGroupDTO) getMapperIF().map(group, UserGroupDTO.class);
			}
			
			return retUserGroupDTO;
		}catch(Throwable th){
			logger.error(th, th);
			throw new RuntimeException(th);
		}
	}

	public UserDAO getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDAO userDao) {
		this.userDao = userDao;
	}
	
	public UserGroupDAO getUserGroupDao() {
		return userGroupDao;
	}

	public void setUserGroupDao(UserGroupDAO userGroupDao) {
		this.userGroupDao = userGroupDao;
	}

	public AuthenticationServersDAO getAuthServerDAO() {
		return authServerDAO;
	}

	public void setAuthServerDAO(AuthenticationServersDAO authServerDAO) {
		this.authServerDAO = authServerDAO;
	}

	public ProfileDAO getProfileDAO() {
		return profileDAO;
	}

	public void setProfileDAO(ProfileDAO profileDAO) {
		this.profileDAO = profileDAO;
	}

	public RoleDAO getRoleDAO() {
		return roleDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public RightDAO getRightDAO() {
		return rightDAO;
	}

	public void setRightDAO(RightDAO rightDAO) {
		this.rightDAO = rightDAO;
	}

	public UserRefreshProducer getUserRefreshProducer() {
		return userRefreshProducer;
	}

	public void setUserRefreshProducer(UserRefreshProducer userRefreshProducer) {
		this.userRefreshProducer = userRefreshProducer;
	}

	public GroupRefreshProducer getGroupRefreshProducer() {
		return groupRefreshProducer;
	}

	public void setGroupRefreshProducer(GroupRefreshProducer groupRefreshProducer) {
		this.groupRefreshProducer = groupRefreshProducer;
	}
	
	/** Authenticates user by login and password */
	public UserDTO authenticateUser(String login, String password) {	
		// The address comes from the current AMF or Hessian request and may be null outside such a
		// request.
		return authenticateUserWithIP(login, password, getRemoteClientAddress());
	}

	/** Authenticates user by login and password and takes IP address as a parameter*/
	public UserDTO authenticateUserWithIP(String login, String password, String IP){

		// Returns the mapped user on success and null on any failure, including exceptions, which
		// are logged and swallowed by the outer catch.
		logger.debug("RUSI: authenticateUser " + login);
		
		/** check if this is SSO attempt - indicated by the leading sso_token prefix in place of login */
		boolean isSsoLogin = false;
		
		try{
			// The assignment stores the whole && result, so isSsoLogin is true only with the
			// prefix and SSO enabled. For example, "sso_token=AB12" with ssoEnabled false takes
			// the decrypt branch instead.
			if (isSsoLogin = login.startsWith(SSO_TOKEN_LOGIN_SPECIFIER) && ssoEnabled){			
				// On failure this throws, and the outer catch returns null without writing a
				// security log entry.
				UserContext userCtx = retrieveSsoUserContext(login);
				login = extractLoginFromSsoUserContext(userCtx);
				password = extractPasswordFromSsoUserContext(userCtx);
			}else{
				/**
			     * trying -- decrypt password 
			     */
				password = decryptPassword(password);
			}

			List<User> userList = new ArrayList<User>();
			Ribbon ribbon = new Ribbon();
			// Prefilled here so the success and failure branches only add the date, description
			// and severity.
			SecurityLogDTO sl = new SecurityLogDTO();
			String type = "System";
			sl.setUser(login);
			sl.setType(type);
			sl.setIp(IP);
			EventLogApplicationDTO app = new EventLogApplicationDTO();
			app.setName(type);
			sl.setApplication(app);
			User resultUser = null;
			
			/**  try LDAP for authentication first */	
			try{
				// An LDAP error is logged but not rethrown, so the SSO and local database checks
				// still run.
				resultUser = authenticateUserByLDAP(login, password);
			}catch(Throwable th){
				logger.error("authenticateUserByLDAP failed due to unexpected error"+th.getMessage(), th); 
			}
		
			if (resultUser != null){
				userList.add(resultUser);	
			}
			
			/** if authentication is done using SSO we just check if there is an account with given login */
			if ((userList.size() == 0) && isSsoLogin) {		
				List<User> ssoAuthResult = userDao.getByLogin(login);
				if (ssoAuthResult != null){
					userList.addAll(ssoAuthResult);
				}
			}
			
			// loginUser runs only when LDAP and the SSO lookup found nobody, and it replaces the
			// list.
			if (userList.size() == 0){
				/** otherwise, try internal DB */
				userList = userDao.loginUser(login, password);
			}
			
			//Set ribbon to user
			if(userList.size()>0)
			{
				    if(userList.get(0).getRibbon()!=null){
					  // The ribbon is reloaded by its id, and the loaded entity replaces the
					  // reference held by the user.
					  ribbon = (Ribbon) ribbonDAO.getById(userList.get(0).getRibbon().getRibbon_id());
					  userList.get(0).setRibbon(ribbon);	    
				    }
				
					User user = userList.get(0);
					// Only a user with a nonzero id gets its login stamps saved and a success log
					// entry; the DTO is still returned when the id is 0.
					if(!(user.getUser_id()==0)){

						user.setLogin_succesfull(new Date());
						user.setLogin_successful_ip(IP);
						
						//check if user account is expired
						if(user.getUser_accExpiration()!=null)
					 	{
							// An expiration date equal to or earlier than now disables the
							// account, yet the user is still returned with that status in the DTO.
							if(!new Date().before(user.getUser_accExpiration()))
							{
								user.setUser_status(UserStatuses.DISABLED);
								user.setUser_accExp(true);
							}
					 	}
						//check if the user is blocked
						if(user.getUser_status()==UserStatuses.BLOCKED)
						{
							// A blocked user is unblocked only when the last failed login is more
							// than 30 whole minutes old. For example, a failure at 10:00 and a
							// login at 10:31 gives 31, so the counters reset and the status
							// becomes ENABLED.
							if(dateTimeDifference(new Date(), user.getLogin_failed())>30)
							{
								user.setFirst_failed_loginTime(null);
								user.setFailed_logins_count(0);
								user.setUser_status(UserStatuses.ENABLED);
							}
						}
					 	
						userDao.save(user);
						
						//update SecurityLog
						sl.setDate(new Date());
						sl.setDesc("Login successful");
						sl.setSeverity(INFORMATIONAL);
						sl.setUser(login);
						securityService.addSecurityLog(sl);
					}
					UserDTO retUser = (UserDTO) getMapperIF().map(user, UserDTO.class);
					if (isSsoLogin){ 
						// SSO callers get the stored password back, encrypted with the public
						// modulus, in previousPassword.
						retUser.setPreviousPassword(rsaEncrypt(user.realPassword()));
					}
					
					return retUser;
			}
			else{
				//update SecurityLog
				List<User> userList2=userDao.getByLogin(login);
				if(userList2.size()>0)
				{
					User userf = userList2.get(0);
					if(!(userf.getUser_id()==0)){
						userf.setLogin_failed(new Date());
						userf.setLogin_failed_ip(IP);
						// A null counter is treated as 0, and a counter of 0 marks this failure as
						// the start of a new window.
						if(userf.getFailed_logins_count()==null)
						userf.setFailed_logins_count(0);
						if(userf.getFailed_logins_count()==0)//first failed login
						 userf.setFirst_failed_loginTime(new Date());
						// A failure counts only within 15 minutes of the window start, otherwise
						// the counter drops to 0. Trace: 10:00 makes count 1, 10:10 makes 2, and
						// 10:20 differs by 20, so the count becomes 0 and the next failure starts
						// a new window.
						if(dateTimeDifference(new Date(), userf.getFirst_failed_loginTime())<15)
						{
							userf.setFailed_logins_count(userf.getFailed_logins_count()+1);
						}else userf.setFailed_logins_count(0);
						
						// Blocks once the count exceeds the profile's pass_disable. With
						// pass_disable 3, the fourth failure inside one window blocks. The login
						// "admin", in any letter case, is never blocked.
						if((userf.getFailed_logins_count()>userf.getProfile().getPass_disable())&&
								(!userf.getUser_login().equalsIgnoreCase("admin")))
						 {
							userf.setUser_status(UserStatuses.BLOCKED);
						 }
						
						 userDao.save(userf);
						 
				        sl.setUser(login);
				      	sl.setDate(new Date());
						sl.setDesc("Login failed");
						sl.setSeverity(WARNING);
						securityService.addSecurityLog(sl);
					}
					
					}
					}
		
		}catch(Throwable th)
		{
			logger.error(th, th);
		}
		
		// Reached on every failure path, including handled exceptions.
		return null;
	}

	private long dateTimeDifference(Date date1, Date date2){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		long startTime = cal.getTimeInMillis();
		cal = Calendar.getInstance();
		cal.setTime(date2);
		long endTime = cal.getTimeInMillis();
		// Gives date1 minus date2 in whole minutes, truncated toward zero. For example, 10:31:59
		// minus 10:00:00 is 31. Both dates must be non-null because Calendar.setTime reads its
		// argument.
		long minutes = (startTime - endTime)/(60*1000);

		return minutes;
	}
	
	public String getServerParamValue(String paramList, String paramName) {
	
		// Returned as-is when no entry matches.
		String paramVal = "";
	
		String[] params = paramList.split(";");
		
		for(int i=0; i< params.length; i++) {
			// Matching on "name=" keeps a name such as "port" from matching "portal=...". With
			// "host=x;port=389" and "port" the result is "389", and the first match wins.
			if(params[i].startsWith(paramName + "=")) {
				paramVal = params[i].substring(paramName.length()+1);
				break;
			}
		}
		return paramVal;
	}
	
	// filter by user param 
	public FilterSettingsDTO getUserFilter(String param,  Serializable value){

		// A single condition on the given field, with operator code 4 and the given value, wrapped
		// in a one-element set.
		BaseFilterConditionDTO conditionByStatus = new BaseFilterConditionDTO();
		conditionByStatus.setDataField(param);
		conditionByStatus.setOperator(4);
		conditionByStatus.setValue(value);
		
		Collection<BaseFilterConditionDTO> filterConditions = new HashSet<BaseFilterConditionDTO>();
		filterConditions.add(conditionByStatus);
		FilterSettingsDTO filtering = new FilterSettingsDTO();
		filtering.setFilterConditions(filterConditions);
		
		return filtering;
	}

	// filter by user param and order by param
	public FilterSettingsDTO getUserFilter(String filterField,  Serializable filterValue, String orderField,  Boolean asce){
		

		// Builds on the single-condition filter and adds the sort field and direction.
		FilterSettingsDTO filtering = getUserFilter(filterField, filterValue );
		filtering.setSortBy(orderField);
		filtering.setSortAsc(asce);
		
		return filtering;
	}	
	
	public User authenticateUserByLDAP(String login, String password){
		User resultUser = null;

	    // Selects servers whose server_status is 1, sorted by their order field with sortAsc
	    // false.
	    FilterSettingsDTO filtering = getUserFilter("server_status", 1, "order", false);
		Collection<AuthenticationServers> servers = (Collection<AuthenticationServers>)authServerDAO.getFiltered(filtering);

		for (AuthenticationServers authServer : servers){	
		    
			// An exception thrown here is not caught in this method and reaches
			// authenticateUserWithIP, which logs it and moves on.
			LDAPEntry entry = LDAPAuthenticationSupport.authenticateUserByLDAP(login, password, authServer);
				
			try{
				if(entry != null){
					resultUser = createUserByEntry(entry, login, password, authServer);
				}
			}
			catch(Exception ex)
			{
				logger.error("unable to create User object based upon LDAP entry from server "+ authServer.getServer_address());
				logger.error(ex, ex);
			}
			// The first server that yields a user ends the search. A null entry or a failed
			// conversion moves on to the next server, and null is returned when none succeeds.
			if (resultUser != null)
				break;
		}
		
		return resultUser;
	}
	
	public User createUserByEntry(LDAPEntry entry, String user, String password, AuthenticationServers authServerSetting) throws Exception{

		// The flag is visible to code run during this call and is cleared in the finally block
		// even when mapping or saving throws.
		AuthenticationContext.setProperty("ldap.authentication", true);
		try{
			User ldapUser = null;
			
			// first check if user in local DB 
			List<User> resultList = (List<User>)userDao.getByLogin(user);
			// An existing local account with the same login is reused, so LDAP users keep their
			// local id across logins.
			if(!resultList.isEmpty()){
				ldapUser = (User)resultList.get(0);
				ldapUser.setModification_date(new Date());
			}
			else{
				ldapUser = new User();
				ldapUser.setUser_id(0);
				ldapUser.setUser_login(user);
				ldapUser.setCreation_date(new Date());
			}
			
			// Every LDAP login blanks the local password, sets status 0 and marks the user
			// external before the mappings run.
			ldapUser.setUser_pass("");
			ldapUser.setUser_status(0);
			ldapUser.setIs_external(true); /** all LDAP users are marked as external */
	
			ApplyUserMapping(ldapUser, authServerSetting.getUserMapping(), entry);
			ApplyRoleMapping(ldapUser, authServerSetting.getRoleMapping(), entry);
	
			// Id 0 marks an account created above, which is saved, while an existing one is merged
			// and the returned instance is kept.
			if(ldapUser.getUser_id() == 0){
				userDao.save(ldapUser);
			}
			else{
				ldapUser = (User)userDao.merge(ldapUser);
			}
				
			// Runs after the save or merge so groups receive the instance returned by the DAO.
			ApplyGroupMapping(ldapUser, authServerSetting.getGroupMapping(), entry);
			return (User)ldapUser;
		}
		finally{
			AuthenticationContext.clear();
		}

	}
	
	private void ApplyGroupMapping( User ldapUser, Set<UserGroupMapping> groupMapping, LDAPEntry entry){	
	
		try{
			// The loops run over array copies, so removing the user from group.getUsers() does not
			// disturb the iteration.
			Object[] groupList = userGroupDao.getAll().toArray();
			
			for(int i=0; i<groupList.length; i++){
				UserGroup group = (UserGroup)groupList[i];
				Object[] userList = group.getUsers().toArray();
				for(int j=0; j<userList.length; j++){
					User tmpUser = (User)userList[j];
					// Membership is matched by login, and each group holding the user is saved and
					// announced, so membership is rebuilt from the directory on every login.
					if(tmpUser.getUser_login().compareTo(ldapUser.getUser_login())== 0){
						group.getUsers().remove(tmpUser);
						userGroupDao.save(group);
						//to notify all active clients
						groupRefreshProducer.update(group);
					}
				}
			}
			
			if (groupMapping != null && !groupMapping.isEmpty()) {
				// A missing memberOf attribute makes this call fail, and the outer catch logs it,
				// leaving the user out of all groups after the removal above.
				String[] userGroup = entry.getAttribute("memberOf").getStringValueArray();

				for (int i = 0; i < userGroup.length; i++) {
					for (Iterator<UserGroupMapping> iter = groupMapping.iterator(); iter
							.hasNext();) {
						UserGroupMapping currentMap = (UserGroupMapping) iter
								.next();

						// External names must match exactly, case included, and only the first
						// local group with the mapped name is used.
						if (userGroup[i].compareTo(currentMap
								.getExternalGroupName()) == 0) {
							FilterSettingsDTO filtering = getUserFilter(
									"group_name", currentMap.getGroupName());
							Collection<UserGroup> groups = (Collection<UserGroup>) userGroupDao
									.getFiltered(filtering);
							if (!groups.isEmpty()) {
								UserGroup group = groups.iterator().next();

								// The login check prevents adding a user twice to a group and
								// avoids needless saves and notifications.
								boolean alreadyIn = false;
								for (Iterator<User> usersIt = group.getUsers()
										.iterator(); usersIt.hasNext();) {
									User curUser = usersIt.next();
									if (curUser.getUser_login().compareTo(
											ldapUser.getUser_login()) == 0) {
										alreadyIn = true;
										break;
									}
								}
								if (!alreadyIn) {
									group.getUsers().add(ldapUser);
									userGroupDao.save(group);
									// to notify clients
									groupRefreshProducer.update(group);
								}
							}
						}
					}
				}
			}
			else{
				// if there is no group mapping, then get native BS groups.
				if(entry.getAttribute("bssGroupName")!=null){
					// Without a mapping, each bssGroupName value is taken directly as a local
					// group name.
					String[] userGroup = entry.getAttribute("bssGroupName").getStringValueArray();
					
					for(int i=0; i<userGroup.length; i++){
						FilterSettingsDTO filtering = getUserFilter("group_name", userGroup[i]);	
						Collection<UserGroup> groups = (Collection<UserGroup>)userGroupDao.getFiltered(filtering);
						if(!groups.isEmpty()){
							UserGroup group = groups.iterator().next();

							boolean alreadyIn = false;
							for(Iterator<User> usersIt = group.getUsers().iterator(); usersIt.hasNext();){
								User curUser = (User)usersIt.next();
								if(curUser.getUser_login().compareTo(ldapUser.getUser_login()) == 0){
									alreadyIn = true;
									break;
								}
							}
							if(!alreadyIn){
								group.getUsers().add(ldapUser);
								userGroupDao.save(group);
								//to notify clients
								groupRefreshProducer.update(group);
							}
						}
					}
				}
			}
		}
		catch (Throwable th) {
			logger.error("Could not apply any group to the LDAP user " + ldapUser.getUser_login(), th);
		}
	}

	private void ApplyRoleMapping(User user, Set<RoleMapping> roleMapping, LDAPEntry entry){
		
		try{
			// The collected set replaces the user's roles entirely, so roles not derived from this
			// entry are dropped.
			Set<Role> userRoles = new HashSet<Role>();
			
			// first try to use regular role mapping 
			if(roleMapping!=null && !roleMapping.isEmpty()){	
	
				String[] userGroup = entry.getAttribute("memberOf").getStringValueArray();
				
				for(int i=0; i<userGroup.length; i++){
					for(Iterator<RoleMapping> iter=roleMapping.iterator(); iter.hasNext();){
						RoleMapping currentMap = (RoleMapping)iter.next();
						
						// Each memberOf value is compared exactly against every mapping's external
						// role name, and a mapping whose local role is missing is skipped.
						if(userGroup[i].compareTo(currentMap.getExternalRoleName()) == 0){
							FilterSettingsDTO filtering = getUserFilter("role_name", currentMap.getRoleName());	
							Collection<Role> mappedRoles = roleDAO.getFiltered(filtering);
							if(mappedRoles.isEmpty()){
								continue;
							}
							Role userRole = (Role)mappedRoles.iterator().next();
							boolean roleFound = false;
							// skip roles that were already collected
							for(Iterator<Role> iterUR=userRoles.iterator(); iterUR.hasNext();){
								if(userRole.getRole_id() == ((Role)iterUR.next()).getRole_id()){
									roleFound = true;
									break;	
								}
							}
							if(!roleFound){
								userRoles.add(userRole);
							}
						}
					}
				}
			 
			}else{
				// if there is no role mapping, then get native BS roles 
				if(entry.getAttribute("bssRoleName") != null){
					
					// Without a mapping, each bssRoleName value is looked up directly as a local
					// role name.
					String[] userGroup = entry.getAttribute("bssRoleName").getStringValueArray();
					
					for(int i=0; i<userGroup.length; i++){
						FilterSettingsDTO filtering = getUserFilter("role_name", userGroup[i]);	

						Collection<Role> foundRoles = roleDAO.getFiltered(filtering);
						if(foundRoles.isEmpty()){
							continue;
						}
						Role userRole = foundRoles.iterator().next();
						
						boolean roleFound = false;
						// skip roles that were already collected
						for(Iterator<Role> iterUR=userRoles.iterator(); iterUR.hasNext();){
							if(userRole.getRole_id() == ((Role)iterUR.next()).getRole_id()){
								roleFound = true;
								break;	
							}
						}
						if(!roleFound){
							userRoles.add(foundRoles.iterator().next());
						}
					}
				}
			}
			
			// An empty result clears the roles to null rather than an empty set.
			if(!userRoles.isEmpty()){
				user.setRoles(userRoles);
			}else{
				user.setRoles(null);
			}
				
		}
		catch (Throwable th) {
			// Any failure, such as a missing memberOf attribute, also leaves the user with no
			// roles.
			user.setRoles(null);
			logger.error("Could not apply any role to the LDAP user " + user.getUser_login(), th);
		}
	}
	
	private void ApplyUserMapping( User user, UserMapping userSettings, LDAPEntry entry){
		
		try{
			if(userSettings != null){
	
				// Each field is reset to "" first, so an attribute absent from the entry clears
				// the stored value instead of keeping the old one.
				user.setFirst_name("");
				if(userSettings.getFirstNameAttribute() != null && entry.getAttribute(userSettings.getFirstNameAttribute()) != null){
					user.setFirst_name(entry.getAttribute(userSettings.getFirstNameAttribute()).getStringValue());
				}
	
				user.setLast_name("");
				if(userSettings.getLastNameAttribute() != null && entry.getAttribute(userSettings.getLastNameAttribute()) != null){
					user.setLast_name(entry.getAttribute(userSettings.getLastNameAttribute()).getStringValue());
				}
	
				user.setUser_email("");
				if(userSettings.getMail() != null && entry.getAttribute(userSettings.getMail()) != null ){
					user.setUser_email(entry.getAttribute(userSettings.getMail()).getStringValue());
				}
	
				Collection<Profile> profile = null;
				//user profile
				FilterSettingsDTO profileFilter = getUserFilter("profile_name", userSettings.getProfile());
				// Uses the profile named in the mapping, else the one named "Default". If neither
				// exists, the profile already on the user is kept.
				profile = profileDAO.getFiltered(profileFilter);
				
				if(!profile.isEmpty()){
					user.setProfile(profile.iterator().next());
				}
				else{
					profileFilter = getUserFilter("profile_name", "Default");
					profile = profileDAO.getFiltered(profileFilter);
					if(!profile.isEmpty()){
						user.setProfile(profile.iterator().next());
					}
				}
				
				Collection<Ribbon> ribbon = null;
				//user ribbon
				FilterSettingsDTO ribbonFilter = getUserFilter("ribbon_name", userSettings.getRibbon());
				// Ribbon selection follows the same configured-name, then "Default", rule as the
				// profile.
				ribbon = ribbonDAO.getFiltered(ribbonFilter);
				if(!ribbon.isEmpty()){
					user.setRibbon(ribbon.iterator().next());
				}
				else{
					ribbonFilter = getUserFilter("ribbon_name", "Default");
					ribbon = ribbonDAO.getFiltered(ribbonFilter);
					if(!ribbon.isEmpty()){
						user.setRibbon(ribbon.iterator().next());
					}
				}
			}
			else{
				user.setFirst_name("");
				// Without a mapping, givenName is preferred and cn is the fallback.
				if(entry.getAttribute("givenName") != null){
					user.setFirst_name(entry.getAttribute("givenName").getStringValue());
				}else if(entry.getAttribute("cn") != null){
					user.setFirst_name(entry.getAttribute("cn").getStringValue());
				}
	
				user.setLast_name("");
				if(entry.getAttribute("sn") != null){
					user.setLast_name(entry.getAttribute("sn").getStringValue());
				}
	
				user.setUser_email("");
				if(entry.getAttribute("mail") != null ){
					user.setUser_email(entry.getAttribute("mail").getStringValue());
				}
	
				Collection<Profile> profile = null;
				//user profile
				if(entry.getAttribute("bssProfileName") != null){
					
					// A bssProfileName that matches no local profile falls back to "Default", as
					// does a missing attribute.
					FilterSettingsDTO profileFilter = getUserFilter("profile_name", entry.getAttribute("bssProfileName").getStringValue());
					profile = profileDAO.getFiltered(profileFilter);
					
					// fall back to the default profile
					if(profile.isEmpty()){
						profileFilter = getUserFilter("profile_name", "Default");
						profile = profileDAO.getFiltered(profileFilter);
					}
				}
				else {
					// there is no entry field for profile, use default
					FilterSettingsDTO profileFilter = getUserFilter("profile_name", "Default");
					profile = profileDAO.getFiltered(profileFilter);
				}
				if(!profile.isEmpty()){
					user.setProfile(profile.iterator().next());
				}
				
				Collection<Ribbon> ribbon = null;
				//user ribbon
				if(entry.getAttribute("bssRibbonName") != null){
					
					// bssRibbonName follows the same fallback to "Default".
					FilterSettingsDTO ribbonFilter = getUserFilter("ribbon_name", entry.getAttribute("bssRibbonName").getStringValue());
					ribbon = ribbonDAO.getFiltered(ribbonFilter);
					// fall back to the default ribbon
					if(ribbon.isEmpty()){
						ribbonFilter = getUserFilter("ribbon_name", "Default");
						ribbon = ribbonDAO.getFiltered(ribbonFilter);
					}
					
				}else{
					// there is no entry field for ribbon, use default
					FilterSettingsDTO ribbonFilter = getUserFilter("ribbon_name", "Default");
					ribbon = ribbonDAO.getFiltered(ribbonFilter);
				}
				
				if(!ribbon.isEmpty()){
					user.setRibbon(ribbon.iterator().next());
				}
			}
		}
		catch (Throwable th) {
			// Fields set before a failure stay on the user, and the login continues.
			logger.error("Could not set properties for LDAP user " + user.getUser_login(), th);
		}
	}
	
	/** decrypt password 
	 * 
	 */
	public String decryptPassword(String encryptedPass){
		
		// Uses the injected private exponent and public modulus.
		return RemoteUserServicesProxyImpl.decrypt(encryptedPass, getPrivateExponent(), getPublicModulus());
		
	}

	/** real password encryption using RSA
	 * 
	 */
	public String rsaEncrypt(String plainPass){		
		// Uses only the public modulus.
		return RemoteUserServicesProxyImpl.encrypt(plainPass, getPublicModulus());		
	}

	/** log out a user 
	 *
	 */
	public void logoutUserWithIP(SimpleUserDTO user, String IP){
		
		//update the security log
		SecurityLogDTO sl = new SecurityLogDTO();
		// Only records a security log entry and changes no stored user data.
		String type = "System";
		sl.setType(type);
		sl.setIp(IP);
		EventLogApplicationDTO app = new EventLogApplicationDTO();
		app.setName(type);
		sl.setApplication(app);
		sl.setDate(new Date());
		sl.setDesc("Logout");
		sl.setSeverity(INFORMATIONAL);
		sl.setUser(user.getUser_login());
		securityService.addSecurityLog(sl);
		

		
	}

	/** Log out user using the remote client's IP address */
	
	public void logoutUser(SimpleUserDTO user){
		// The IP may be null when the call comes from neither an AMF nor a Hessian request.
		logoutUserWithIP(user, getRemoteClientAddress());
	}
	
	public void saveUser(UserDTO user) {
		
		// A DTO flagged as a JMS remote update is saved without sending a user refresh at the end.
		Boolean notify = true; 
		if ((user != null) && (user.getJMS_remote_update()!= null) && user.getJMS_remote_update()){
			notify = false;
		}
		
		Collection<UserGroupDTO> groups = user.getGroups();
		Collection<UserGroupDTO> groupsToDelete = user.getGroupsToDelete();
		User newUser = null;
		// updateUser runs only for an existing id with a previousPassword. For example, id 5
		// without previousPassword still goes through saveObject.
		if((user.getUser_id() != 0)&&(user.getPreviousPassword()!=null)){
			//update
			newUser = userDao.updateUser((User) getMapperIF().map(user, User.class), user.getPreviousPassword());
		}else{
			//new user
			newUser = (User) userDao.saveObject((User) getMapperIF().map(user, User.class));
		}
		User map = (User) getMapperIF().map(user, User.class);
		
		// Each group here is saved and announced in the state the DTO carries.
		if(groupsToDelete!=null && groupsToDelete.size()!=0){
			Iterator<UserGroupDTO> g_it = groupsToDelete.iterator();
			while(g_it.hasNext()){
				UserGroup group = (UserGroup)getMapperIF().map(g_it.next(),UserGroup.class);
				userGroupDao.save(group);
				groupRefreshProducer.update(group);
			}
		}
		
		if(groups!=null && groups.size()!=0){
			Iterator<UserGroupDTO> it = groups.iterator();
			while(it.hasNext()){
				UserGroup group = (UserGroup)getMapperIF().map(it.next(),UserGroup.class); // save group
				// The user instance returned by the save is added to each listed group.
				group.getUsers().add(newUser);  // add user to group
				
				userGroupDao.save(group);
				groupRefreshProducer.update(group);
			}
		}

		// Pending changes are flushed before the user refresh is sent.
		userDao.sessionFlush();
		if(notify){
			userRefreshProducer.update(newUser);	
		}
		
		// Logs only for Hessian requests whose DTO lacks a last password change date.
		if ((user.getLastPasswordChange() == null) && (null != HessianContext.getRequest())) {
			logger.error("Empty LastPasswordChange value detected for user " + user.getUser_login() + " remote addr=" + HessianContext.getRequest().getRemoteAddr());
		}
	}
	
	
	
	/**
	 * Same flow as saveUser, but all user and group saves go through noTxService, and the saved
	 * user is returned as a DTO.
	 */
	public UserDTO saveUserWithImage(UserDTO user) {
		
		Boolean notify = true; 
		if ((user != null) && (user.getJMS_remote_update()!= null) && user.getJMS_remote_update()){
			notify = false;
		}
		
		Collection<UserGroupDTO> groups = user.getGroups();
		Collection<UserGroupDTO> groupsToDelete = user.getGroupsToDelete();

			// Unlike saveUser, there is no update or insert choice here; previousPassword is
			// passed on even when null.
			User newUser = noTxService.noTxSaveUser((User) getMapperIF().map(user, User.class),user.getPreviousPassword());

		
		User map = (User) getMapperIF().map(user, User.class);
		
		if(groupsToDelete!=null && groupsToDelete.size()!=0){
			Iterator<UserGroupDTO> g_it = groupsToDelete.iterator();
			while(g_it.hasNext()){
				UserGroup group = (UserGroup)getMapperIF().map(g_it.next(),UserGroup.class);
				noTxService.noTxSaveGroupModel(group);
				groupRefreshProducer.update(group);
			}
		}
		
		if(groups!=null && groups.size()!=0){
			Iterator<UserGroupDTO> it = groups.iterator();
			while(it.hasNext()){
				UserGroup group = (UserGroup)getMapperIF().map(it.next(),UserGroup.class); // save group
				group.getUsers().add(newUser);  // add user to group

					noTxService.noTxSaveGroupModel(group);

				groupRefreshProducer.update(group);
			}
		}
		
		UserDTO userDto = new UserDTO();


		userDao.sessionFlush();

			// The returned DTO reflects the instance produced by noTxSaveUser, not the incoming
			// DTO.
			UserDTO u_dto = (UserDTO)getMapperIF().map(newUser, UserDTO.class);
			if(notify){
				userRefreshProducer.update(newUser);	
			}
		return u_dto;
	}

	public SecurityLogServices getSecurityService() {
		return securityService;
	}

	public void setSecurityService(SecurityLogServices securityService) {
		this.securityService = securityService;
	}
	public UserDTO getById(long user_id){
		try{
			// Returns null for an unknown id and wraps any failure in a RuntimeException.
			User user = (User) userDao.getById(user_id);
			UserDTO retU = null;
			if (user!=null){
				retU = (UserDTO) getMapperIF().map(user, UserDTO.class);
			}
			return retU;
		}catch(Throwable th){
			logger.error(th,th);
			throw new RuntimeException(th);
		}

	}
	
	public void remindUserPassword(String login) {
		
		try {
			User user = null;
			UserDTO userDTO = null;
			
			List<User> res = (List<User>)userDao.getByLogin(login);
			
			// Only the first account with the login is used.
			if (!res.isEmpty()) {
				user = (User)res.get(0);
				userDTO = this.getById(user.getUser_id());
			}
			
			// A missing user or email raises an exception with PASSWORD_REMINDER_EXCEPTION as its
			// message, which the catch below wraps again.
			if ((userDTO == null) || (userDTO.getUser_email() == null)) {
				logger.warn("Don't exist user or doesn't have the specified email. " +
						"Message will not be sent.");
				throw new Exception(PASSWORD_REMINDER_EXCEPTION);
			}
			
			String pass = new String();
			
			Random r = new SecureRandom();
			
			int code = 0;
			
			// build a 6 character password from digits and ASCII letters
			while (pass.length() < 6) {
				// Draws values 0 to 126 and keeps only codes for 0-9, A-Z and a-z, so each of the
				// 62 characters is equally likely. For example, 65 adds 'A' and 33 is skipped.
				code = r.nextInt(127);

				if (
				((code >= 48) && (code <= 57)) ||
				((code >= 65) && (code <= 90)) ||
				((code >= 97) && (code <= 122))
				)
					pass = pass.concat(String.valueOf((char)code));
				
			}
			Message msg = new Message();
	
			msg.setMail(true);
			msg.setSubject(RemoteUserServicesImpl.SUBJECT);
			
			Message.Content cont = msg.new Content();
			cont.setPlainText(String.format(RemoteUserServicesImpl.BODY,
					userDTO.getFirst_name(), userDTO.getLast_name(), pass));
			
			msg.setContent(cont); 
	
			Message.Recipients rec = msg.new Recipients();
	
			rec.addRecipient(userDTO);
			
			msg.setRecipients(rec);
			// The message is validated before the password changes, so an invalid message leaves
			// the stored password untouched.
			if(!msg.isValid()) {
				logger.warn("Message with password reminder is invalid and will not be sent");
				throw new Exception(PASSWORD_REMINDER_EXCEPTION);
			}
			
			// The new password goes to updateUserForPasswordChange before sendMessage, so a
			// sending failure comes after that call.
			user.setUser_pass(pass);
			userDao.updateUserForPasswordChange(user);

			logger.debug("Sending an email with new password");
			
			notificationService.sendMessage(msg);
		}
		
		catch (Throwable th) {
			logger.error(th,th);
			throw new RuntimeException(th);
		}
				
		return;
	}
	
	public void setSsoServerAddress(String ssoServerAddress1){
		this.ssoServerAddress = ssoServerAddress1;
	}
	
	public String getSsoServerAddress(){
		return this.ssoServerAddress;
	}
		
	public void setSsoClientId( String ssoClientId1 ){
		this.ssoClientId = ssoClientId1;
	}

	public String getSsoClientId(){
		return this.ssoClientId;
	}

	/**
	 * this method is called after the spring beans initialization 
	 */
	public void afterPropertiesSet() throws Exception {
		logger.debug("afterPropertiesSet start");
		// The proxy is built only when both the client id and the server address are set.
		if(ssoClientId != null && ssoServerAddress != null){
			logger.debug("trying to initialize ssoService with ssoServerAddress=" + ssoServerAddress );
			try {
				configureSsoService();
			} catch (Throwable th) {				
				logger.error("Unable to initialize SsoService", th);
				// Leaves ssoService null and does not fail bean start-up, so the first SSO login
				// tries again.
				return;
			}
		}else{
			logger.warn("Cannot configure at this stage, ssoService, clientId=" + ssoClientId + " addr=" + ssoServerAddress);
		}
	}

	private void configureSsoService(){
		logger.info("configuring SsoService with cliId=" + ssoClientId + ", srvAdr=" +  ssoServerAddress);

		HessianProxyFactoryBean hessianProxyFactoryBean = new HessianProxyFactoryBean();   
		// The proxy targets the configured SSO server address, with overloaded methods enabled and
		// a read timeout of 10,000 milliseconds.
		hessianProxyFactoryBean.setServiceUrl(getSsoServerAddress());   
		hessianProxyFactoryBean.setServiceInterface(SsoService.class);   
		hessianProxyFactoryBean.setOverloadEnabled(true);
		hessianProxyFactoryBean.setReadTimeout(10000L);   
		// afterPropertiesSet must run before getObject, because it creates the proxy that
		// getObject returns.
		hessianProxyFactoryBean.afterPropertiesSet();   
		ssoService = (SsoService)hessianProxyFactoryBean.getObject();

		logger.info("configuring SsoService with cliId=" + ssoClientId + ", srvAdr=" +  ssoServerAddress + " done");
	}
	
	private UserContext retrieveSsoUserContext(String loginParam){
		UserContext userCtx = null;
		try{
			logger.debug("sso login param=" + loginParam);
			// Takes the text after the first "sso_token=" up to the first "#". For example,
			// "sso_token=AB12#x" gives "AB12".
			String ssoToken = loginParam.substring(loginParam.indexOf("sso_token=") + "sso_token=".length());

			if (ssoToken.contains("#")) {
				ssoToken = ssoToken.substring(0, ssoToken.indexOf("#"));
			}
			
			SsoClient ssoClient = new SsoClient(ssoClientId);
			SsoToken token = new SsoToken();
			token.sso_guid = ssoToken;
						
			if(ssoService == null){
				// let's try to configure this once again
				configureSsoService();
			}
			
			userCtx = ssoService.getUserContext(ssoClient, token);
			
			// Any response code other than Constants.SSO_RESPONSE_OK counts as a failed SSO login.
			if(userCtx.responseCode.intValue() != Constants.SSO_RESPONSE_OK){
				throw new RuntimeException("unexpected SSO Server responseCode=" + userCtx.responseCode);
			}
			return userCtx;
							
		}catch (Throwable th){
			logger.error(th, th);
			// Every failure is rethrown as a RuntimeException carrying only the original message.
			throw new RuntimeException("sso login failed due to " +th.getMessage());
		}		
	}
	
	private String extractPasswordFromSsoUserContext(UserContext userCtx){
		String pass = null;
		if(userCtx.contextData != null){
			// The context data's string form becomes the password, or null when there is none.
			pass = userCtx.contextData.toString();
		}
		return pass;
	}
	
	private String extractLoginFromSsoUserContext(UserContext userCtx){
		String loginDP = null;
		if(userCtx.userName!= null){
			// Returns null when the context carries no user name.
			loginDP = userCtx.userName;
		}
		return loginDP;
	}
	
	/** read remote client's IP address */
	private String getRemoteClientAddress(){
		// Checks the AMF request first, then the Hessian request, and returns null when neither is
		// present.
		String addr = null;
		if(FlexContext.getHttpRequest() != null){
			// AMF
			addr = FlexContext.getHttpRequest().getRemoteAddr();
		}else if(HessianContext.getRequest() != null){
			addr = HessianContext.getRequest().getRemoteAddr();
		}
		return addr;
	}
	
	/** reads the SSO settings when the settings service is injected */
	public void setAcSettingsServices(AcSettingsServices acSettingsService1){
		this.acSettingsServices = acSettingsService1;
		try{
			
			// Settings are read when this setter runs and overwrite the SSO fields. A null or
			// empty group leaves the current values.
			Collection<AcSettingsDTO> ssoSettings = acSettingsService1.getAcSettingsByGroup(SSO_SETTINGS);
			if (ssoSettings == null || ssoSettings.isEmpty()) {
				return;
			}

			String ssoEnabledStr = null;
			for(AcSettingsDTO settingsDTO : ssoSettings){
				if("ssoServerAddress".equals(settingsDTO.getParam_name())){
					this.ssoServerAddress = settingsDTO.getParam_value();
					continue;
				}
				if("ssoClientId".equals(settingsDTO.getParam_name())){
					this.ssoClientId = settingsDTO.getParam_value();
					continue;
				}
				if("ssoEnabled".equals(settingsDTO.getParam_name())){
					ssoEnabledStr = settingsDTO.getParam_value();
					continue;
				}												
			}
			if(ssoEnabledStr != null){
				// Only the exact value "0" disables SSO, and any other value enables it.
				this.ssoEnabled = !ssoEnabledStr.equals("0"); 
			}
		}catch(Throwable th){
			// Any error here is logged, and the SSO fields keep what was set before the failure.
			logger.error(th);
		}		
	}
	
	public AcSettingsServices getAcSettingsServices(){
		return acSettingsServices;
	}

	public Collection<UserDTO> getManagersInGroup(UserGroupDTO groupDTO) {
		
		try{
			Collection<UserDTO> userDTOs  = null;
			// Returns null when the DAO returns null, and wraps any failure in a RuntimeException.
			List<User> managers = (List<User>)userDao.getGroupManagers((UserGroup) getMapperIF().map(groupDTO, UserGroup.class));
			
			if ((managers != null)){
				userDTOs = convertCollection(managers, UserDTO.class);
			}

			return userDTOs;
		}catch(Throwable th){
			logger.error(th, th);
			throw new RuntimeException(th);
		}		
	}
	
	public RemoteNotificationService getNotificationService() {
		return notificationService;
	}

	public void setNotificationService(RemoteNotificationService notificationService) {
		this.notificationService = notificationService;
	}
	
	public String getPublicModulus(){
		return publicModulus;
	}

	public void setPublicModulus(String publicModulus){
		this.publicModulus = publicModulus;
	}

	public String getPrivateExponent(){
		return privateExponent;
	}

	public void setPrivateExponent(String privateExponent){
		this.privateExponent = privateExponent;
	}
	
	public String getAuthSeed() {
		// Always throws when called on this class.
		throw new RuntimeException("NOT IMPLEMENTED: This function is provided only by the AMF channel proxy");
	}
	
	/** check if password change flag is set */
	public boolean getPassChangeFlag(String login)
	{
		List<User> passFlag = new ArrayList<User>();
		boolean flag = false;
		
		 // With several users of the same login, the flag of the last one in the list wins. A null
		 // or empty list gives false.
		 passFlag =userDao.getByLogin(login);
		 if (passFlag!=null)
		 {
			 for(User u: passFlag)
			 {
				flag = u.isPasswordChangeFlag();
			 }
				
		 }
	return flag;
	}
}
