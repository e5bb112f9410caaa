/*
 * Creates an instance of a class named at runtime, using a given class loader or one derived from
 * a classpath. It also converts Serializable objects to and from byte arrays with Java
 * serialization. Bytes from toByteArray can be read back by toObject.
 */
package com.brireria.common.beans;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class BeanUtils {
	
	private final static Logger logger = Logger.getLogger(BeanUtils.class);

	/**
	 * creates new object of given className
	 * 
	 * @param className java class name
	 * @param classpath array of paths to look for className
	 * @param loader gives opportunity to use appserver classloader ( for example : getClass().getClassLoader() 
	 * @return object of given className
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static Object newObject(String className, URL[] classpath, ClassLoader loader)
			throws MalformedURLException,
			ClassNotFoundException,
			InstantiationException,
			IllegalAccessException 
	{
		// With no loader given, a non-empty classpath gets a new URLClassLoader whose parent is
		// this class's loader, so classes visible there still resolve; otherwise that parent
		// loader is used directly.
		if (loader == null) {
			if (classpath != null && classpath.length > 0) {
				loader = new URLClassLoader(classpath, BeanUtils.class.getClassLoader());
				logger.trace("using application classloader: " +loader);
			} else { //fallback
				loader = BeanUtils.class.getClassLoader();
				logger.trace("using system classloader: " +loader);
			}
		}
		
		// Needs an accessible no-argument constructor; loading or instantiation errors propagate
		// to the caller.
		Object obj = loader.loadClass(className).newInstance();
		logger.debug("created object '"+className+"' instance: "+obj); 
		
		return obj;
	}
	
	public static byte[] toByteArray(Serializable obj) throws Exception {

		byte[] res = null;

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = null;

		try {

			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(obj);
			// Flushing before toByteArray pushes buffered serialization data into the byte stream
			// so the returned array is complete.
			objectOutputStream.flush();

			res = byteArrayOutputStream.toByteArray();

		} catch (Exception e) {
			throw e;
		} finally {
			// Close failures are ignored here, while errors from writing are rethrown above.
			IOUtils.closeQuietly(objectOutputStream);
			IOUtils.closeQuietly(byteArrayOutputStream);
		}
		return res;
	}
	
	public static Object toObject(byte[] bytes) throws Exception {

		Object obj = null;

		ByteArrayInputStream byteArrayInputStream = null;
		ObjectInputStream objectInputStream = null;

		try {

			byteArrayInputStream = new ByteArrayInputStream(bytes);
			// ObjectInputStream reads the stream header when constructed, so an empty or malformed
			// array fails here before readObject.
			objectInputStream = new ObjectInputStream(byteArrayInputStream);

			obj = objectInputStream.readObject();

		} catch (Exception e) {
			throw e;
		} finally {
			IOUtils.closeQuietly(byteArrayInputStream);
			IOUtils.closeQuietly(objectInputStream);
		}
		return obj;
	}
}
