/*
 * Extends ACBaseDAO for CommunicationModule and adds a lookup that returns one module for a String
 * key.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.CommunicationModule;

public interface CommunicationModuleDAO extends ACBaseDAO<CommunicationModule> {

	public CommunicationModule getByKey(String key);
}
