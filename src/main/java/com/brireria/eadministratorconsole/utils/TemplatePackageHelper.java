/*
 * Collects the parts of a report template package: its main content, subreports keyed by name, a
 * mediator, and metadata read from a properties text. readProperties fills in description, output
 * format, category, the system flag and the version, and overwrites a field only when its key has
 * a usable value. readDefinition parses an XML text and turns each definitions element into a
 * ReportDescriptor. The descriptor is built from the element's property name/value pairs,
 * including each parameter's value and type. The category stays Main category until a package
 * supplies one.
 */
package com.brireria.eadministratorconsole.utils;

import com.brireria.commons.updater.reports.ReportDescriptor;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.tools.ant.filters.StringInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TemplatePackageHelper {

	private final static String REPORT_NAME = "reportName";
	private final static String REPORT_DESCRIPTION = "reportDescription";
	private final static String REPORT_TEMPLATE_NAME = "reportTemplateName";
	private final static String DATA_SOURCE = "dataSource";
	private final static String REPORT_PARAMETER_PREFIX = "param_";
	private final static String REPORT_PARAMETER_TYPE_PREFIX = "paramType_";

	private String templateName;
	private String templateContent;
	private String description;
	private String outputFormat;
	/**
	 * Default kept when the properties text gives no non-empty category.
	 */
	private String category = "Main category";
	private boolean systemTemplate;
	private String reportVersion;

	private Collection<ReportDescriptor> reportDefinitions = new ArrayList<ReportDescriptor>();

	private Map<String, String> templateSubreports; // name - content

	private String templateMediator;

	public TemplatePackageHelper(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateContent() {
		return templateContent;
	}

	public void setTemplateContent(String templateContent) {
		this.templateContent = templateContent;
	}

	public Map<String, String> getTemplateSubreports() {
		return templateSubreports;
	}

	public void setTemplateSubreports(
			Map<String, String> templateSubreports) {
		this.templateSubreports = templateSubreports;
	}

	public String getTemplateMediator() {
		return templateMediator;
	}

	public void setTemplateMediator(String templateMediator) {
		this.templateMediator = templateMediator;
	}

	@Override
	public String toString() {
		// Returns the template name, or null when none is set.
		if (this.templateName != null) {
			return this.templateName;
		}
		return null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	/**
	 * Parses info as Java properties text. Keys that are missing or empty leave the current values
	 * as they are, so a second call merges into the first rather than resetting it.
	 */
	public void readProperties(String info) throws IOException {
		Properties props = new Properties();
		props.load(new StringInputStream(info));
		if (props.get("description") != null
				&& !props.get("description").toString().isEmpty()) {
			this.setDescription(props.getProperty("description"));
		}
		if (props.get("outputFormat") != null
				&& !props.get("outputFormat").toString().isEmpty()) {
			this.setOutputFormat(props.getProperty("outputFormat"));
		}
		if (props.get("category") != null
				&& !props.get("category").toString().isEmpty()) {
			this.setCategory(props.getProperty("category"));
		}
		if (props.get("system") != null
				&& !props.get("system").toString().isEmpty()) {
			// Boolean.parseBoolean gives true only for true in any letter case; any other
			// non-empty value, such as yes, sets the flag to false.
			this.setSystemTemplate(Boolean.parseBoolean(props
					.getProperty("system")));
		}
		// Unlike the other keys, version must be non-blank, so a value of only spaces is ignored.
		if (props.get("version") != null
				&& StringUtils.isNotBlank(props.get("version").toString())) {
			this.setReportVersion(props.get("version").toString());
		}

	}

	public void readDefinition(String definition)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs from the definition
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document mainFile = null;
		InputSource is = new InputSource(new StringReader(definition));
		mainFile = builder.parse(is);

		// getElementsByTagName searches the whole tree, so definitions elements at any depth are
		// found, in document order.
		NodeList propertyList = mainFile.getElementsByTagName("definitions");
		// This map is reused for every definitions block and cleared at the start of each one, so
		// no key from an earlier block carries into a later one.
		Map<String, String> properties = new HashMap<String, String>();
		ReportDescriptor reportBundle;
		// The old list is replaced only after parsing succeeds. If builder.parse throws, the
		// earlier definitions stay in place.
		this.setReportDefinitions(new ArrayList<ReportDescriptor>());

		for (int i = 0; i < propertyList.getLength(); i++) {
			properties.clear();
			Element definitionElement = (Element) propertyList.item(i);
			NodeList definitionNode = definitionElement
					.getElementsByTagName("property");

			// A property name that repeats within one block keeps its last value.
			for (int j = 0; j < definitionNode.getLength(); j++) {
				Element property = (Element) definitionNode.item(j);
				properties.put(property.getAttribute("name"),
						property.getAttribute("value"));
			}

			reportBundle = new ReportDescriptor();
			reportBundle.setTemplateName(properties.get(REPORT_TEMPLATE_NAME));
			// An empty dataSource is skipped, so setDataSourceName is not called for it.
			if (properties.get(DATA_SOURCE) != null
					&& !properties.get(DATA_SOURCE).isEmpty()) {
				reportBundle.setDataSourceName(properties.get(DATA_SOURCE));
			}
			reportBundle.setName(properties.get(REPORT_NAME));
			reportBundle.setDescription(properties.get(REPORT_DESCRIPTION));

			// Each param_X key becomes parameter X, with its type taken from paramType_X, or null
			// when there is no such key. For example, param_year=2020 with paramType_year=Integer
			// adds the name year, the type Integer and the value 2020. paramType_ keys never match
			// the param_ prefix, so they are not treated as parameters themselves.
			for (String key : properties.keySet()) {
				if (key.startsWith(REPORT_PARAMETER_PREFIX)) {
					String parameterName = key.substring(REPORT_PARAMETER_PREFIX
							.length());
					String parameterValue = properties.get(key);
					reportBundle.addReportParameter(parameterName,
							properties.get(REPORT_PARAMETER_TYPE_PREFIX
									+ parameterName), parameterValue);
				}
			}

			// One descriptor is added per definitions element, in document order.
			this.getReportDefinitions().add(reportBundle);
		}
	}

	public boolean isSystemTemplate() {
		return systemTemplate;
	}

	public void setSystemTemplate(boolean systemTemplate) {
		this.systemTemplate = systemTemplate;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getReportVersion() {
		return reportVersion;
	}

	public void setReportVersion(String reportVersion) {
		this.reportVersion = reportVersion;
	}

	public Collection<ReportDescriptor> getReportDefinitions() {
		return reportDefinitions;
	}

	public void setReportDefinitions(
			Collection<ReportDescriptor> reportDefinitions) {
		this.reportDefinitions = reportDefinitions;
	}
	
}
