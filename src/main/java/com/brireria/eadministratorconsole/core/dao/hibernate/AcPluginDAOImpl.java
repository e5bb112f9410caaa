/*
 * Looks up an AcPlugin by its plugin_name property through a Spring HibernateTemplate criteria
 * query.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.AcPluginDAO;
import com.brireria.eadministratorconsole.model.AcPlugin;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Expression;

/**
 * AC Plugins DAO.
 */
public class AcPluginDAOImpl extends BaseDAOImpl<AcPlugin> implements AcPluginDAO {
  @Override
  public AcPlugin getPluginByName(String name) {
    AcPlugin acPlugin = null;
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(AcPlugin.class);
    // DISTINCT_ROOT_ENTITY collapses duplicate root rows that joins can produce.
    detachedCriteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
    detachedCriteria.add(Expression.eq("plugin_name", name));
    List<AcPlugin> acPluginList = getHibernateTemplate().findByCriteria(detachedCriteria);

    // Returns the first match, or null when there is none. No order is set, so if several plugins
    // share a name, which one is returned depends on the database.
    if (acPluginList != null && !acPluginList.isEmpty()) acPlugin = acPluginList.get(0);
    return acPlugin;
  }
}
