/*
 * Rewrites stored connection strings inside report parameters when a registered connection's
 * details change.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.ReportParameterDAO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.model.ReportParameter;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ReportParameterDAOImpl extends ACBaseDAOImpl<ReportParameter>
		implements ReportParameterDAO {

	public void updateConnectionDetails(AcConnectionRegistryDTO dto) {
		DetachedCriteria criteria = DetachedCriteria
				.forClass(ReportParameter.class);
		// Matches values ending in ";name;", the last field of the format written below; for
		// connection main, "drv;url;u;p;main;" matches.
		criteria.add(Restrictions.like("parameterValue", "%;"
				+ dto.getConnectionName() + ";"));
		
		List<ReportParameter> list = this.getHibernateTemplate().findByCriteria(criteria);
		if(list != null) {
			for (ReportParameter param : list) {
				// Rebuilds the whole value as five semicolon-terminated fields: driver, URL, user,
				// password, connection name.
				param.setParameterValue(String.format("%s;%s;%s;%s;%s;", dto.getJdbcDriverClass(), dto.getDatabaseUrl(), dto.getDatabaseUser(), dto.getDatabasePassword(), dto.getConnectionName()));
				this.getHibernateTemplate().save(param);
			}
		}
	}

}
