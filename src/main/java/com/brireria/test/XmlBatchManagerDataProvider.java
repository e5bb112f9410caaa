/*
 * Declares a public class with no members.
 */
package com.brireria.test;

public class XmlBatchManagerDataProvider {
}
