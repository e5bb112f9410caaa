/*
 * Loads Subreport entities for a report template. getByTemplateId joins the template association
 * under an alias and keeps only the subreports whose template id equals the given id.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.SubreportDAO;
import com.brireria.eadministratorconsole.model.Subreport;

import java.util.Collection;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class SubreportDAOImpl extends ACBaseDAOImpl<Subreport> implements SubreportDAO {
	public Collection<Subreport> getByTemplateId(long templateId) {
		DetachedCriteria criteria = DetachedCriteria
				.forClass(Subreport.class);
		criteria.createAlias("template", "template");
		criteria.add(Restrictions.eq("template.id", templateId));
		return findObjectsByCriteria(criteria);
	}
}
