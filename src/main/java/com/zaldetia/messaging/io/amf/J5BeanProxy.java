/*
 * Bean proxy that creates an EnumHolder instead of a bean when the requested class name resolves
 * to an enum type and the serialization context allows instantiating types. Any other name goes to
 * BeanProxy.
 */
package com.zaldetia.messaging.io.amf;

import flex.messaging.io.BeanProxy;
import flex.messaging.io.SerializationContext;


/**
 * Proxy for Java 5 enum types
 *
 */
public class J5BeanProxy extends BeanProxy {

	private static final long serialVersionUID = -6338998417427610624L;

	public J5BeanProxy() {
	}

	public J5BeanProxy(Object defaultInstance) {
		super(defaultInstance);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object createInstance(String className) {
		
		// Empty names and names starting with '>' skip the enum lookup and go straight to the
		// parent.
		if (className != null && className.length() > 0 && !className.startsWith(">")) {
			SerializationContext context = getSerializationContext();
			if (context.instantiateTypes) {
				Class<?> type = findClass(className);
				
				if (type != null && Enum.class.isAssignableFrom(type)) {
					 return new EnumHolder((Class<Enum<?>>)type);
				}
			}
		}
		
		return super.createInstance(className);
	}

	private static Class<?> findClass(String className) {
		// Loads the class without initializing it, trying the thread's context loader first and
		// this class's loader when none is set. A missing or unlinkable class yields null.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = J5BeanProxy.class.getClassLoader();
		}
		try {
			return Class.forName(className, false, loader);
		} catch (ClassNotFoundException e) {
			return null;
		} catch (LinkageError e) {
			return null;
		}
	}
}
