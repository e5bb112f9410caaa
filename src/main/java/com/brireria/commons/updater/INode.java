/*
 * Holds string properties that callers set and read by key.
 */
package com.brireria.commons.updater;

public interface INode {

	public abstract void registerProperty(String key, String value);

	public abstract String getProperty(String key);

}
