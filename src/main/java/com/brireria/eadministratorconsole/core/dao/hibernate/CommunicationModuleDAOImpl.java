/*
 * Finds a CommunicationModule by its key property, returning the first match or null.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.CommunicationModuleDAO;
import com.brireria.eadministratorconsole.model.CommunicationModule;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class CommunicationModuleDAOImpl extends
    ACBaseDAOImpl<CommunicationModule> implements CommunicationModuleDAO {

  @Override
  public CommunicationModule getByKey(String key) {
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(CommunicationModule.class);
    detachedCriteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
    detachedCriteria.add(Restrictions.eq("key", key));
    // Calls the template directly rather than findObjectsByCriteria, so this lookup does not retry
    // on connection failures. DISTINCT_ROOT_ENTITY drops duplicate root rows before the first one
    // is taken.
    List<CommunicationModule> list = getHibernateTemplate().findByCriteria(detachedCriteria);

    CommunicationModule communicationModule = null;
    if (list != null && !list.isEmpty()) communicationModule = list.get(0);
    return communicationModule;
  }
}
