/*
 * Masks database passwords in report definitions and their java.sql.Connection parameters on the
 * way out and resolves the placeholders on the way in. Outgoing, the definition password becomes a
 * definition placeholder, and the fourth semicolon field of each connection parameter becomes a
 * parameter placeholder. doInvoke applies the same parameter masking to collections returned by
 * getReportParameters methods. Incoming, the definition password is resolved from a registry
 * entry, a stored parameter or the definition DAO, and then each parameter's fourth field is
 * resolved. All three DAOs come from setters and must be set before use.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.eadministratorconsole.core.dao.AcConnectionRegistryDAO;
import com.brireria.eadministratorconsole.core.dao.ReportDefinitionDAO;
import com.brireria.eadministratorconsole.core.dao.ReportParameterDAO;
import com.brireria.eadministratorconsole.model.AcConnectionRegistry;
import com.brireria.eadministratorconsole.model.ReportParameter;
import com.brireria.reports.ReportServices;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportParameterDTO;
import com.brireria.usercontrol.service.proxy.SensitiveDataReplacementProxy;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Proxy for ReportServices in Amf.
 * <p>
 * Replaces the password with placeholder, depending on whether it is a report
 * definition database password or a parameter database password. Next time
 * services are called this password is recognized and decoded.
 * 
 */
public class ReportServicesAmfProxy extends SensitiveDataReplacementProxy<ReportServices> {

	/**
	 * Both placeholders carry the record id in place of {ID}, and the incoming path parses that id
	 * back out to look the record up.
	 */
	public static final String PARAMETER_PASSWORD_PLACEHOLDER = "{Persisted_password_{ID}}";
	public static final String REPORT_DEFINITION_PASSWORD_PLACEHOLDER = "{RD_persisted_password_{ID}}";
	
	/**
	 * {ID} becomes a (\d+) capture before the braces are escaped, giving
	 * \{Persisted_password_(\d+)\}. In the reverse order, the escaped text would no longer contain
	 * {ID} and the capture would never be inserted.
	 */
	private String regexParam = PARAMETER_PASSWORD_PLACEHOLDER.replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
	/**
	 * Uses the constant from AcConnectionRegistryServiceAmfProxy, so both proxies recognise the
	 * same registry text.
	 */
	private String regexRegistry = AcConnectionRegistryServiceAmfProxy.REGISTRY_PASSWORD_PLACEHOLDER.replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
	private String regexDefinition = REPORT_DEFINITION_PASSWORD_PLACEHOLDER.replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");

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
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(ReportDefinitionDAO dao) {
		this.dao = dao;
	}

	@Override
	public Class<?> getProtectedClass() {
		return ReportDefinitionDTO.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void replacePasswordWithPlaceholder(Object object) {
		ReportDefinitionDTO dto = (ReportDefinitionDTO) object;

		// getId() must be non-null. A definition with id 9 gets {RD_persisted_password_9},
		// whatever its current password is.
		dto.setConn_db_pass(REPORT_DEFINITION_PASSWORD_PLACEHOLDER.replace("{ID}", dto.getId().toString()));

		if (dto.getParameters() != null && !dto.getParameters().isEmpty()) {
			// The raw Set cast lets the parameters be iterated as ReportParameterDTO. A parameter
			// with another type, a null value or no id is left as it is.
			for (ReportParameterDTO param : (Set<ReportParameterDTO>) (Set) dto.getParameters()) {
				String parameterType = param.getParameterType();
				if ("java.sql.Connection".equals(parameterType) && param.getParameterValue() != null && param.getParameterId() != null) {
					String parameterValue = param.getParameterValue();
					String[] parameterValueDivided = parameterValue.split(";");
					// For example, with parameter id 7, "a;b;c;secret;e" becomes
					// "a;b;c;{Persisted_password_7};e", with fields after the fourth re-appended
					// in order. A value with fewer than four fields after split, which drops
					// trailing empty fields, keeps its text.
					if (parameterValueDivided.length >= 4) {
						String placeholder = PARAMETER_PASSWORD_PLACEHOLDER.replace("{ID}", param.getParameterId().toString());
						String newParameterValue = parameterValueDivided[0] + ";" + parameterValueDivided[1] + ";" + parameterValueDivided[2] + ";" + placeholder;
						for (int i = 4; i < parameterValueDivided.length; i++) {
							newParameterValue = newParameterValue + ";" + parameterValueDivided[i];
						}
						param.setParameterValue(newParameterValue);
					}
				}
			}
		}

	}

	@Override
	protected void replacePlaceholderWithPassword(Object object) {

		// The definition password comes from one source. The registry entry is used when a
		// non-zero loaded registry id is set and the password is a registry placeholder or
		// {Password_placeholder_0}. Otherwise the stored parameter is used when the password
		// matches the parameter form, and anything else goes to the definition DAO.
		ReportDefinitionDTO reportDefinitionDTO = (ReportDefinitionDTO) object;
		
		// password comes from a loaded connection registry entry - take the real password from the registry
		if (reportDefinitionDTO.getLoadedConnectionRegistryId() != null && reportDefinitionDTO.getLoadedConnectionRegistryId().longValue() != 0L
				&& reportDefinitionDTO.getConn_db_pass() != null && (reportDefinitionDTO.getConn_db_pass().matches(regexRegistry) || reportDefinitionDTO.getConn_db_pass().equals("{Password_placeholder_0}"))) {

			// An id with no matching row raises IllegalArgumentException instead of leaving the
			// placeholder in place.
			AcConnectionRegistry registryObject = (AcConnectionRegistry) connectionRegistryDAO.getById(reportDefinitionDTO.getLoadedConnectionRegistryId());
			if (registryObject == null) {
				throw new IllegalArgumentException("Incorrect loadedConnectionRegistryId value. Cannot find matching object in DB.");
			} else if (registryObject.getDatabaseUrl().equals(reportDefinitionDTO.getConn_string())) {
				// the stored password goes only to the registry's own database
				reportDefinitionDTO.setConn_db_pass(registryObject.getDatabasePassword());
			}

			// The entry is evicted after either outcome of the URL check.
			connectionRegistryDAO.evictFromSession(registryObject);

		} else if (reportDefinitionDTO.getConn_db_pass() != null && reportDefinitionDTO.getConn_db_pass().matches(regexParam)) {
			// Convert saved parameterValue to parameterValue with plaintext
			// password

			String parameterDatabasePassword = reportDefinitionDTO.getConn_db_pass();
			Pattern pattern = Pattern.compile(regexParam);
			Matcher match = pattern.matcher(parameterDatabasePassword);
			// matches() must succeed before group(1) can be read. For example,
			// {Persisted_password_7} yields id 7, and the password becomes the fourth field of
			// that parameter's value, or null.
			match.matches();
			long parameterId = Long.parseLong(match.group(1));
			ReportParameter reportParameter = (ReportParameter) getParameterDAO().getById(parameterId);

			reportDefinitionDTO.setConn_db_pass(extractPassword(reportParameter.getParameterValue()));

		} else {
			// Any text not matched by the two forms above is handed to the definition DAO.
			dao.replacePasswordPlaceHolderIfNecessary((ReportDefinitionDTO) object);
		}
		

		// Parameters are resolved after the definition password in every branch above.
		if (reportDefinitionDTO.getParameters() != null && !reportDefinitionDTO.getParameters().isEmpty()) {
			replaceParameterPlaceholders(reportDefinitionDTO);
		}

	}

	/**
	 * Only the fourth field of a java.sql.Connection value goes through
	 * retrieveParameterReplacement, and then the value is reassembled. For example,
	 * "a;b;c;{Persisted_password_7}" receives the fourth field of stored parameter 7. No parameter
	 * id is required on this side.
	 */
	protected void replaceParameterPlaceholders(ReportParameterDTO param) {
		String parameterType = param.getParameterType();
		if ("java.sql.Connection".equals(parameterType) && param.getParameterValue() != null) {
			String parameterValue = param.getParameterValue();
			String[] parameterValueDivided = parameterValue.split(";");
			if (parameterValueDivided.length >= 4) {
				String oldParameterValuePassword = parameterValueDivided[3];
				oldParameterValuePassword = retrieveParameterReplacement(oldParameterValuePassword);
				String newParameterValue = parameterValueDivided[0] + ";" + parameterValueDivided[1] + ";" + parameterValueDivided[2] + ";" + oldParameterValuePassword;
				for (int i = 4; i < parameterValueDivided.length; i++) {
					newParameterValue = newParameterValue + ";" + parameterValueDivided[i];
				}
				param.setParameterValue(newParameterValue);
			}
		}
	}

	/**
	 * Does the same masking as the loop in replacePasswordWithPlaceholder, but for one parameter;
	 * doInvoke applies it to the results of getReportParameters.
	 */
	protected void encodeParameterPassword(ReportParameterDTO param) {
		String parameterType = param.getParameterType();
		if ("java.sql.Connection".equals(parameterType) && param.getParameterValue() != null && param.getParameterId() != null) {
			String parameterValue = param.getParameterValue();
			String[] parameterValueDivided = parameterValue.split(";");
			if (parameterValueDivided.length >= 4) {
				String newParameterValue = parameterValueDivided[0] + ";" + parameterValueDivided[1] + ";" + parameterValueDivided[2] + ";"
						+ PARAMETER_PASSWORD_PLACEHOLDER.replace("{ID}", param.getParameterId().toString());
				for (int i = 4; i < parameterValueDivided.length; i++) {
					newParameterValue = newParameterValue + ";" + parameterValueDivided[i];
				}
				param.setParameterValue(newParameterValue);
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void replaceParameterPlaceholders(ReportDefinitionDTO object) {
		// The caller has already checked that the set is non-null and non-empty.
		for (ReportParameterDTO param : (Set<ReportParameterDTO>) (Set) object.getParameters()) {
			replaceParameterPlaceholders(param);
		}

	}

	/**
	 * The field is returned unchanged unless it is a parameter placeholder or a registry
	 * placeholder. A parameter placeholder yields the stored parameter's fourth field, which may
	 * be null. A registry placeholder yields that entry's password, with no URL comparison.
	 */
	protected String retrieveParameterReplacement(String oldParameterValuePassword) {
		String password = oldParameterValuePassword;
		Pattern pattern;
		Matcher match;
		long id;
		// turn password placeholder into real password
		if (oldParameterValuePassword.matches(regexParam)) {
			pattern = Pattern.compile(regexParam);
			match = pattern.matcher(oldParameterValuePassword);
			match.matches();
			id = Long.parseLong(match.group(1));
			ReportParameter reportParameter = (ReportParameter) parameterDAO.getById(id);
			password = extractPassword(reportParameter.getParameterValue());

		} else if (oldParameterValuePassword.matches(regexRegistry)) {
			pattern = Pattern.compile(regexRegistry);
			match = pattern.matcher(oldParameterValuePassword);
			match.matches();
			id = Long.parseLong(match.group(1));
			AcConnectionRegistry registryObject = (AcConnectionRegistry) connectionRegistryDAO.getById(id);
			password = registryObject.getDatabasePassword();
		}
		return password;
	}

	/**
	 * Prints the definition regex, a sample placeholder, whether the sample matches, and the
	 * captured id 6543.
	 */
	public static void main(String[] args) {
		String password = "{RD_persisted_password_6543}";
		String regexDefinition = REPORT_DEFINITION_PASSWORD_PLACEHOLDER.replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
		System.out.println(regexDefinition);
		System.out.println(password);
		Pattern pattern = Pattern.compile(regexDefinition);
		Matcher match = pattern.matcher(password);
		System.out.println(match.matches());
		System.out.println(match.group(1));
		System.out.println("*****************");
	}

	/**
	 * Returns the fourth semicolon field, or null when there are fewer than four fields; "a;b;c;"
	 * gives null because split drops trailing empty fields. parameterValue must be non-null.
	 */
	protected String extractPassword(String parameterValue) {
		String password = null;
		String[] parameterValueDivided = parameterValue.split(";");
		if (parameterValueDivided.length >= 4) {
			password = parameterValueDivided[3];
		}
		return password;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object result = null;
		// The name check uses containment, so any method whose name includes getReportParameters
		// is covered. The base call runs first, and then each ReportParameterDTO in a returned
		// Collection is masked in place. Other results and other element types pass through
		// unchanged.
		if (method.getName().contains("getReportParameters")) {
			result = super.doInvoke(proxy, method, args);
			if (result instanceof Collection) {
				Iterator it = ((Collection) result).iterator();
				Object temp = null;
				while (it.hasNext()) {
					temp = it.next();
					if (temp instanceof ReportParameterDTO) {
						encodeParameterPassword((ReportParameterDTO) temp);
					}
				}
			}
		} else {
			result = super.doInvoke(proxy, method, args);
		}
		return result;
	}

	/**
	 * @return the connectionRegistryDAO
	 */
	public AcConnectionRegistryDAO getConnectionRegistryDAO() {
		return connectionRegistryDAO;
	}

	/**
	 * @param connectionRegistryDAO
	 *            the connectionRegistryDAO to set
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
	 * @param parameterDAO
	 *            the parameterDAO to set
	 */
	public void setParameterDAO(ReportParameterDAO parameterDAO) {
		this.parameterDAO = parameterDAO;
	}

}
