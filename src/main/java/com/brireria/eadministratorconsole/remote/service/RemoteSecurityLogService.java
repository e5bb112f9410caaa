/*
 * Declares a single call that records one security log entry.
 */
package com.brireria.eadministratorconsole.remote.service;

import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;

public interface RemoteSecurityLogService {
	
	public void addSecurityLog(SecurityLogDTO logDTO);

}
