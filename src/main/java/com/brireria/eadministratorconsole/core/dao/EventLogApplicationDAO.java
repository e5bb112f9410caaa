/*
 * Exposes only the inherited ACBaseDAO operations, typed to EventLogApplication entities.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.EventLogApplication;

public interface EventLogApplicationDAO extends ACBaseDAO<EventLogApplication> {

}
