/*
 * Masks authentication server passwords on AuthenticationServersDTO objects. Incoming DTOs are
 * handed to the injected DAO, set through setDao, which puts the passwords back.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.eadministratorconsole.core.dao.AuthenticationServersDAO;
import com.brireria.eadministratorconsole.core.dto.AuthenticationServersDTO;
import com.brireria.eadministratorconsole.core.service.AuthenticationServersServices;
import com.brireria.usercontrol.service.proxy.SensitiveDataReplacementProxy;

public class AuthenticatioServersAmfProxy extends
		SensitiveDataReplacementProxy<AuthenticationServersServices> {

	private AuthenticationServersDAO dao;

	/**
	 * @return the dao
	 */
	public AuthenticationServersDAO getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(AuthenticationServersDAO dao) {
		this.dao = dao;
	}

	@Override
	public Class<?> getProtectedClass() {
		return AuthenticationServersDTO.class;
	}

	/**
	 * Every DTO gets the same fixed placeholder, whatever its id or current password, including a
	 * password that is already null.
	 */
	@Override
	protected void replacePasswordWithPlaceholder(Object object) {
		((AuthenticationServersDTO) object).setServer_password("{Password_placeholder_0}");
	}

	@Override
	protected void replacePlaceholderWithPassword(Object object) {
		dao.replacePasswordPlaceHolderIfNecessary((AuthenticationServersDTO) object);
	}

}
