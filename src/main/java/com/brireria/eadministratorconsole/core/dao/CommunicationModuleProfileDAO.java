/*
 * Extends ACBaseDAO for CommunicationModuleProfile; its added lookup takes a module key and
 * returns a single profile, not a collection.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.CommunicationModuleProfile;

public interface CommunicationModuleProfileDAO extends ACBaseDAO<CommunicationModuleProfile> {

	public CommunicationModuleProfile getDefaultByModuleKey(String key);
}
