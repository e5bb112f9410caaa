package com.zaldetia.messaging.io.amf;

import flex.messaging.io.BeanProxy;

/**
 * Bean proxy for EnumHolder types
 *
 */
public class EnumPropertyProxy extends BeanProxy {
	
	private static final long serialVersionUID = -501356438816742342L;

	public EnumPropertyProxy() {
	}

	public EnumPropertyProxy(Enum<?> value) {
		this(new EnumHolder(value));
	}

	public EnumPropertyProxy(EnumHolder value) {
		super(value);
	}
	
	@Override
	protected String getClassName(Object instance) {
		if (instance instanceof EnumHolder) {
			return (((EnumHolder)instance).enumClass.getName());
		} else {
			return super.getClassName(instance);
		}
	}

	@Override
	public Object instanceComplete(Object instance) {
		// A holder read from the input stands for its enum constant (null for an unusable
		// ordinal).
		if (instance instanceof EnumHolder) {
			return ((EnumHolder)instance).enumValue();
		} else {
			return super.instanceComplete(instance);
		}
	}

}
