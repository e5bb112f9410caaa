/*
 * Stands in for an enum constant during AMF exchange by keeping its class and ordinal, and
 * enumValue turns the pair back into the constant. Only the ordinal is written or read externally,
 * so the class must come from a constructor for enumValue to return anything.
 */
package com.zaldetia.messaging.io.amf;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Holder for an Enum value, kept as its class and ordinal.
 *
 */
public class EnumHolder implements Externalizable {
	protected Class<Enum<?>> enumClass;

	protected int ordinal = -1;
	
	private static final long serialVersionUID = 9115528827295212944L;

	@SuppressWarnings("unused")
	public EnumHolder() {
	}
	
	@SuppressWarnings("unchecked")
	public EnumHolder(Enum<?> value) {
		this.enumClass = (Class<Enum<?>>) value.getClass();
		this.ordinal = value.ordinal();
	}
	
	public EnumHolder(Class<Enum<?>> clazz) {
		this(clazz, -1);
	}
	
	public EnumHolder(Class<Enum<?>> clazz, int ordinal) {
		this.enumClass = clazz;
		this.ordinal = ordinal;
	}

	public Enum<?> enumValue() {
		// Returns null for the -1 default, a missing class, or an ordinal past the constants, e.g.
		// ordinal 3 on an enum with three constants.
		if (ordinal >= 0 && enumClass != null) {
			Enum<?>[] constants = enumClass.getEnumConstants();
			if (constants != null && ordinal < constants.length) {
				return constants[ordinal];
			}
		}
		return null;
	}
	
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeInt(ordinal);
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		this.ordinal = input.readInt();
	}
}
