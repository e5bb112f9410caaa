/*
 * Creates report mediators by reflection from the class name in a parsed mediator XML object. It
 * then injects that XML object and the factory's Spring context, so each mediator can read its
 * parameter list and look up beans.
 */
package com.brireria.eadministratorconsole.mediator;

import com.brireria.common.beans.BeanUtils;
import com.brireria.eadministratorconsole.mediator.binding.ReportMediator;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class ReportMediatorFactory {
	private static final Logger logger = Logger.getLogger(ReportMediatorFactory.class);
	
	private ApplicationContext ctx = null;
	
	public ReportMediatorFactory(ApplicationContext ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * Class name example: class "DefaultReportMediatorImpl" yields
	 * com.brireria.eadministratorconsole.mediator.impl.DefaultReportMediatorImpl. The class
	 * must extend AbstractReportMediator. A null jaxbObject fails here, outside the try, so it is
	 * not wrapped.
	 */
	public AbstractReportMediator getReportMediator(ReportMediator jaxbObject) throws ReportMediatorException {
		
		// A clazz of "DefaultReportMediatorImpl" becomes
		// com.brireria.eadministratorconsole.mediator.impl.DefaultReportMediatorImpl.
		String className = MediatorConsts.MEDIATOR_IMPL_PACKAGE_NAME + "." + jaxbObject.getClazz();
		
		try {
			// Failures to load or create the class, and a class that does not extend
			// AbstractReportMediator, are all wrapped below.
			AbstractReportMediator mediator = (AbstractReportMediator) BeanUtils.newObject(className, null, ReportMediatorFactory.class.getClassLoader());
			mediator.setJaxbObject(jaxbObject);
			mediator.setApplicationContext(ctx);
			logger.info("created instance of report mediator: " + className);
			return mediator;
		} catch (Exception e) {
			// The cause text goes into the message, so the log line alone explains the failure.
			String msg = "error creating report mediator instance '" + className + "', cause: "+e.getMessage();
			logger.error(msg);
			throw new ReportMediatorException(msg, e);
		}
	}

}
