/*
 * Finds the profile flagged as default for a given module key with a Hibernate criteria query, and
 * returns the first match from the result list.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.CommunicationModuleProfileDAO;
import com.brireria.eadministratorconsole.model.CommunicationModuleProfile;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class CommunicationModuleProfileDAOImpl extends ACBaseDAOImpl<CommunicationModuleProfile> implements CommunicationModuleProfileDAO {

  @Override
  public CommunicationModuleProfile getDefaultByModuleKey(String moduleKey) {
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(CommunicationModuleProfile.class);
    // Collapses repeated root rows that the association join can produce, so each profile appears
    // only once in the list.
    detachedCriteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

    // Joins through the communicationModule association and filters on that module's key; the
    // profile flagged default is returned, or null when there is none.
    detachedCriteria.add(Restrictions.eq("defaultProfile", true));
    detachedCriteria.createCriteria("communicationModule").
      add(Restrictions.eq("key", moduleKey));

    List<CommunicationModuleProfile> list = 
      getHibernateTemplate().findByCriteria(detachedCriteria);

    CommunicationModuleProfile action = null;
    // No order is set on the query, so if several default profiles match, which one comes first is
    // not fixed.
    if (list != null && !list.isEmpty()) action = list.get(0);
    return action;
  }
}
