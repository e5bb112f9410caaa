/*
 * Gives communication providers a shared base that reads a view resource into a byte array once at
 * construction, parses per-language locale files on demand with LocaleParser and caches them, and
 * looks up keyed values in an access profile. getLocale and setLocale share the locale map:
 * setLocale fills it and getLocale reads it. Concrete subclasses still have to supply
 * getDefinition, getService, getServiceInterface and test. The notification service is injected
 * through its setter and reaches subclasses through the protected field.
 */
package com.brireria.eadministratorconsole.core.communication;

import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileParameterDTO;
import com.brireria.eadministratorconsole.core.notifications.RemoteNotificationService;
import com.brireria.swfparser.LocaleParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractCommunicationProvider<T> implements CommunicationProvider<T> {

	/**
	 * Used only for the debug output of getParameterValue.
	 */
	private static final Logger logger = Logger.getLogger(AbstractCommunicationProvider.class);
	
	/**
	 * When null or empty, getLocale returns null without loading anything.
	 */
	private String localeFile;
	
	/**
	 * Bytes of the view resource, read once by the constructor; stays null if neither lookup found
	 * it, and then getSpecificView returns null.
	 */
	private final byte[] swfFile;
	
	protected RemoteNotificationService notificationService;
	
	/**
	 * Cache from language code to parsed key/text map; a language is added only after its file
	 * loaded and parsed.
	 */
	private final Map<String, Map<String, String>> locale = new HashMap<String, Map<String, String>>();
	
	/**
	 * Tries the name as given on the thread context class loader, then prefixed with the runtime
	 * class's package path, so a subclass in package a.b passing "view.swf" is retried as
	 * "a/b/view.swf".
	 */
	protected AbstractCommunicationProvider(String swfFile, String localeFile) {
		byte[] data = null;
		try {
			data = obtainByteData(swfFile);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				data = obtainByteData(getClass().getPackage().getName().replace('.', '/')
						+ '/' + swfFile);	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		}
		
		this.swfFile = data;
		this.localeFile = localeFile;
	}
	
	public byte[] getSpecificView() {
		return swfFile;
	}
	
	/**
	 * Resolves the name through the current thread's context class loader.
	 */
	private byte[] obtainByteData(String fileName) throws IOException {
		return obtainByteData(Thread.currentThread().getContextClassLoader(), fileName);
	}
	
	/**
	 * Reads the whole resource into memory in 512-byte chunks; a missing resource becomes an
	 * IOException naming it.
	 */
	private byte[] obtainByteData(ClassLoader classLoader, String fileName) throws IOException {
		InputStream inputStream =  classLoader.getResourceAsStream(fileName);
		if (inputStream == null)
			throw new IOException("Resource " + fileName + " doesn't exist");
		byte dataBuffer[] = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
		int bufferLength = 512;
		dataBuffer = new byte[bufferLength];
		int read = 0;

		while ((read=inputStream.read(dataBuffer)) > 0) {
			byteArrayOutputStream.write(dataBuffer, 0, read) ;
		}

		dataBuffer = byteArrayOutputStream.toByteArray();
		inputStream.close();
		byteArrayOutputStream.close();
		return dataBuffer;
	}
	
	/**
	 * The lookup loads on first request and then reads the cache. When a language cannot be loaded
	 * it falls back to "en" once; the check against "en" stops the recursion. Returns null when
	 * localeFile is unset or neither language loads, and a failed language is retried on every
	 * call.
	 */
	@Override
	public Map<String, String> getLocale(String language) {
		Map<String, String> locale = null;
		if (this.localeFile != null && !this.localeFile.isEmpty())
		{
			if (this.locale == null || !this.locale.containsKey(language) || this.locale.get(language)==null)
				setLocale(language);
			locale = this.locale.get(language);
		
			if (locale == null && !"en".equals(language)) {
				locale = getLocale("en");
			}
		}
		
		return locale;
	}
	
	/**
	 * Loads "locale/<language>/<localeFile>" through this class's own loader, not the context
	 * loader used for the view. The parser gets the file name minus its last four characters, so
	 * "comm.xml" becomes "comm".
	 */
	private void setLocale(String language) {
		if (!this.locale.containsKey(language)) {
			try {
				byte dataBuffer[] = obtainByteData(getClass().getClassLoader(), "locale/" + language + "/" + this.localeFile);
				LocaleParser parser = new LocaleParser(dataBuffer, this.localeFile.substring(0, this.localeFile.length()-4), language);
				this.locale.put(language, parser.parseLocale());
			} catch (IOException e) {
				// No entry is stored, which lets a later call retry; exceptions other than
				// IOException propagate to the caller.
				;//no need to put null here
			}
		}
	}
	
	/**
	 * Scans the profile's parameters in order and the first matching key wins. Null comes back
	 * both for a missing key and for a stored null value; isValueSet only tells them apart in the
	 * log. Throws IllegalArgumentException for a null profile or key.
	 */
	protected String getParameterValue(CommunicationModuleProfileDTO moduleProfileDTO, String parameterKey) {
		if (moduleProfileDTO == null) {
			throw new IllegalArgumentException("Profile must not be null.");
		}
		
		if (parameterKey == null) {
			throw new IllegalArgumentException("Parameter key must not be null.");
		}
		
		String value = null;
		boolean isValueSet = false;
		
		if (moduleProfileDTO.getParameters() != null) {
			for (CommunicationModuleProfileParameterDTO parameter : moduleProfileDTO
					.getParameters()) {
				if (parameter != null && parameter.getKey() != null
						&& parameter.getKey().equals(parameterKey)) {
					value = parameter.getValue();
					isValueSet = true;
					break;
				}
			}
		}

		if (logger.isDebugEnabled()) {
			if (isValueSet) {
				logger.debug(String.format("Found parameter with key: " +
						"'%s', value: '%s' for profile '%s', id: '%d'.", 
					parameterKey, value, moduleProfileDTO.getName(),
					moduleProfileDTO.getId()));
			} else {
				logger.debug(String.format("Parameter with key: " +
						"'%s' not found for profile '%s', id: '%d'.", 
					parameterKey, moduleProfileDTO.getName(),
					moduleProfileDTO.getId()));
			}
		}
		
		return value;
	}
	
	/**
	 * Base version has no defaults and returns null; subclasses override it to supply some.
	 */
	public Map<String, String> getDefaultProfileParameters() {
		return null;
	}
	
	public RemoteNotificationService getNotificationService() {
		return notificationService;
	}

	public void setNotificationService(
			RemoteNotificationService notificationService) {
		this.notificationService = notificationService;
	}

}
