package com.brireria.common.servlets.multipart;

import java.io.UnsupportedEncodingException;

/**
 * A form parameter of a multipart request; its value is read whole when the part is read.
 */
public class ParamPart extends Part {

	private final byte[] value;

	ParamPart(String name, byte[] value) {
		super(name);
		this.value = value;
	}

	@Override
	public boolean isParam() {
		return true;
	}

	/**
	 * The value as text, read as UTF-8 (what the Flash client sends).
	 */
	public String getStringValue() throws UnsupportedEncodingException {
		return new String(value, "UTF-8");
	}
}
