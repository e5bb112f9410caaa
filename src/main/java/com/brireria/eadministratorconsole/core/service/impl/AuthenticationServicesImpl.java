/*
 * Authenticates console users through UserDAO and records each outcome as a security log entry
 * through SecurityLogServices; saving and looking up users are passed straight to UserServices. A
 * successful login reloads the user's ribbon from RibbonDAO, logs at INFO severity and returns the
 * user mapped to a UserDTO. A failed login is logged at WARNING only when the login name exists,
 * and returns null either way. Logout writes an INFO entry for the user's login.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.SimpleUserDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.eadministratorconsole.core.dao.RibbonDAO;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.core.dto.EventLogApplicationDTO;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.eadministratorconsole.core.service.AuthenticationServices;
import com.brireria.eadministratorconsole.core.service.SecurityLogServices;
import com.brireria.eadministratorconsole.core.service.UserServices;
import com.brireria.eadministratorconsole.model.Ribbon;
import com.brireria.eadministratorconsole.model.User;

import java.util.Date;
import java.util.List;

public class AuthenticationServicesImpl extends BaseServices implements
		AuthenticationServices{

	private UserServices userService;
	private UserDAO userDAO;
	private RibbonDAO ribbonDAO;
	private SecurityLogServices securityService;

	/**
	 * Severity values stored in each security log entry: a successful login and a logout use INFO,
	 * and a failed login for a known user uses WARNING.
	 */
	private final int CRITICAL = 0;
	private final int MAJOR = 1;
	private final int WARNING = 4;
	private final int INFO = 6;


	@Override
	public UserDTO authenticateUser(String uname, String pass) {

		logger.debug("authenticateUser "+ uname);

		SecurityLogDTO securityLogDTO = new SecurityLogDTO();
		
		// A non-empty list means the name and password matched; only its first element is used.
		List<User> usr = userDAO.loginUser(uname, pass);
		
		securityLogDTO.setUser    (uname);
		securityLogDTO.setType    ("System");		
		// Every entry records type System, application System and an empty IP, because the method
		// has no client address to record.
		securityLogDTO.setIp      ("");
		
		EventLogApplicationDTO eventLogApplicationDTO = new EventLogApplicationDTO();
		eventLogApplicationDTO.setName("System");
		
		securityLogDTO.setApplication(eventLogApplicationDTO);

		if (usr.size() > 0) {

			if (usr.get(0).getRibbon() != null) {
				// The user's ribbon is replaced by the object RibbonDAO returns for the same id
				// before mapping, so the UserDTO is built from that loaded ribbon.
				Ribbon ribbon = (Ribbon) ribbonDAO.getById(usr.get(0).getRibbon().getRibbon_id());
				usr.get(0).setRibbon(ribbon);
			}
			
			securityLogDTO.setDate    (new Date());			
			securityLogDTO.setDesc    ("Login successful");
			securityLogDTO.setSeverity(INFO);
			securityLogDTO.setUser    (uname);
			
			securityService.addSecurityLog(securityLogDTO);

			return (UserDTO) getMapperIF().map(usr.get(0), UserDTO.class);
		} else {
			// The second lookup separates a wrong password on an existing account, which is
			// logged, from an unknown name, which leaves no log entry.
			usr = userDAO.getByLogin(uname);
			if (usr.size() > 0)
			{			
				securityLogDTO.setUser    (uname);
				securityLogDTO.setDate    (new Date());			
				securityLogDTO.setDesc    ("Login failed");
				securityLogDTO.setSeverity(WARNING);
				
				securityService.addSecurityLog(securityLogDTO);
			}
		}
		// Null is the only failure signal, whether the name is unknown or the password is wrong.
		return null;
	}

	@Override
	public void logoutUser(SimpleUserDTO user) {
		SecurityLogDTO securityLogDTO = new SecurityLogDTO();
				
		securityLogDTO.setType    ("System");		
		securityLogDTO.setIp      ("");
		
		EventLogApplicationDTO eventLogApplicationDTO = new EventLogApplicationDTO();
		eventLogApplicationDTO.setName("System");
		
		securityLogDTO.setApplication(eventLogApplicationDTO);
		securityLogDTO.setDate    (new Date());			
		securityLogDTO.setDesc    ("Logout");
		securityLogDTO.setSeverity(INFO);
		// The login name is the only field read from user, so user must not be null.
		securityLogDTO.setUser    (user.getUser_login());
		
		securityService.addSecurityLog(securityLogDTO);
	}

	@Override
	public void remindUserPassword(long id) {
	}

	@Override
	public UserDTO saveUser(UserDTO user) {
		 // Passed straight to UserServices, with no security log entry.
		 return  userService.saveUser(user);
	}

	@Override
	public UserDTO saveUserWithImage(UserDTO user) {
		return userService.saveUserWithImage(user);
	}

	@Override
	public UserDTO getById(long id) {
		return userService.getById(id);
	}

	public SecurityLogServices getSecurityService() {
		return securityService;
	}

	public void setSecurityService(SecurityLogServices securityService) {
		this.securityService = securityService;
	}

	public RibbonDAO getRibbonDAO() {
		return ribbonDAO;
	}

	public void setRibbonDAO(RibbonDAO ribbonDAO) {
		this.ribbonDAO = ribbonDAO;
	}

	public UserDAO getUserDAO() {
		return userDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public UserServices getUserService() {
		return userService;
	}

	public void setUserService(UserServices userService) {
		this.userService = userService;
	}

}
