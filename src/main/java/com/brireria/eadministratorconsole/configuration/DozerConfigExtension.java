/*
 * Builds Dozer's mapping configuration at startup by filling a template with the location of
 * Dozer's DTD. When Spring calls afterPropertiesSet, it looks up the DTD and the template, reads
 * the template as text, and replaces every marker with the DTD's URI. It then writes the result
 * beside the template, under the template's URI with the suffix appended. Any failure is logged
 * and rethrown, which makes bean initialization fail.
 */
package com.brireria.eadministratorconsole.configuration;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class DozerConfigExtension implements InitializingBean {

	protected Logger logger = Logger.getLogger(this.getClass());

	// classpath name of dozer's dtd
	public static String DTD_FILE = "dozerbeanmapping.dtd";
	public static String SOURCE_MAPPING_FILE = "dozer-eAdministratorConsole.xml";
	public static String INJECTION_MARKER = "[%%INJECTED_LOCATION%%]";
	public static String TARGET_SUFFIX = "-generated";

	/**
	 * Looks for the resource in the thread's context class loader, then in this class's loader,
	 * then in the system loader. If all three miss and the name contains a colon, it is parsed as
	 * a URL. Returns null when nothing matches or the URL is malformed. A null location throws at
	 * trim().
	 */
	public static URL getResource(String location) {

		URL url = null;
		location = location.trim();
		url = Thread.currentThread().getContextClassLoader().getResource(location);

		if (url == null) {
			ClassLoader cl = DozerConfigExtension.class.getClassLoader();
			if (cl != null) {
				url = cl.getResource(location);
			}
		}
		if (url == null) {
			url = ClassLoader.getSystemResource(location);
		}

		if (url == null && StringUtils.contains(location, ":")){
			try {
				url = new URL(location);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	public static void main(String[] args) throws Exception {
		new DozerConfigExtension().afterPropertiesSet();
	}

	/**
	 * Joins the lines with "\n", so CRLF input comes out as LF and a final newline is always
	 * added. Returns null on any read error. The caller owns the stream and closes it.
	 */
	private static String readFromStream(InputStream in){
		StringBuilder buffer = new StringBuilder();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = r.readLine()) != null){
				buffer.append(line);
				buffer.append("\n");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return buffer.toString();
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		logger.debug("Creating config file for dozer, finding dozer's dtd in classpath");
		try {
			URL dtdUrl = getResource(DTD_FILE);
			// If the DTD is not found, dtdUrl is null and this throws; the catch below wraps the
			// error.
			String dtdUri = dtdUrl.toURI().toString();
			logger.debug("found dozer's dtd in classpath: " + dtdUri + ", looking up dozer-template");
			URL templateSrc = getResource(SOURCE_MAPPING_FILE);
			String templateSrcUri = templateSrc.toURI().toString();
			logger.debug("found template in " + templateSrcUri); 
			InputStream tplIn = new BufferedInputStream(templateSrc.openStream());
			String tpl;
			try {
				tpl = readFromStream(tplIn);
			} finally {
				tplIn.close();
			}

			if (tpl == null){
				throw new Exception("unable to read template!");
			}

			logger.debug("Template read ok");

			String res = tpl.replace(INJECTION_MARKER, dtdUri);

			String src = templateSrcUri;
			// For example, "file:/app/classes/dozer-eAdministratorConsole.xml" becomes
			// "file:/app/classes/dozer-eAdministratorConsole.xml-generated".
			String tgt = src.concat(TARGET_SUFFIX);
			URI targetUri = new URI(tgt);

			logger.debug("saving config to file " + targetUri.toString());

			// File(URI) accepts only hierarchical file: URIs, so a template inside a jar makes
			// this throw IllegalArgumentException.
			File finalFile = new File(targetUri);
			finalFile.createNewFile();
			FileOutputStream fout = new FileOutputStream(finalFile);
			try {
				// getBytes() encodes with the platform default charset.
				fout.write(res.getBytes());
			} finally {
				fout.close();
			}
			logger.debug("dozer config preparation completed");
		} catch (Throwable e) {
			logger.fatal(e,e);
			throw new Exception("Unable to prepare dozer config: ", e);
		}
	}
}
