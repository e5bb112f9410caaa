package com.brireria.usercontrol.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;

/**
 * Reads the usercontrol frontend configuration file (usercontrolConfigFrontend.xml), laid out like
 * the help frontend file: the root holds one element per application with an applicationName
 * attribute, and each of those holds one element per entry, e.g.
 * <pre>
 * &lt;usercontrolConfiguration&gt;
 * 	&lt;application applicationName="Administrator Console"&gt;
 * 		&lt;entry id="users" .../&gt;
 * 	&lt;/application&gt;
 * &lt;/usercontrolConfiguration&gt;
 * </pre>
 */
public class UsercontrolConfiguration {

	private static final String APPLICATION_NAME = "applicationName";

	private static final Logger LOG = Logger.getLogger(UsercontrolConfiguration.class);

	private Resource usercontrolFrontendConfigurationFile;

	/**
	 * Returns the entries of the given application, each as a map of its attributes (empty if the file cannot be read).
	 */
	public Collection<Map<String, String>> obtainUsercontrolFrontendConfigurationList(String applicationName) {
		ArrayList<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		try {
			InputStream in = usercontrolFrontendConfigurationFile.getInputStream();
			Document document;
			try {
				document = new SAXReader().read(in);
			} finally {
				in.close();
			}
			for (Iterator<?> i = document.getRootElement().elementIterator(); i.hasNext();) {
				Element application = (Element) i.next();
				if (!applicationName.equals(application.attributeValue(APPLICATION_NAME)))
					continue;
				for (Iterator<?> j = application.elementIterator(); j.hasNext();) {
					Element entry = (Element) j.next();
					Map<String, String> attributes = new LinkedHashMap<String, String>();
					for (Iterator<?> k = entry.attributeIterator(); k.hasNext();) {
						Attribute attribute = (Attribute) k.next();
						attributes.put(attribute.getName(), attribute.getValue());
					}
					entries.add(attributes);
				}
			}
		} catch (Exception e) {
			LOG.error("Error while reading usercontrol frontend configuration file " + usercontrolFrontendConfigurationFile, e);
		}
		return entries;
	}

	public Resource getUsercontrolFrontendConfigurationFile() {
		return usercontrolFrontendConfigurationFile;
	}

	public void setUsercontrolFrontendConfigurationFile(Resource usercontrolFrontendConfigurationFile) {
		this.usercontrolFrontendConfigurationFile = usercontrolFrontendConfigurationFile;
	}
}
