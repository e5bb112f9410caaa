package com.brireria.commons.updater.factory;

import com.brireria.commons.updater.INode;
import com.brireria.commons.updater.XmlParser;
import com.brireria.commons.updater.conditions.AbstractCondition;
import com.brireria.commons.updater.tasks.AbstractTask;

import java.io.File;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class for responsible for getting task from file.
 * @see AbstractTask
 */
public abstract class AbstractTaskFactory {

	private Logger logger = Logger.getLogger(getClass());

	private File file;
	private XmlParser parser;
	private String application;

	/**
	 * Factory setup.
	 * @param parser XMLParser
	 * @param application application name
	 * @param file XML file
	 */
	public void setup(XmlParser parser, String application, File file) {
		this.file = file;
		this.parser = parser;
		this.application = application;
	}


	/**
	 * Construct new AbstractTask from a task node.
	 * @param taskNode node from file
	 * @return AbstractTask
	 */
	public AbstractTask createTask(Node taskNode) {

		String type = parser.getValue("type", taskNode);
		AbstractTask task = createEmptyTask(type);

		task.setType(type);
		task.setApplication(application);
		task.setId(parser.getValue("id", taskNode), file);
		task.setAuthor(parser.getValue("author", taskNode));
		task.setRunatstartup(parser.getValue("runatstartup", taskNode));
		task.setRuniffailed(parser.getValue("runiffailed", taskNode));
		task.setDescription(parser.getValue("description", taskNode));

		registerConditions(task, taskNode);
		registerProperties(task, taskNode);

		return task;
	}


	/**
	 * Register conditions for give task.
	 * @param task AbstractTask
	 * @param taskNode Node
	 */
	private void registerConditions(AbstractTask task, Node taskNode) {
		// condition nodes in XML
		NodeList nodes = parser.getNodeList("conditions/condition", taskNode);

		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap attrs = nodes.item(i).getAttributes();
			String type = attrs.getNamedItem("type").getNodeValue();

			AbstractCondition cond = createCondition(type);

			for (int j = 0; j < attrs.getLength(); j++) {
				Node attribute = attrs.item(j);
				cond.registerProperty(attribute.getNodeName(), attribute.getNodeValue());
			}

			registerProperties(cond, nodes.item(i));

			task.registerCondition(cond);
		}
	}


	/**
	 * Register properties for give task.
	 * @param task INode
	 * @param taskNode node
	 */
	private void registerProperties(INode task, Node taskNode) {
		NodeList nodes = parser.getNodeList("properties/property", taskNode);

		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap attrs = nodes.item(i).getAttributes();
			String key = (attrs.getNamedItem("name") == null) ? null : attrs.getNamedItem("name").getNodeValue();
			String value = (attrs.getNamedItem("value") == null) ? null : attrs.getNamedItem("value").getNodeValue();

			if ((key == null) || (value == null)) {
				logger.error("malformed property (" + key + "," + value + ") in file " + file);
				continue;
			}

			task.registerProperty(key, value);
		}
	}


	/**
	 * Create empty task of give type.
	 * @param type Task type.
	 * @return new AbstractTask
	 * @see AbstractTask
	 */
	abstract public AbstractTask createEmptyTask(String type);


	/**
	 * Create empty condition of give type.
	 * @param type Condition type.
	 * @return new AbstractCondition
	 * @see AbstractCondition
	 */
	abstract public AbstractCondition createCondition(String type);

}
