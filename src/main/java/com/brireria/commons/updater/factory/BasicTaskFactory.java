/*
 * Maps the type strings read from task and condition XML to task and condition objects for the
 * AbstractTaskFactory parsing flow, which calls createEmptyTask or createCondition and then fills
 * in the returned object. Task types are matched by exact, case-sensitive comparison against a
 * fixed list, and anything unmatched is treated as a fully qualified class name and built by
 * reflection. Condition types have no such fallback. Subclasses add their own types by checking
 * their strings first and delegating here.
 */
package com.brireria.commons.updater.factory;

import com.brireria.commons.updater.conditions.AbstractCondition;
import com.brireria.commons.updater.conditions.ColumnExistsCondition;
import com.brireria.commons.updater.conditions.ColumnNotExistsCondition;
import com.brireria.commons.updater.conditions.ConstraintExistsCondition;
import com.brireria.commons.updater.conditions.DialectCondition;
import com.brireria.commons.updater.conditions.IndexExistsCondition;
import com.brireria.commons.updater.conditions.TableEmptyCondition;
import com.brireria.commons.updater.conditions.TableExistsCondition;
import com.brireria.commons.updater.conditions.TableNotEmptyCondition;
import com.brireria.commons.updater.conditions.TableNotExistsCondition;
import com.brireria.commons.updater.tasks.AbstractTask;
import com.brireria.commons.updater.tasks.CipherCustomPasswordsTask;
import com.brireria.commons.updater.tasks.CipherStandardPasswordsTask;
import com.brireria.commons.updater.tasks.CipherUserPasswordsTask;
import com.brireria.commons.updater.tasks.ConditionTestTask;
import com.brireria.commons.updater.tasks.DeleteFromTask;
import com.brireria.commons.updater.tasks.DropCollumnTask;
import com.brireria.commons.updater.tasks.EchoTask;
import com.brireria.commons.updater.tasks.ExecuteJavaTask;
import com.brireria.commons.updater.tasks.InsertRowTask;
import com.brireria.commons.updater.tasks.InstallReport;
import com.brireria.commons.updater.tasks.PopulationSoftwareLicenseTask;
import com.brireria.commons.updater.tasks.PropertiesTestTask;
import com.brireria.commons.updater.tasks.ResizeColumnTask;
import com.brireria.commons.updater.tasks.RunScriptTask;
import com.brireria.commons.updater.tasks.SupportedTestTask;
import com.brireria.commons.updater.tasks.UpdateCollumnTask;

public class BasicTaskFactory extends AbstractTaskFactory {


	@Override
	public AbstractTask createEmptyTask(String type) {

		// Checks run in order and the first match wins; a null type throws NullPointerException
		// here because equals is called on it.
		if (type.equals("run.script")) {return new RunScriptTask();}
		if (type.equals("insert.row")) {return new InsertRowTask();}
		if (type.equals("delete.from")) {return new DeleteFromTask();}
		if (type.equals("drop.column")) {return new DropCollumnTask();}
		if (type.equals("resize.column")) {return new ResizeColumnTask();}
		if (type.equals("update.column")) {return new UpdateCollumnTask();}

		// "cipher.passes" builds CipherUserPasswordsTask, which encrypts the user_pass column of
		// the table named in the task's properties.
		if (type.equals("cipher.passes")) {return new CipherUserPasswordsTask();}
		if (type.equals("cipher.custom")) {return new CipherCustomPasswordsTask();}
		if (type.equals("cipher.standard")) {return new CipherStandardPasswordsTask();}
		if (type.equals("install.report")) {return new InstallReport();}
		if (type.equals("population.license")) {return new PopulationSoftwareLicenseTask();}
		if (type.equals("execute.java")) {return new ExecuteJavaTask();}
		if (type.equals("echo")) {return new EchoTask();}
		if (type.equals("ConditionTest")) {return new ConditionTestTask();}
		if (type.equals("PropertiesTest")) {return new PropertiesTestTask();}
		if (type.equals("SupportedTest")) {return new SupportedTestTask();}

		// Catching Throwable also wraps the IllegalArgumentException thrown for a class that is
		// not a task, so every failure here, such as "com.x.Missing" giving
		// ClassNotFoundException, reaches the caller as IllegalArgumentException with the original
		// as its cause.
		try {
			return createTaskFromClassName(type);
		} catch (Throwable e) {
			throw new IllegalArgumentException("Unsupported task type: '" + type + "'", e);
		}
	}


	/**
	 * Creates task from class name.
	 * @param className Name of the class
	 * @return AbstractTask
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	protected AbstractTask createTaskFromClassName(String className)
	throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// The class needs an accessible no-argument constructor; the object is built before the
		// type check, so a class that is not an AbstractTask still has its constructor run.
		final Object task = Class.forName(className).newInstance();
		if (task instanceof AbstractTask)
			return (AbstractTask) task;

		throw new IllegalArgumentException("Class " + className + " is not a subclass of AbstractTask");
	}


	@Override
	public AbstractCondition createCondition(String type) {
		// Unlike tasks, an unknown condition type is not looked up as a class name and ends in the
		// IllegalArgumentException below; a condition node with no type attribute already fails in
		// the parsing loop before reaching here.
		if (type.equals("dialect")) { return new DialectCondition(); }
		if (type.equals("table.empty")) { return new TableEmptyCondition(); }
		if (type.equals("table.not.empty")) { return new TableNotEmptyCondition(); }
		if (type.equals("table.exists")) { return new TableExistsCondition(); }
		if (type.equals("table.not.exists")) { return new TableNotExistsCondition(); }
		if (type.equals("column.exists")) { return new ColumnExistsCondition(); }
		if (type.equals("column.not.exists")) { return new ColumnNotExistsCondition(); }
		if (type.equals("index.exists")) { return new IndexExistsCondition(); }
		if (type.equals("constraint.exists")) { return new ConstraintExistsCondition(); }

		throw new IllegalArgumentException("Condition handler for '" + type + "' not found");
	}

}
