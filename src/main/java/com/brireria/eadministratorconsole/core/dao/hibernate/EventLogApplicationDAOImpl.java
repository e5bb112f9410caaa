/*
 * Data access for EventLogApplication entities, using only the query helpers inherited from
 * ACBaseDAOImpl.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.EventLogApplicationDAO;
import com.brireria.eadministratorconsole.model.EventLogApplication;

public class EventLogApplicationDAOImpl extends ACBaseDAOImpl<EventLogApplication> implements EventLogApplicationDAO {

}
