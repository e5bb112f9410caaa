package com.brireria.usercontrol.service;

import com.brireria.common.dto.RightDTO;
import com.brireria.common.dto.RoleDTO;
import com.brireria.common.dto.UserDTO;

/**
 * Checks the rights of the user of the current call.
 */
public class SecurityInterceptorService {

	private SessionPlugin sessionPlugin;

	/**
	 * True when the user of the current call has a role holding the right of this name.
	 */
	public boolean checkUserRight(String rightName) {
		UserDTO user = sessionPlugin.getUser();
		if (user == null || user.getRoles() == null)
			return false;
		for (RoleDTO role : user.getRoles()) {
			if (role.getRights() == null)
				continue;
			for (RightDTO right : role.getRights()) {
				if (rightName.equals(right.getRight_name()))
					return true;
			}
		}
		return false;
	}

	public SessionPlugin getSessionPlugin() {
		return sessionPlugin;
	}

	public void setSessionPlugin(SessionPlugin sessionPlugin) {
		this.sessionPlugin = sessionPlugin;
	}
}
