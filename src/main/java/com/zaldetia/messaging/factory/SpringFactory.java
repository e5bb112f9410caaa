package com.zaldetia.messaging.factory;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexContext;
import flex.messaging.FlexFactory;
import flex.messaging.config.ConfigMap;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * BlazeDS factory that gives a destination the bean of the web application's Spring context named
 * by its source (the destination id when no source is set).
 *
 */
public class SpringFactory implements FlexFactory {

	@Override
	public void initialize(String id, ConfigMap configMap) {
	}

	@Override
	public FactoryInstance createFactoryInstance(String id, ConfigMap properties) {
		FactoryInstance instance = new FactoryInstance(this, id, properties);
		instance.setSource(properties.getPropertyAsString(SOURCE, id));
		return instance;
	}

	@Override
	public Object lookup(FactoryInstance instance) {
		// Looked up on every call, so a bean that does not exist fails that call only.
		return WebApplicationContextUtils.getRequiredWebApplicationContext(FlexContext.getServletContext())
				.getBean(instance.getSource());
	}
}
