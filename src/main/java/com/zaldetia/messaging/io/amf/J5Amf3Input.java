package com.zaldetia.messaging.io.amf;

import flex.messaging.MessageException;
import flex.messaging.io.AbstractProxy;
import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf3Input;

import java.io.IOException;

public class J5Amf3Input extends Amf3Input {

	public J5Amf3Input(SerializationContext context) {
		super(context);

		// Lets enum class names become EnumHolders while reading.
		beanProxy = new J5BeanProxy();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object createObjectInstance(Object[] params) {
		// BlazeDS 4.7.3 never asks beanProxy, and an enum has no constructor to call, so a typed
		// object of an enum class is read here into an EnumHolder; its EnumPropertyProxy turns it
		// into the constant once the ordinal is read.
		String className = (String)params[0];
		String mappedName = ClassAliasRegistry.getRegistry().getClassName(className);
		if (mappedName != null) {
			className = mappedName;
		}
		if (context.instantiateTypes && className != null && className.length() > 0 && !className.startsWith(">")) {
			Class<?> type = null;
			try {
				type = AbstractProxy.getClassFromClassName(className);
			} catch (MessageException e) {
				// Unknown class: the parent decides what to make of it.
			}
			if (type != null && type.isEnum()) {
				EnumHolder holder = new EnumHolder((Class<Enum<?>>)type);
				params[0] = className;
				params[1] = new EnumPropertyProxy(holder);
				return holder;
			}
		}
		return super.createObjectInstance(params);
	}

	@Override
	public Object readObject() throws ClassNotFoundException, IOException {
		Object result = super.readObject();
		
		// Callers get the enum constant, or null for an unusable ordinal.
		if (result instanceof EnumHolder) {
			result = ((EnumHolder)result).enumValue();
		}
		
		return result;
	}
}
