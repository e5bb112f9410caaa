/*
 * Reads and adjusts stored report definitions: lookups by name, rewriting connection settings when
 * a named connection changes, and swapping password placeholders in an incoming DTO for stored
 * passwords. Each placeholder lookup opens its own Hibernate session and rolls it back, so it only
 * reads the stored password and copies it onto the DTO.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.ReportDefinitionDAO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.model.ReportDefinition;
import com.brireria.reports.dto.ReportDefinitionDTO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.SessionFactoryImplementor;

public class ReportDefinitionDAOImpl extends ACBaseDAOImpl<ReportDefinition>
		implements ReportDefinitionDAO {

	/**
	 * Takes a raw JDBC connection straight from the session factory's connection provider, so it
	 * runs outside any Hibernate session. On SQLException it logs to "fenberen-service" and returns
	 * null, so callers must handle null.
	 */
	@Override
	public Connection getConnection() {
		SessionFactoryImplementor sfi = (SessionFactoryImplementor) this.getSessionFactory();
		try {
			return sfi.getConnectionProvider().getConnection();
		} catch (SQLException e) {
			Logger.getLogger("fenberen-service").error(e);
			return null;
		}
	}
	
	
	/**
	 * Returns report definition with given name.
	 */
	public ReportDefinition getByName(String name){
		DetachedCriteria criteria = DetachedCriteria
				.forClass(ReportDefinition.class);
		criteria.add(Restrictions.eq("name", name));
		return findSingleObjectByCriteria(criteria);
	}
	
	/**
	 * Finds every definition whose conn_name equals the registry entry's connection name,
	 * overwrites its driver class, URL, user and password with the DTO's values, and saves each
	 * one; with no matches nothing changes.
	 */
	public void updateConnectionDetails(AcConnectionRegistryDTO dto) {
	
		DetachedCriteria criteria = DetachedCriteria
				.forClass(ReportDefinition.class);
		criteria.add(Restrictions.eq("conn_name", dto.getConnectionName()));
		
		List<ReportDefinition> list = this.getHibernateTemplate().findByCriteria(criteria);
		if(list != null) {
			for (ReportDefinition rd : list) {
				rd.setConn_db_type(dto.getJdbcDriverClass());
				rd.setConn_string(dto.getDatabaseUrl());
				rd.setConn_db_user(dto.getDatabaseUser());
				rd.setConn_db_pass(dto.getDatabasePassword());
				this.getHibernateTemplate().save(rd);
			}
		}
	}
	
	/**
	 * Resolves a password placeholder in the DTO to a stored password. A value matching the
	 * persisted pattern, e.g. "{RD_persisted_password_42}", loads definition 42 and takes its
	 * password. A value exactly equal to PREVIOUS_PASSWORD on a DTO with a non-zero id loads that
	 * DTO's own definition. Anything else, including a null DTO or password, is left unchanged.
	 */
	public void replacePasswordPlaceHolderIfNecessary(ReportDefinitionDTO dto) {

		//{RD_persisted_password_15}
		//(\d+)
		String placeholder = PASSWORD.replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
		
		String password = dto != null ? dto.getConn_db_pass() : null;
		
		// check for general placeholdeer
		if(dto == null || dto.getConn_db_pass() == null || !password.matches(placeholder)) {
			
			// check for previous placeholder
			if(dto != null && dto.getId() != null && dto.getId() != 0) { 
				
				if(PREVIOUS_PASSWORD.equals(dto.getConn_db_pass())) {
					Session hibernateSession = this.getSessionFactory().openSession();
					Transaction tx = hibernateSession.beginTransaction();
					
					try {
					ReportDefinition result = (ReportDefinition) hibernateSession.createCriteria(ReportDefinition.class) 
					        .add(Restrictions.eq("id", dto.getId())) 
					        .uniqueResult();
					
					// Assumes a definition with this id exists, since uniqueResult yields null
					// when no row matches.
					password = result.getConn_db_pass();
					
					hibernateSession.evict(result);
					} finally {
					// Rolling back rather than committing keeps the lookup read-only, and the
					// finally block closes the session even if the query throws.
					tx.rollback();
					hibernateSession.close();
					}
					
					dto.setConn_db_pass(password);
				}
				
			}
			return;
		}

		final Pattern p = Pattern.compile(placeholder);

		Matcher m = p.matcher(password);
		
		// matches() must run before group(1), which throws IllegalStateException without a
		// successful match; it succeeds here because the same pattern already matched above.
		m.matches();
		String id = m.group(1);
		
		// A digit run beyond the long range makes parseLong throw NumberFormatException.
		long persistedPassId = Long.parseLong(id);
		
		Session hibernateSession = this.getSessionFactory().openSession();
		Transaction tx = hibernateSession.beginTransaction();
		
		try {
		ReportDefinition result = (ReportDefinition) hibernateSession.createCriteria(ReportDefinition.class) 
		        .add(Restrictions.eq("id", persistedPassId)) 
		        .uniqueResult();
		
		password = result.getConn_db_pass();
		
		hibernateSession.evict(result);
		} finally {
		tx.rollback();
		hibernateSession.close();
		}
		
		dto.setConn_db_pass(password);
	}	
	
	/**
	 * Returns report definition with given name and system flag
	 */
	public ReportDefinition getByNameAndSystemFlag(String name, boolean system){
		DetachedCriteria criteria = DetachedCriteria
				.forClass(ReportDefinition.class);
		criteria.add(Restrictions.eq("name", name));
		criteria.add(Restrictions.eq("systemDefinition", system));
		return findSingleObjectByCriteria(criteria);
	}
	
	/**
	 * Template for the persisted-password placeholder; {ID} is replaced by a digit capture group
	 * when the regex is built.
	 */
	private final static String PASSWORD = "{RD_persisted_password_{ID}}";
	
	/**
	 * Compared with equals, not as a pattern; on a DTO with an id it triggers reloading that
	 * definition's own stored password.
	 */
	private final static String PREVIOUS_PASSWORD = "{Password_placeholder_0}";
}
