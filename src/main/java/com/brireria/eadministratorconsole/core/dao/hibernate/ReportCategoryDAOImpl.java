/*
 * Looks up report categories by name, by name under a given parent, or as all descendants found
 * through their slash-separated path. All three use the retrying criteria helpers of
 * ACBaseDAOImpl.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.ReportCategoryDAO;
import com.brireria.eadministratorconsole.model.ReportCategory;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ReportCategoryDAOImpl extends ACBaseDAOImpl<ReportCategory> implements ReportCategoryDAO {

  @Override
  public ReportCategory getCategoryByName(String name) {
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(ReportCategory.class);
    detachedCriteria.add(Restrictions.eq("name", name));
    // Returns the first match, or null. If several categories share the name, which one is
    // returned is not specified.
    return findSingleObjectByCriteria(detachedCriteria);
  }

  @Override
  public ReportCategory getCategoryByNameAndParentId(String name, long id) {
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(ReportCategory.class);
    detachedCriteria.add(Restrictions.eq("name", name));
    detachedCriteria.add(Restrictions.eq("parent.id", id));
    return findSingleObjectByCriteria(detachedCriteria);
  }

  @Override
  public Collection<ReportCategory> getAllChildren(long id) {
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(ReportCategory.class);
    detachedCriteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
    // For id 7 the pattern is %/7/%, which matches a path such as /1/7/12/ but not /1/17/. The
    // slashes on both sides stop one id from matching inside another.
    detachedCriteria.add(Restrictions.like("path", "%/" + id + "/%"));
    return findObjectsByCriteria(detachedCriteria);
  }
}
