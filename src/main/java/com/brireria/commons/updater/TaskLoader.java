/*
 * Finds update definition files under a classpath folder and turns them into task objects.
 * getUpdateFiles resolves the folder on disk and collects every file below it. getUpdateTasks
 * parses each file as XML, lets the given factory build one task per task element, and merges the
 * results while skipping tasks already collected. A missing folder or file is logged and yields an
 * empty list instead of an exception.
 */
package com.brireria.commons.updater;

import com.brireria.commons.updater.factory.AbstractTaskFactory;
import com.brireria.commons.updater.tasks.AbstractTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaskLoader {

	private Logger logger =  Logger.getLogger(getClass());
	
	/**
	 * Files are handled in the given order. A task equal to one already gathered (by
	 * List.contains) is dropped, so the earliest file's version wins.
	 */
	public List<AbstractTask> getUpdateTasks(Collection<File> files, AbstractTaskFactory taskFactory) {
		List<AbstractTask> tasks = new ArrayList<AbstractTask>();
		for (File file : files) {
			List<AbstractTask> currentTasks = loadFromFile(file, taskFactory);
			for (AbstractTask currentTask : currentTasks) {
				if (!tasks.contains(currentTask)) {
					tasks.add(currentTask);
				}
			}
		}
		return tasks;
	}

	/**
	 * The root update-tasks element's application attribute names the application, defaulting to
	 * "unspecified". setup must come before createTask so the factory has the document,
	 * application and file. Tasks returned as null are skipped.
	 */
	private List<AbstractTask> loadFromFile(File file, AbstractTaskFactory taskFactory) {
		ArrayList<AbstractTask> tasks = new ArrayList<AbstractTask>();
		try {
			XmlParser xml = new XmlParser(new FileInputStream(file));
			String applicationName = "unspecified";
			Node node = xml.getNode("update-tasks");
			Node appNameNode = node.getAttributes().getNamedItem("application");
			if (appNameNode != null)
				applicationName = appNameNode.getNodeValue();
			taskFactory.setup(xml, applicationName, file);
			NodeList taskNodes = xml.getNodeList("update-tasks/task");
			if (taskNodes != null && taskNodes.getLength() > 0) {
				for (int i = 0; i < taskNodes.getLength(); i++) {
					Node item = taskNodes.item(i);
					AbstractTask ta = taskFactory.createTask(item);
					if (ta != null) {
						tasks.add(ta);
					}
				}
			}
		} catch (FileNotFoundException e) {
			logger.error("FNFE: " + file, e);
		}
		return tasks;
	}

	public List<File> getUpdateFiles(String path) {
		File file = getUpdateFolder(path);
		ArrayList<File> files = new ArrayList<File>();
		if (file != null && file.exists()) {
			logger.info("loading updates from " + file);
			List<File> filesFromFolder = recursiveGetFiles(file);
			files.addAll(filesFromFolder);
		} else {
			logger.warn("unable to load updates from " + path);
		}		
		return files;
	}

	/**
	 * Spring's ClassPathResource.getFile throws when the resource is not a plain file on disk, for
	 * example inside a jar; that case is logged and returns null.
	 */
	private File getUpdateFolder(String path) {	
		ClassPathResource resource = new ClassPathResource(path);
		try {
			return resource == null ? null : resource.getFile();
		} catch (IOException e) {
			logger.warn(e);
			return null;
		}
	}

	/**
	 * Walks directories depth-first and returns plain files only. A path that is itself a file
	 * gives a one-element list, and a missing path gives an empty list.
	 */
	private ArrayList<File> recursiveGetFiles(File path) {
		logger.info("processing path " + path);
		ArrayList<File> files = new ArrayList<File>();
		if (path.exists() && path.isDirectory()) {
			String[] filesInPath = path.list();
			for (String fileName : filesInPath) {
				File file = new File(path.getAbsolutePath() + File.separator + fileName);
				if (file.exists() && file.isDirectory()) {
					files.addAll(recursiveGetFiles(file));
				} else if (file.exists() && file.isFile()) {
					logger.debug("adding file " + file);
					files.add(file);
				}
			}
		} else if (path.exists() && path.isFile()) {
			logger.debug("adding file " + path);
			files.add(path);
		}
		return files;
	}
}
