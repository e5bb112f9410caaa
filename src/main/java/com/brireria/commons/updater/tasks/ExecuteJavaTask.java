/*
 * Runs a data manipulator class named by the "class" property. The class is loaded through the
 * current thread's context class loader, checked to implement DataManipulator, and created through
 * its public no-argument constructor. The new instance is then given the connection and this
 * task's properties. A missing property, a wrong type and every loading or instantiation failure
 * are rethrown as RuntimeException.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.dataManipulator.DataManipulator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Task which loads and executes provided java implementation - java data
 * manipulator.
 */
public class ExecuteJavaTask extends AbstractTask {
	private final static Logger logger = Logger.getLogger(ExecuteJavaTask.class);

	@Override
	@SuppressWarnings("unchecked")
	protected void execute(final Connection conn) throws SQLException {
		final String className = properties.get("class");
		if (className != null && !className.isEmpty()) {
			Class classClass;
			DataManipulator manipulator = null;
			try {

				if (logger.isDebugEnabled())
					logger.debug(String.format("Loading class: %s", className));
				// The context class loader lets classes visible to the running thread be found,
				// not only those visible to this class's own loader.
				classClass = Thread.currentThread().getContextClassLoader().loadClass(className);
				if (DataManipulator.class.isAssignableFrom(classClass)) {
					if (logger.isDebugEnabled())
						logger.debug(String.format("Creating an instance of %s.", classClass.getSimpleName()));
					Constructor construct;
					// getConstructor finds only a public constructor with no parameters; if there
					// is none, the NoSuchMethodException is turned into the default-constructor
					// message below.
					construct = classClass.getConstructor();
					manipulator = (DataManipulator) construct.newInstance();

					// The elapsed time is only logged at debug level; the manipulator runs the
					// same either way.
					long time = System.currentTimeMillis();
					manipulator.manipulateData(conn, properties);
					if (logger.isDebugEnabled())
						logger.debug(String.format("Data manipulator has finished in %d ms.",
								System.currentTimeMillis() - time));
				} else {
					throw new RuntimeException(String.format("Provided class doesn't implements %s interface.",
							DataManipulator.class.getName()));
				}

			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("Class doesn't have default constructor.", e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new RuntimeException("Property 'class' was not provided.");
		}
	}
}
