package com.brireria.eadministratorconsole.mediator.impl;

import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.mediator.AbstractReportMediator;
import com.brireria.eadministratorconsole.mediator.DatasourceSpec;
import com.brireria.eadministratorconsole.mediator.binding.ConnectionProvider;
import com.brireria.eadministratorconsole.mediator.binding.Parameter;
import com.brireria.eadministratorconsole.mediator.binding.SqlDataProvider;
import com.brireria.eadministratorconsole.mediator.parameter.AbstractParameterValue;
import com.brireria.eadministratorconsole.mediator.parameter.ComboboxParameterValue;
import com.brireria.eadministratorconsole.mediator.parameter.ParameterDescription;
import com.brireria.eadministratorconsole.remote.service.AcConnectionRegistryService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Default implementation.<br>
 * Process {@link com.brireria.eadministratorconsole.mediator.binding.ReportMediator#getParameter()} list to get parameters and their values. <br>
 * <br>
 * For each {@link Parameter} perform the following operations:<br>
 * -create new {@link ParameterDescription} and fill it with values
 * from it's counterpart {@link Parameter} <br>
 * -get the {@link SqlDataProvider} object from {@link Parameter#getDataprovider()} <br>
 * -get the connection to the datasource of parameter values, according to the settings in the {@link SqlDataProvider}.<br>
 * -----if {@link SqlDataProvider} has 'provided', then the datasource is built from the {@link DatasourceSpec} given by the caller.<br>
 * -----if {@link SqlDataProvider} has 'connectionRegistryProvider', then get the connection info from AcConnectionRegistry<br>
 * -----if {@link SqlDataProvider} has 'springConnectionProvider' then try to get the object from Spring context<br>
 * -Execute the query from the sqlDataProvider on the datasource to obtain the parameter values<br>
 * -Map the result set with {@link ComboboxParameterValueMapper}<br>
 * -set the {@link ParameterDescription#setPossibleValues(java.util.Collection)}<br>
 * -add the {@link ParameterDescription} object to the result List<br>
 * <br>
 * Some <b>restrictions</b>:<br>
 * - Only ONE provider per time is supported. If more than one 'subelements' are defined in {@link ConnectionProvider}, then
 * only the 'first' will be processed and the other 'subelements' will be ignored.<br>
 * - A missing configuration element stops processing; the parameters collected so far are returned.<br>
 */
public class DefaultReportMediatorImpl extends AbstractReportMediator {
	private static final Logger logger = Logger.getLogger(DefaultReportMediatorImpl.class);
	private JdbcTemplate jdbcTemplate;
	private DataSource datasource;


	@Override
	public Collection<ParameterDescription> getParametersDescriptionsForReport(DatasourceSpec datasource) throws Exception {
		Collection<ParameterDescription> parameters = new ArrayList<ParameterDescription>();
		
		// Parameters are processed in configuration order, and the result keeps that order.
		for (Parameter parameter : jaxbObject.getParameter()) {
			logger.debug("processing parameter: " + parameter.getName());
			// Only NullPointerException is caught. It ends the loop and returns what was collected
			// so far. Other failures, such as bean lookup, registry or SQL errors, propagate to
			// the caller.
			try {
				ParameterDescription description = new ParameterDescription();
				
				description.setDisplayType(parameter.getDisplay());
				description.setParameterName(parameter.getName());

				Collection<AbstractParameterValue> possibleValues =  new ArrayList<AbstractParameterValue>();

				logger.debug("getting parameter values from DataProvider");
				SqlDataProvider dataprovider = parameter.getDataprovider().getSqlDataProvider();
				// Label for log messages: "provided", the registry connection name, or the Spring
				// bean name.
				String datasourceConf = "";
				ConnectionProvider cp = dataprovider.getConnectionProvider();
				this.datasource = null;
				// The first non-null provider wins, in this order, and the others are ignored.
				if (cp.getProvided() != null) {
					// datasource built from the caller-supplied spec
					DriverManagerDataSource dmds = new DriverManagerDataSource();
					// A null DatasourceSpec throws NullPointerException here, which ends
					// processing the same way a missing configuration element does.
					dmds.setDriverClassName(datasource.getDriver());
					dmds.setUrl(datasource.getUrl());
					dmds.setUsername(datasource.getUser());
					dmds.setPassword(datasource.getPassword());
					this.datasource = dmds;
					datasourceConf = "provided";
					
				} else if (cp.getConnectionRegistryProvider() != null) {
					// get the connection info from the AcConnectionRegistry
					String connectionName = cp.getConnectionRegistryProvider().getConnectionName();
					logger.debug("getting connection from AcConnectionRegistry, connectionName="+connectionName);
					AcConnectionRegistryDTO conlookup = ctx.getBean(AcConnectionRegistryService.class).getWithPassword(connectionName);
					DriverManagerDataSource dmds = new DriverManagerDataSource();
					dmds.setDriverClassName(conlookup.getJdbcDriverClass());
					dmds.setUrl(conlookup.getDatabaseUrl());
					dmds.setUsername(conlookup.getDatabaseUser());
					dmds.setPassword(conlookup.getDatabasePassword());
					this.datasource = dmds;
					datasourceConf = connectionName;
					
				} else if (cp.getSpringConnectionProvider() != null) {
					datasourceConf = cp.getSpringConnectionProvider().getBean().getName();
					try{
						// get the connection from Spring context
						logger.debug("getting connection from spring context, beanName="+datasourceConf);
						// The bean must be a DataSource. Any lookup or cast failure is logged and
						// rethrown, so it escapes the method instead of ending the loop quietly.
						this.datasource = (DataSource) ctx.getBean(datasourceConf);
					}catch(Exception e){
						logger.error("problem resolving datasource: "+datasourceConf+", cause: "+e.getMessage());
						e.printStackTrace();
						throw e;
					}
				}
				
				// A new template for each parameter, since each parameter may use a different
				// datasource.
				jdbcTemplate = new JdbcTemplate(this.datasource);
				ComboboxParameterValueMapper rowMapper = new ComboboxParameterValueMapper(dataprovider.getLabelField(), dataprovider.getValueField());
				
				logger.debug("executing query: '"+dataprovider.getQuery()+"' on datasource: '"+datasourceConf+"' to obtain "+parameter.getDisplay() + " values");
				// The configured query runs as written, with no bound arguments. An empty result
				// still adds the parameter, with an empty list of possible values.
				Collection<ComboboxParameterValue> queried = jdbcTemplate.query(dataprovider.getQuery(), rowMapper);
				possibleValues.addAll(queried);
				
				logger.debug("obtainted "+queried.size()+" " + parameter.getDisplay() + " values");
				
				description.setPossibleValues(possibleValues);
				
				parameters.add(description);
			} catch (NullPointerException e) {
				logger.error("report-mediator configuration not supported or element not found");
				e.printStackTrace();
				// One failing parameter also drops every parameter after it.
				break;
			}
		}
		return parameters;
	}
	
	/**
	 * Maps the values of the query to {@link ComboboxParameterValue} objects.<br>
	 * {@link SqlDataProvider#getLabelField()} -&gt; {@link ComboboxParameterValue#setLabelField(String)}<br>
	 * {@link SqlDataProvider#getValueField()} -&gt; {@link ComboboxParameterValue#setValueField(String)}
	 */
	private static final class ComboboxParameterValueMapper implements RowMapper<ComboboxParameterValue> {
		private String labelColumn;
		private String valueColumn;
		
		public ComboboxParameterValueMapper(String labelColumn, String valueColumn) {
			this.labelColumn = labelColumn;
			this.valueColumn = valueColumn;
		}
		
		@Override
		public ComboboxParameterValue mapRow(ResultSet rs, int rownum) throws SQLException {
			ComboboxParameterValue val = new ComboboxParameterValue();
			val.setLabelField(rs.getString(labelColumn));
			val.setValueField(rs.getString(valueColumn));
			return val;
		}
		
	}

}
