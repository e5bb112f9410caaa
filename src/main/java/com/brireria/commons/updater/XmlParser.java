package com.brireria.commons.updater;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Class for XML parsing and XPath based access
 */
public class XmlParser {
	private static final Logger logger = Logger.getLogger(XmlParser.class);
	protected Document doc;
	private XPathFactory xfactory;

	/**
	 * Constructs XmlParser from xml string
	 * @param xml string with xml
	 */
	public XmlParser(String xml) {
		this(xml, false);
	}

	/**
	 * Parses the whole string at once; any failure, including malformed XML, is logged and
	 * rethrown as a RuntimeException wrapping the cause.
	 */
	public XmlParser(String xml, boolean isNamespaceAware) {
		try {
			InputSource inputStream = new InputSource(new StringReader(xml));
			doc = createFactory(isNamespaceAware).parse(inputStream);
		} catch (Throwable t) {
			logger.error("Cannot create parser", t);
			throw new RuntimeException(t);
		}
	}

	/**
	 * Constructs XmlParser from input stream
	 * @param stream xml input stream
	 */
	public XmlParser(InputStream stream) {
		this(stream, false);
	}

	public XmlParser(InputStream stream, boolean isNamespaceAware) {
		try {
			doc = createFactory(isNamespaceAware).parse(stream);
		} catch (Throwable t) {
			logger.error("Cannot create parser", t);
			throw new RuntimeException(t);
		}
	}

	/**
	 * Constructs XmlParser from URL. Namespace awareness is turned off
	 * @param url URL to xml
	 */
	public XmlParser(URL url) {
		try {
			// The URL is passed as a system id, so relative references inside the document resolve
			// against it.
			doc = createFactory(false).parse(url.toString());
		} catch (Throwable t) {
			logger.error("Cannot create parser", t);
			throw new RuntimeException(t);
		}
	}
	
	/**
	 * Returns a builder, not a factory, and also sets xfactory. Every constructor goes through
	 * here, which is what keeps the XPath methods from meeting a null factory.
	 */
	private DocumentBuilder createFactory(boolean isNamespaceAware) {
		try {
			logger.trace("Parsing actionsDefinition file.");
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			logger.trace("Building DOM tree.");
			domFactory.setNamespaceAware(isNamespaceAware);
			// external entities are not resolved
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// XInclude is off as well, so parsing never pulls other files into the tree.
			domFactory.setXIncludeAware(false);
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			xfactory = XPathFactory.newInstance();
			logger.trace("DOM tree for action definition created.");
			return builder;
		} catch (Throwable t) {
			logger.error("Cannot build DOM tree for action definition", t);
			throw new RuntimeException(t);
		}
	}

	/**
	 * Retrieves value specified by xpath from Document. If node is not specified doc is used 
	 * @param xpath string with xpath
	 * @param node parent node or null if document
	 * @return trimmed String value
	 */
	public String getValue(String xpath, Node node) {
		try {
			XPath xpath2 = xfactory.newXPath();
			// The context resolves no prefix, so expressions should use unprefixed names.
			xpath2.setNamespaceContext(getNamespaceContext());
			// XPath string evaluation gives the text of the first match, or "" when nothing
			// matches. A missing node therefore yields "", not null.
			String value = xpath2.evaluate(xpath, node == null ? doc : node);
			if(value != null)
				value = value.trim();
			return value;

		} catch (XPathExpressionException e) {
			logger.error("Cannot obtain value for xpath: " + xpath);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Retrieves value specified by xpath from Document
	 * @param xpath string with xpath
	 * @return trimmed String value
	 */
	public String getValue(String xpath) {
		return getValue(xpath, null);
	}

	/**
	 * Retrieves node list specified by xpath from Document. If node is not
	 * specified doc is used
	 * 
	 * @param xpath string
	 * @param node parent node or null if document
	 * @return NodeList object
	 */
	public NodeList getNodeList(String xpath, Node node) {
		try {
			XPath xpath2 = xfactory.newXPath();
			xpath2.setNamespaceContext(getNamespaceContext());
			Object result = xpath2.evaluate(xpath,
					node == null ? doc : node, XPathConstants.NODESET);
			// An expression matching nothing gives an empty list, not null.
			return (NodeList) result;
		} catch (XPathExpressionException e) {
			logger.error("Cannot obtain value for xpath: " + xpath);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Retrieves node list specified by xpath from Document
	 * @param xpath string
	 * @return NodeList object
	 */
	public NodeList getNodeList(String xpath) {
		return getNodeList(xpath, null);
	}

	/**
	 * Returns the first match in document order, or null when nothing matches. setAttribute and
	 * setTextContent rely on that null to decide whether to create the target.
	 */
	public Node getNode(String xpath, Node node) {
		try {
			XPath xpath2 = xfactory.newXPath();
			xpath2.setNamespaceContext(getNamespaceContext());
			Object result = xpath2.evaluate(xpath,
					node == null ? doc : node, XPathConstants.NODE);
			
			return (Node) result;
		} catch (XPathExpressionException e) {
			logger.error("Cannot obtain value for xpath: " + xpath);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Retrieves node specified by xpath from Document
	 * 
	 * @param xpath
	 *            string
	 * @return Node object
	 */
	public Node getNode(String xpath) {
		return getNode(xpath, null);
	}

	/**
	 * Sets value of specified attribute, creating it on the parent nodes if missing
	 * @param xpath xpath to node or attribute
	 * @param value value to set
	 * @return true if changed, false otherwise
	 */
	public boolean setAttribute(String xpath, String value) {
		boolean bool = false;
		Node node = getNode(xpath, null);
		if(node == null) {
			// Takes the last path step, then the name after "@": "/a/b/@id" gives "@id", then
			// "id". A step without "@" is used whole as the name.
			String srv = xpath.substring(xpath.lastIndexOf("/")+ 1, xpath.length());
			String attr = srv.substring(srv.lastIndexOf("@") + 1, srv.length());
			Node nattr = doc.createAttribute(attr);
			nattr.setTextContent(value);
			// The parent expression is everything before the last slash, "/a/b". With no parent
			// match the loop never runs and false is returned.
			NodeList nodes = getNodeList(xpath.substring(0, xpath.lastIndexOf("/")));
			for(int i = 0; i < nodes.getLength(); i++) {
				Node n = nodes.item(i);
				n.getAttributes().setNamedItem(nattr.cloneNode(true));
				bool = true;
			}
		} else {
			// An existing element or attribute has its text replaced in place.
			node.setTextContent(value);
			bool = true;
		}
		
		return bool;
	}

	/**
	 * Sets text of specified node, creating the element on the parent nodes if missing
	 * @param xpath xpath to node
	 * @param value value to set
	 * @return true if changed, false otherwise
	 */
	public boolean setTextContent(String xpath, String value) {
		boolean bool = false;
		Node node = getNode(xpath, null);
		if(node == null) {
			// The step after the last slash becomes the element name: "/a/b/c" creates <c> under
			// the matches of "/a/b".
			String srv = xpath.substring(xpath.lastIndexOf("/")+ 1, xpath.length());
			Node nattr = doc.createElement(srv);
			nattr.setTextContent(value);
			NodeList nodes = getNodeList(xpath.substring(0, xpath.lastIndexOf("/")));
			for(int i = 0; i < nodes.getLength(); i++) {
				Node n = nodes.item(i);
				n.appendChild(nattr.cloneNode(true));
				bool = true;
			}
		} else {
			node.setTextContent(value);
			bool = true;
		}
		
		return bool;
	}

	/**
	 * Adds child node to specified node
	 * @param xpath parent node xpath
	 * @param node child node to add
	 * @return true if added, false if parent does not exist
	 */
	public boolean addChildNode(String xpath, Node node) {
		// The node must come from this document (see getDocument()), or appendChild raises a
		// DOMException.
		Node parent = getNode(xpath, null);
		if(parent != null) {
			parent.appendChild(node);
			return true;
		}

		return false;
	}

    public String getXml() throws TransformerException {
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		transformer.transform(new DOMSource(doc), result);
		// Any run of CR and LF collapses to one "\n", so "a\r\n\r\nb" becomes "a\nb"; blank lines
		// disappear as well.
		return result.getWriter().toString().replaceAll("[\r\n]+", "\n");
	}

	/**
	 * Validates contained xml against schema from supplied document
	 * @param xsdDoc schema document
	 * @throws SAXException if schema cannot be created
	 * @throws IOException if validation input cannot be read
	 */
	public void validate(Document xsdDoc) throws SAXException, IOException {
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema editableSchema = factory.newSchema(new DOMSource(xsdDoc));
		Validator checker = editableSchema.newValidator();
		// The handler throws for every severity, so even a warning ends validation, as a
		// RuntimeException rather than a SAXException.
		checker.setErrorHandler(new SimpleErrorHandler());
		checker.validate(new DOMSource(doc));
		logger.debug("XML is valid");
	}

	/**
	 * returns contained Document
	 * @return document
	 */
	public Document getDocument() {
		return doc;
	}
	
	/**
	 * returns namespace context
	 * @return namespace context resolving no prefixes
	 */
	protected NamespaceContext getNamespaceContext() {
		// A new context on each call. Every method returns null, so no prefix maps to a namespace.
		return new NamespaceContext() {

			@Override
			public String getNamespaceURI(String prefix) {
				return null;
			}

			@Override
			public Iterator getPrefixes(String namespace) {
				return null;
			}

			@Override
			public String getPrefix(String namespaceURI) {
				return null;
			}};
	}

	private class SimpleErrorHandler implements ErrorHandler {
		public void error(SAXParseException e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		}

		public void fatalError(SAXParseException e) {
			logger.fatal(e.getMessage());
			throw new RuntimeException(e);
		}

		public void warning(SAXParseException e) {
			logger.warn(e.getMessage());
			throw new RuntimeException(e);
		}
	}
}
