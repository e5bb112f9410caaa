/*
 * Extends URLClassLoader so that jar or zip files can be added to its search path after it is
 * built, and classes can be loaded either through that path or by reading class bytes straight
 * from a named archive. addFile and addPath append URLs to the path. loadClass(File, String) finds
 * the class entry, reads it into a buffer of the entry's size and defines the class in this
 * loader. The getInstance methods create objects through the no-argument constructor; on the
 * caught exceptions they print the failure and return null instead of throwing.
 */
package com.brireria.eadministratorconsole.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class allows you to load an jar or zip file and load classes from this jar file.
 * 
 */
public class JarFileLoader extends URLClassLoader {
	public JarFileLoader(URL[] urls) {
		super(urls);
	}

	public JarFileLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public void addFile(File file) throws MalformedURLException {
		addURL(file.toURI().toURL());
	}

	public void addPath(String loc) throws MalformedURLException {
		URL fileURL = new File(loc).toURI().toURL();
		addURL(fileURL);
	}

	/**
	 * Reads at most classSize bytes into a new buffer. It loops because one read may return fewer
	 * bytes than asked. If the stream ends early, the rest of the buffer keeps its zero bytes.
	 */
	private byte[] loadBytesFromStream(InputStream stream, final int classSize) throws IOException {
		byte[] buffer = new byte[classSize];
		int sumReadBytes = 0;
		int readBytes;
		int offset = 0;
		while (((classSize - sumReadBytes) > 0) && ((readBytes = stream.read(buffer, offset, classSize - sumReadBytes)) != -1)) {
			sumReadBytes += readBytes;
			offset += readBytes;
		}

		return buffer;
	}

	private byte[] loadClassFromZipfile(File jarFilename, String name) throws IOException {
		byte buffer[];
		// For example, the name com.a.B becomes the archive entry com/a/B.class.
		String classFilename = name.replace('.', '/') + ".class";
		ZipFile zipFile = new ZipFile(jarFilename);
		try {
			ZipEntry entry = zipFile.getEntry(classFilename);
			if (entry == null) {
				// A class that is not in the archive gives null, and loadClass(File, String) then
				// defines nothing and returns null.
				return null;
			}

			InputStream stream = zipFile.getInputStream(entry);
			try {
				int size = (int) entry.getSize();
				buffer = loadBytesFromStream(stream, size);
			} finally {
				stream.close();
			}
		} finally {
			zipFile.close();
		}

		return buffer;
	}

	public Class<?> loadClass(File jarFile, String name) {
		byte buffer[] = null;

		Class c = null;

		try {
			buffer = loadClassFromZipfile(jarFile, name);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (buffer != null) {
			try {
				// defineClass can throw an Error, such as a LinkageError when this loader already
				// defined the name, so Errors are caught separately. In that case c stays null or
				// the defined class is returned without resolution.
				c = defineClass(name, buffer, 0, buffer.length);
				resolveClass(c);
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (Error er) {
				er.printStackTrace();
			}
		}

		return c;
	}

	public Object getInstanceByName(String className) {
		Object ob = null;
		try {
			Class c = loadClass(className);
			resolveClass(c);
			ob = c.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return ob;
	}

	public Object getInstanceByClass(Class<?> cls) {
		Object ob = null;
		try {
			resolveClass(cls);
			ob = cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return ob;
	}
}
