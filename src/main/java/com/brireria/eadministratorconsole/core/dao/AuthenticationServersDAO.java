/*
 * Extends BaseDAO for AuthenticationServers with an ordering operation over two entities and a
 * method that works on the DTO form.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.core.dto.AuthenticationServersDTO;
import com.brireria.eadministratorconsole.model.AuthenticationServers;

public interface AuthenticationServersDAO extends BaseDAO<AuthenticationServers> {
	
	/**
	 * Takes two AuthenticationServers in one call, so the ordering change covers both of them
	 * together.
	 */
	public void setOrder(AuthenticationServers currentServer, AuthenticationServers otherServer);
	
	public void replacePasswordPlaceHolderIfNecessary(AuthenticationServersDTO authenticationServersDTO);
}
