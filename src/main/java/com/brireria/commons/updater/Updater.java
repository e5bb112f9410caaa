package com.brireria.commons.updater;

import com.brireria.commons.updater.factory.AbstractTaskFactory;
import com.brireria.commons.updater.tasks.AbstractTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Runs the database updates at start: the tasks of the update descriptors in a class path folder
 * and the tasks handed in, less those VX_UPDATES records as done, in order of id; then records
 * each one's status in VX_UPDATES.
 */
public class Updater implements InitializingBean {

	private Logger logger = Logger.getLogger(getClass());

	private String updatePath;

	private String hibernateProperties;

	private AbstractTaskFactory taskFactory;

	private List<AbstractTask> tasks = new ArrayList<AbstractTask>();

	public void afterPropertiesSet() throws Exception {
		TaskLoader loader = new TaskLoader();
		List<AbstractTask> all = loader.getUpdateTasks(loader.getUpdateFiles(updatePath), taskFactory);
		all.addAll(tasks);
		DatabaseWrapper database = new DatabaseWrapper(hibernateProperties);
		database.evictOldTasks(all);
		Collections.sort(all);
		logger.info("running " + all.size() + " update tasks");
		// Each task closes the connection it is given; the wrapper opens a new one for the next.
		for (AbstractTask task : all)
			task.process(database.getConnection());
		database.saveTasksToDb(all);
	}

	public void setUpdatePath(String updatePath) {
		this.updatePath = updatePath;
	}

	public void setHibernateProperties(String hibernateProperties) {
		this.hibernateProperties = hibernateProperties;
	}

	public void setTaskFactory(AbstractTaskFactory taskFactory) {
		this.taskFactory = taskFactory;
	}

	public void setTasks(List<AbstractTask> tasks) {
		this.tasks = tasks;
	}
}
