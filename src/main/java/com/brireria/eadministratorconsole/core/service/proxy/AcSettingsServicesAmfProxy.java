/*
 * Masks password settings before they leave and restores them through the injected AcSettingsDAO.
 * setDao must supply that DAO before the incoming hook runs.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.eadministratorconsole.core.dao.AcSettingsDAO;
import com.brireria.eadministratorconsole.core.dto.AcSettingsDTO;
import com.brireria.eadministratorconsole.core.service.AcSettingsServices;
import com.brireria.usercontrol.service.proxy.SensitiveDataReplacementProxy;

public class AcSettingsServicesAmfProxy extends
		SensitiveDataReplacementProxy<AcSettingsServices> {

	private AcSettingsDAO dao;

	/**
	 * @return the dao
	 */
	public AcSettingsDAO getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(AcSettingsDAO dao) {
		this.dao = dao;
	}

	@Override
	public Class<?> getProtectedClass() {
		return AcSettingsDTO.class;
	}

	@Override
	protected void replacePasswordWithPlaceholder(Object object) {
		AcSettingsDTO acSettingsDTO = (AcSettingsDTO) object;
		// Only a saved setting (id not 0) is masked, and only when its value, type and name are
		// all set and its name contains the lowercase text "password". Every other setting keeps
		// its value, and a null object is ignored. The placeholder is one fixed string that
		// carries no id.
		if (acSettingsDTO != null && acSettingsDTO.getParam_value() != null && acSettingsDTO.getParam_type() != null
				&& acSettingsDTO.getParam_name() != null && acSettingsDTO.getParam_name().contains("password")
				&& acSettingsDTO.getAc_settings_id() != 0L) {
			acSettingsDTO.setParam_value("{Password_placeholder_0}");
		}
	}

	@Override
	protected void replacePlaceholderWithPassword(Object object) {
		dao.replacePasswordPlaceHolderIfNecessary((AcSettingsDTO) object);
	}

}
