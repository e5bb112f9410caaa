package com.brireria.common.servlets.multipart;

/**
 * One part of a multipart/form-data request, as MultipartParser.readNextPart gives it: a
 * parameter (ParamPart) or a file (FilePart).
 */
public abstract class Part {

	private final String name;

	Part(String name) {
		this.name = name;
	}

	/**
	 * The name of the form field.
	 */
	public String getName() {
		return name;
	}

	public boolean isFile() {
		return false;
	}

	public boolean isParam() {
		return false;
	}
}
