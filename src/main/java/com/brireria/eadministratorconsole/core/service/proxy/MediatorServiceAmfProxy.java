/*
 * Resolves password placeholders on incoming DatasourceSpec objects into real passwords.
 * retrievePasswordReplacement recognises three placeholder forms and fetches the matching record
 * through one of three injected DAOs: report definitions, report parameters or the connection
 * registry. extractPassword reads the password field out of a semicolon-separated parameter value.
 * Each DAO must be set before a spec arrives carrying a placeholder of the matching kind.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.eadministratorconsole.core.dao.AcConnectionRegistryDAO;
import com.brireria.eadministratorconsole.core.dao.ReportDefinitionDAO;
import com.brireria.eadministratorconsole.core.dao.ReportParameterDAO;
import com.brireria.eadministratorconsole.core.service.MediatorService;
import com.brireria.eadministratorconsole.mediator.DatasourceSpec;
import com.brireria.eadministratorconsole.model.AcConnectionRegistry;
import com.brireria.eadministratorconsole.model.ReportDefinition;
import com.brireria.eadministratorconsole.model.ReportParameter;
import com.brireria.usercontrol.service.proxy.SensitiveDataReplacementProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediatorServiceAmfProxy extends SensitiveDataReplacementProxy<MediatorService>{
	
	private ReportDefinitionDAO dao;
	private AcConnectionRegistryDAO connectionRegistryDAO;
	private ReportParameterDAO parameterDAO;

	/**
	 * @return the dao
	 */
	public ReportDefinitionDAO getDao() {
		return dao;
	}

	/**
	 * @param dao the dao to set
	 */
	public void setDao(ReportDefinitionDAO dao) {
		this.dao = dao;
	}
	@Override
	public Class<?> getProtectedClass() {
		return DatasourceSpec.class;
	}

	/**
	 * This override changes nothing, so the class only rewrites specs on their way in.
	 */
	@Override
	protected void replacePasswordWithPlaceholder(Object object) {
	}

	@Override
	protected void replacePlaceholderWithPassword(Object object) {
		// Objects of any other type pass through untouched. The spec's URL is passed along so that
		// a registry password can be checked against that entry's own database URL.
		if(object instanceof DatasourceSpec){
			DatasourceSpec dto = (DatasourceSpec) object;
			String password = dto.getPassword();
			password = retrievePasswordReplacement(password, dto.getUrl());
			dto.setPassword(password);
		}
	}

	protected String retrievePasswordReplacement(String password, String url) {
		// Each placeholder form becomes a regex with a digit capture for the id; for example,
		// {RD_persisted_password_{ID}} turns into \{RD_persisted_password_(\d+)\}. {ID} is
		// replaced before the braces are escaped, because otherwise the braces of {ID} would be
		// escaped first and the token would never be replaced.
		String regexDefinition = "{RD_persisted_password_{ID}}".replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
		String regexParam = "{Persisted_password_{ID}}".replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
		String regexRegistry = "{Registry_password_{ID}}".replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
		
		// A null password is returned as it is. Any string that matches none of the three forms is
		// also returned unchanged.
		if(password == null){
			return password;
		}
		// replace ReportDefinition password
		if(password.matches(regexDefinition)){
			Pattern pattern = Pattern.compile(regexDefinition);
			Matcher match = pattern.matcher(password);
			// matches() has to run before group(1), which throws IllegalStateException when no
			// match has succeeded. For example, {RD_persisted_password_15} gives id 15, and the
			// password becomes that definition's conn_db_pass.
			match.matches();
			long id = Long.parseLong(match.group(1)); 
			ReportDefinition rDef = (ReportDefinition) dao.getById(id);
			password = rDef.getConn_db_pass();
		// replace ReportParameter password
		} else if (password.matches(regexParam)) {
			Pattern pattern = Pattern.compile(regexParam);
			Matcher match = pattern.matcher(password);
			match.matches();
			long id = Long.parseLong(match.group(1)); 
			// The password becomes the fourth semicolon field of the stored parameter's value, or
			// null if that value has fewer than four fields.
			ReportParameter parameter = (ReportParameter) getParameterDAO().getById(id);
			String parameterValue = parameter.getParameterValue();
			password = extractPassword(parameterValue);

		//replace AcConnectionRegistry password
		} else if (password.matches(regexRegistry)) {
			Pattern pattern = Pattern.compile(regexRegistry);
			Matcher match = pattern.matcher(password);
			match.matches();
			long id = Long.parseLong(match.group(1)); 
			// When the entry's URL differs from the spec's URL, the placeholder text itself is
			// returned as the password.
			AcConnectionRegistry acConn = (AcConnectionRegistry) getConnectionRegistryDAO().getById(id);
			// the stored password goes only to the registry's own database
			if (acConn.getDatabaseUrl().equals(url))
				password = acConn.getDatabasePassword();
		}
		
		return password;
	}
	
	protected String extractPassword(String parameterValue) {
		String password = null;
		// String.split drops trailing empty fields, so "a;b;c;" gives three parts and returns
		// null, while "a;b;c;pw;e" returns pw. parameterValue must be non-null.
		String[] parameterValueDivided = parameterValue.split(";");
		if (parameterValueDivided.length >= 4) {
			password = parameterValueDivided[3];
		}
		return password;
	}

	/**
	 * @return the connectionRegistryDAO
	 */
	public AcConnectionRegistryDAO getConnectionRegistryDAO() {
		return connectionRegistryDAO;
	}

	/**
	 * @param connectionRegistryDAO the connectionRegistryDAO to set
	 */
	public void setConnectionRegistryDAO(AcConnectionRegistryDAO connectionRegistryDAO) {
		this.connectionRegistryDAO = connectionRegistryDAO;
	}

	/**
	 * @return the parameterDAO
	 */
	public ReportParameterDAO getParameterDAO() {
		return parameterDAO;
	}

	/**
	 * @param parameterDAO the parameterDAO to set
	 */
	public void setParameterDAO(ReportParameterDAO parameterDAO) {
		this.parameterDAO = parameterDAO;
	}



}
