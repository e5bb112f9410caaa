package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.UserDTO;
import com.brireria.eadministratorconsole.mediator.DatasourceSpec;
import com.brireria.eadministratorconsole.mediator.parameter.ParameterDescription;

import java.util.Collection;

/**
 * Mediator service delivers functionalities which are usually involved with
 * data management between mediator module and client applications.
 * 
 */
public interface MediatorService {
	
	/**
	 * Gets definitions of parameters for given report and account.
	 * @param reportId
	 * @param owner - report owner, who wants to submit data for this report
	 * @param datasource selector for datasource
	 * @return Converted types of parameters.
	 */
	Collection <ParameterDescription> getParametersDescriptionsForReport(long reportId, UserDTO owner, DatasourceSpec datasource);
}
