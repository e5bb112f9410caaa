/*
 * Looks up report templates by templateName, optionally also requiring a given systemTemplate
 * flag, each through the inherited single-result helper.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.ReportTemplateDAO;
import com.brireria.eadministratorconsole.model.ReportTemplate;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ReportTemplateDAOImpl extends ACBaseDAOImpl<ReportTemplate>
		implements ReportTemplateDAO {

	public ReportTemplate getByName(String name) {
		DetachedCriteria crit = DetachedCriteria
				.forClass(ReportTemplate.class);

		crit.add(Restrictions.eq("templateName", name));

		return findSingleObjectByCriteria(crit);
	}

	public ReportTemplate getByNameAndSystemFlag(String name, boolean system) {
		DetachedCriteria crit = DetachedCriteria
				.forClass(ReportTemplate.class);

		crit.add(Restrictions.eq("templateName", name));
		// With the flag added, a system and a non-system template with the same name are told
		// apart.
		crit.add(Restrictions.eq("systemTemplate", system));

		return findSingleObjectByCriteria(crit);
	}

}
