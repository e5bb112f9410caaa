package com.brireria.eadministratorconsole.mediator;

import com.brireria.eadministratorconsole.mediator.binding.ReportMediator;
import com.brireria.eadministratorconsole.mediator.parameter.ParameterDescription;

import java.util.Collection;

import org.springframework.context.ApplicationContext;

/**
 * Base class for report mediators. Extend this class and implement
 * {@link #getParametersDescriptionsForReport(DatasourceSpec)} to give the
 * ability to dynamically process report parameters.
 * 
 * Generally, the implementations process
 * {@link ReportMediator#getParameter()} list
 */
public abstract class AbstractReportMediator {
	/**
	 * The parsed configuration this mediator reads. ReportMediatorFactory sets it right after
	 * construction, so it is still null inside a constructor.
	 */
	protected ReportMediator jaxbObject;
	protected ApplicationContext ctx;

	/**
	 * Returns one description per configured parameter. The datasource spec is the one the caller
	 * supplies for parameters that use the provided connection.
	 */
	public abstract Collection<ParameterDescription> getParametersDescriptionsForReport(DatasourceSpec datasource) throws Exception;

	public ReportMediator getJaxbObject() {
		return jaxbObject;
	}

	public void setJaxbObject(ReportMediator jaxbObject) {
		this.jaxbObject = jaxbObject;
	}

	public ApplicationContext getApplicationContext() {
		return ctx;
	}

	public void setApplicationContext(ApplicationContext ctx) {
		this.ctx = ctx;
	}
}
