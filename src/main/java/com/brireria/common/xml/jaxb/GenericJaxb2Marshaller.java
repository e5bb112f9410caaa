package com.brireria.common.xml.jaxb;

import com.brireria.common.beans.BeanUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

/**
 * Generic JAXB marshalling wrapper. Useful when for generating XML out of JAXB
 * object and vice versa.
 */
public class GenericJaxb2Marshaller {
	private static final Logger logger = Logger.getLogger(GenericJaxb2Marshaller.class);
	private Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
	private Object objectFactory;

	/**
	 * Constructor.
	 * 
	 * @param jaxbContextPath
	 * @param objectFactoryClassName
	 * @param classLoader
	 * @throws Exception
	 */
	public GenericJaxb2Marshaller(String jaxbContextPath, String objectFactoryClassName, ClassLoader classLoader)
			throws Exception {
		marshaller.setContextPath(jaxbContextPath);
		// Classes are loaded with the supplied classLoader, which also serves the object factory.
		marshaller.setBeanClassLoader(classLoader);
		try {
			// A failure here is logged and rethrown, so construction fails.
			marshaller.afterPropertiesSet();
		} catch (Exception e) {
			logger.error("error creating marshaller.");
			e.printStackTrace();
			throw e;
		}
		objectFactory = BeanUtils.newObject(objectFactoryClassName, null, classLoader);
	}

	/**
	 * Marshal Java object into XML string.
	 * 
	 * @param jaxbObject
	 * @return
	 */
	public String marshal(Object jaxbObject) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(outputStream);
		marshaller.marshal(jaxbObject, result);
		// Decoded as UTF-8, the marshaller's default output encoding.
		return new String(outputStream.toByteArray(), Charset.forName("UTF-8"));
	}

	/**
	 * Unmarshal XML object into Java object.
	 * 
	 * @param input
	 * @return
	 */
	public Object unmarshal(Object input) throws Exception {
		// Null input throws here. A char[] would print as an identity string, so its contents are
		// used instead.
		String inputStr = input.toString();
		if (input instanceof char[]) {
			inputStr = new String((char[]) input);
		}
		Object result = null;
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(inputStr.getBytes(Charset.forName("UTF-8")));
			StreamSource source = new StreamSource(inputStream);
			result = marshaller.unmarshal(source);
			logger.info("Request unmarshalled, class=" + result.getClass());
			return result;
		} catch (Exception e) {
			logger.error("Request marshalling failed, input=" + inputStr + ", reason=" + e.getMessage());
			throw e;
		}
	}

	public Jaxb2Marshaller getMarshaller() {
		return marshaller;
	}

	/**
	 * Get object factory.
	 * 
	 * @return object factory.
	 */
	public Object getObjectFactory() {
		return this.objectFactory;
	}

}
