package com.zaldetia.messaging.io.amf;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf3Input;

import java.io.IOException;

public class J5Amf3Input extends Amf3Input {

	public J5Amf3Input(SerializationContext context) {
		super(context);

		// Lets enum class names become EnumHolders while reading.
		beanProxy = new J5BeanProxy();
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
