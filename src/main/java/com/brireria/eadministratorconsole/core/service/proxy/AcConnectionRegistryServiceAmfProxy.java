/*
 * Hides connection registry passwords behind per-entry placeholders and restores them through the
 * injected DAO. The class names AcConnectionRegistryDTO as its protected type. The outgoing hook
 * overwrites the database password, and the incoming hook hands the DTO to the DAO so the DAO can
 * swap the placeholder back. setDao must therefore run before any incoming object is handled.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.eadministratorconsole.core.dao.AcConnectionRegistryDAO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.remote.service.AcConnectionRegistryService;
import com.brireria.usercontrol.service.proxy.SensitiveDataReplacementProxy;

public class AcConnectionRegistryServiceAmfProxy extends
		SensitiveDataReplacementProxy<AcConnectionRegistryService> {

	private AcConnectionRegistryDAO dao;
	
	public static final String REGISTRY_PASSWORD_PLACEHOLDER = "{Registry_password_{ID}}";

	/**
	 * @return the dao
	 */
	public AcConnectionRegistryDAO getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(AcConnectionRegistryDAO dao) {
		this.dao = dao;
	}

	@Override
	public Class<?> getProtectedClass() {
		return AcConnectionRegistryDTO.class;
	}

	@Override
	protected void replacePasswordWithPlaceholder(Object object) {
		AcConnectionRegistryDTO aObject = (AcConnectionRegistryDTO) object;
		// For example, an entry with id 42 gets {Registry_password_42}. The braces are escaped
		// because replaceAll treats its first argument as a regex.
		aObject.setDatabasePassword(REGISTRY_PASSWORD_PLACEHOLDER.replaceAll("\\{ID\\}", Long.toString(aObject.getId())));
	}

	@Override
	protected void replacePlaceholderWithPassword(Object object) {
		dao.replacePasswordPlaceHolderIfNecessary((AcConnectionRegistryDTO) object);
	}

}
