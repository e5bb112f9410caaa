/*
 * Holds three global, mutable static maps from names to boolean flags that tasks share;
 * ConditionTestTask writes into conditionals.
 */
package com.brireria.commons.updater.tasks;

import java.util.HashMap;

public class FunctionalFlags {
	public static HashMap<String,Boolean> conditionals = new HashMap<String,Boolean>();
	public static HashMap<String,Boolean> properties = new HashMap<String,Boolean>();
	public static HashMap<String,Boolean> tasks = new HashMap<String,Boolean>();
}
