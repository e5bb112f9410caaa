package com.zaldetia.messaging.io.amf;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf0Output;
import flex.messaging.io.amf.Amf3Output;

import java.io.IOException;

/**
 * Output that writes Java 5 enums as typed objects: the class alias is the enum class name and
 * the externalized body is the int ordinal (see EnumHolder, EnumPropertyProxy).
 *
 */
public class J5Amf0Output extends Amf0Output {

	public J5Amf0Output(SerializationContext context) {
		super(context);
	}

	@Override
	public void writeObject(Object value) throws IOException {
		// Only AMF3 has externalizable objects; in plain AMF0 an enum stays its name string.
		super.writeObject(avmPlus ? wrapEnum(value) : value);
	}

	@Override
	protected void createAMF3Output() {
		// Same set-up as the parent's, with an Amf3Output that also wraps the enums found in
		// bean properties, collections, arrays and maps.
		avmPlusOutput = new J5Amf3Output(context);
		avmPlusOutput.setOutputStream(out);
		avmPlusOutput.setDebugTrace(trace);
	}

	/**
	 * An enum becomes an EnumPropertyProxy around its EnumHolder; anything else is returned
	 * unchanged.
	 */
	static Object wrapEnum(Object value) {
		if (value instanceof Enum<?>) {
			return new EnumPropertyProxy((Enum<?>)value);
		}
		return value;
	}

	/**
	 * Amf3Output that wraps every enum before writing it.
	 */
	static class J5Amf3Output extends Amf3Output {

		J5Amf3Output(SerializationContext context) {
			super(context);
		}

		@Override
		public void writeObject(Object value) throws IOException {
			super.writeObject(wrapEnum(value));
		}
	}
}
