package com.brireria.commons.invoker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.hibernate.util.ReflectHelper;

// This is very tricky class

// A class with the same name loaded by different classloaders
// makes a runtime exception on cast.

// Before you cast - check that you cast yours to system classloader. 
// You can invoke methods, but more complicated casts could not work

public class JarFileLoader extends URLClassLoader {

	/**
	 * Paths of jars closed by closeClassLoader, kept until cleanupJarFileFactory releases their
	 * cached handles and clears the set.
	 */
	private HashSet<String> setJarFileNames2Close = new HashSet<String>();

	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * Without an explicit parent, URLClassLoader delegates to the system class loader.
	 */
	public JarFileLoader(URL[] urls) {
		super(urls);
	}

	public JarFileLoader(URL[] urls, ClassLoader parentClassLoader) {
		super(urls, parentClassLoader);
	}

	public void addFile(File file) throws MalformedURLException {
		// Appends to the end of the search path, so earlier jars win for duplicate class names.
		addURL(file.toURI().toURL());
	}

	public void addPath(String path) throws MalformedURLException {
		addURL(new File(path).toURI().toURL());
	}

	/**
	 * given a Stream load len bytes from it.
	 */
	private byte[] loadBytesFromStream(InputStream instream, int len) throws IOException {
		// Reads until len bytes arrive or the stream ends. On early end the tail of the array
		// stays zero, and the array is still len long.
		int read, total = 0;
		byte[] data = new byte[len];

		while (len > 0) {
			read = instream.read(data, total, len);
			if (read == -1)
				break;
			total += read;
			len -= read;
		}
		return data;
	}

	/**
	 * locate the requested class file in the given zip file, read it in and
	 * return it as an array of bytes.
	 */
	private byte[] loadClassFromZipfile(File file, String name) throws IOException {
		// For example "a.b.C" becomes "a/b/C.class". Returns null when the jar has no such entry.
		String filename = name.replace('.', '/') + ".class";
		ZipFile zipfile = new ZipFile(file);
		try {
			ZipEntry zipentry = zipfile.getEntry(filename);

			if (zipentry == null) {
				return null;
			}

			long size = zipentry.getSize();
			InputStream instream = zipfile.getInputStream(zipentry);
			return loadBytesFromStream(instream, (int) size);
		} finally {
			// Closing the zip also closes the entry stream, including on the null return.
			zipfile.close();
		}
	}

	/**
	 * Defines the class in this loader without asking the parent. Returns null on any failure,
	 * including a LinkageError when this loader already defined that name.
	 */
	public Class<?> loadClass(File file, String className) {
		Class lClass = null;
		byte[] bytecode = null;

		try {
			bytecode = loadClassFromZipfile(file, className);
		} catch (IOException ex) {
			logger.warn(ex, ex);
		}
		if (bytecode != null) {
			try {
				lClass = defineClass(className, bytecode, 0, bytecode.length);
				resolveClass(lClass);
			} catch (Throwable e) {
				if (file != null) {
					logger.error("Unable to resolve class " + className + " from file " + file.getName() + ", reason:"
							+ e.getMessage()
							+ ". Please install missing libraries.");
				} else {
					logger.error("Unable to resolve class " + className + " from file " + file + ", reason:"
							+ e.getMessage()
							+ ". Please install missing libraries.");
				}
				logger.debug(e, e);
			}
		}

		return lClass;
	}

	/**
	 * Needs an accessible no-argument constructor. Returns null for the caught exceptions;
	 * anything else, including exceptions thrown by the constructor, propagates.
	 */
	public Object getInstanceByName(String name) {
		Object instance = null;
		try {
			Class<?> classInstance;
			classInstance = (Class<?>) loadClass(name);
			resolveClass(classInstance);
			instance = (Object) classInstance.newInstance();
		} catch (ClassNotFoundException e) {
			this.logger.error(e);
		} catch (InstantiationException e) {
			this.logger.error(e);
		} catch (IllegalAccessException e) {
			this.logger.error(e);
		} catch (SecurityException e) {
			this.logger.error(e);
		} catch (IllegalArgumentException e) {
			this.logger.error(e);
		}

		return instance;
	}

	public Object getInstanceByClass(Class<?> classInstance) {
		Object instance = null;
		try {
			resolveClass(classInstance);
			instance = (Object) classInstance.newInstance();
		} catch (InstantiationException e) {
			logger.error(e);
		} catch (IllegalAccessException e) {
			logger.error(e);
		}

		return instance;
	}

	/**
	 * Closes the jar with the given name opened by the loader, deletes its file and remembers its name for
	 * {@link #cleanupJarFileFactory()}.
	 * 
	 * @param loader
	 *            the classloader to be closed
	 * @param jarName
	 *            path to a jar to be closed - in loader
	 */
	@SuppressWarnings( { "unchecked", "unchecked" })
	public void closeClassLoader(ClassLoader loader, String jarName) {
		// Walks URLClassLoader internals (ucp, then its loaders list, then each loader's jar
		// field). If any field is absent, the method returns without closing anything.
		if (loader == null)
			return;

		Class clasz = URLClassLoader.class;
		Field ucpField = null;
		try {
			ucpField = clasz.getDeclaredField("ucp");
		} catch (NoSuchFieldException e) {
			return;
		}
		if (ucpField != null) {
			ucpField.setAccessible(true);
			Object ucp = null;
			try {
				ucp = ucpField.get(loader);
			} catch (IllegalAccessException e) {
			}
			if (ucp != null) {
				Object ucpStr = ucp;
				Field loadersField = null;
				try {
					loadersField = ucpStr.getClass().getDeclaredField("loaders");
				} catch (NoSuchFieldException e) {
					return;
				}
				if (loadersField != null) {
					loadersField.setAccessible(true);
					ArrayList<Object> loaderList = null;
					try {
						loaderList = (ArrayList<Object>) loadersField.get(ucpStr);
					} catch (IllegalAccessException e) {
					}
					for (int i = 0; loaderList != null && i < loaderList.size(); i++) {
						Object jarLoader = loaderList.get(i);
						Field jarField = null;
						try {
							jarField = jarLoader.getClass().getDeclaredField("jar");
						} catch (NoSuchFieldException e) {
						}
						if (jarField != null) {
							jarField.setAccessible(true);
							Object jar = null;
							try {
								jar = jarField.get(jarLoader);
							} catch (IllegalAccessException e) {
							}
							if (jar instanceof JarFile) {
								JarFile jarFile = (JarFile) jar;
								// Compared with JarFile.getName(), which is the full path the jar
								// was opened with.
								if (jarName.equals(jarFile.getName())) {
									File fileToDelete = new File(jarFile.getName());

									// here we save the path
									setJarFileNames2Close.add(jarFile.getName());

									try {
										jarFile.close();

										// The result of delete is ignored; the file may remain on
										// disk.
										fileToDelete.delete();
									} catch (IOException e) {
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Close all open libraries associated with this ClassLoader. This method use reflection to invoke the protected
	 * finalize method of the object: java.lang.ClassLoader.NativeLibrary
	 * 
	 * @param classloader
	 *            The ClassLoader we are closing
	 */
	public void finalizeNativeLibs(ClassLoader classloader) {
		// Invokes finalize on every entry of the loader's nativeLibraries Vector. This affects all
		// native libraries of this loader, not only those of one jar. Returns silently if the
		// field is missing or is not a Vector.
		Class classLoaderClass = java.lang.ClassLoader.class;
		Field nativeLibField = null;
		try {
			nativeLibField = classLoaderClass.getDeclaredField("nativeLibraries");
		} catch (NoSuchFieldException ex) {
		}
		if (nativeLibField == null)
			return;
		nativeLibField.setAccessible(true);
		Object obj = null;
		try {
			obj = nativeLibField.get(classloader);
		} catch (IllegalAccessException e) {
		}
		if (!(obj instanceof Vector))
			return;
		Vector nativeLibs = (Vector) obj;
		for (Object lib : nativeLibs) {
			Method finalizeNative = null;
			try {
				finalizeNative = lib.getClass().getDeclaredMethod("finalize");
			} catch (NoSuchMethodException ex) {
			}
			if (finalizeNative != null) {
				finalizeNative.setAccessible(true);
				try {
					finalizeNative.invoke(lib);
				} catch (IllegalAccessException e) {
				} catch (java.lang.reflect.InvocationTargetException e) {
				}
			}
		}
	}

	/**
	 * Attempts to release the File handle on the JAR file that is cached by Sun's JarFileFactory internal class. This
	 * factory does not release file until JVM finishes or ClassLoader is GC. After a jar file is opened once, it will be
	 * cached infinitely in this Factory and NEVER closed, even if the ClassLoader that reads it becames unreachable.
	 */
	@SuppressWarnings( { "unchecked" })
	public void cleanupJarFileFactory() {
		// The factory caches are static, hence the get(null) calls. urlCache maps JarFile to key,
		// and fileCache maps that key back to JarFile.
		Class jarUrlConnClass = null;
		try {
			jarUrlConnClass = ReflectHelper.classForName("sun.net.www.protocol.jar.JarURLConnection");
		} catch (ClassNotFoundException ex) {
		}
		if (jarUrlConnClass == null)
			return;
		Field factoryField = null;
		try {
			factoryField = jarUrlConnClass.getDeclaredField("factory");
		} catch (NoSuchFieldException ex) {
		}
		if (factoryField == null)
			return;

		factoryField.setAccessible(true);
		Object factory = null;
		try {
			factory = factoryField.get(null);
		} catch (IllegalAccessException e) {
		}
		if (factory == null)
			return;
		Class jarFactory = factory.getClass();
		HashMap<Object, Object> fileCache = null;
		Field f;
		try {
			f = jarFactory.getDeclaredField("fileCache");
			f.setAccessible(true);
			Object obj = f.get(null);
			if (obj instanceof HashMap)
				fileCache = (HashMap<Object, Object>) obj;
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		HashMap<Object, Object> urlCache = null;
		try {
			f = jarFactory.getDeclaredField("urlCache");
			f.setAccessible(true);
			Object obj = f.get(null);
			if (obj instanceof HashMap)
				urlCache = (HashMap<Object, Object>) obj;
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}

		if (urlCache != null) {
			// Iterates over a copy so entries can be removed from the live map without breaking
			// the iterator.
			HashMap<Object, Object> urlCacheClone = (HashMap<Object, Object>) urlCache.clone();
			Iterator<Object> it = urlCacheClone.keySet().iterator();

			while (it.hasNext()) {
				Object key = it.next();
				if (!(key instanceof JarFile))
					continue;
				JarFile jarFile = (JarFile) key;
				if (setJarFileNames2Close.contains(jarFile.getName())) {
					try {
						jarFile.close();
					} catch (IOException e) {
					}
					if (fileCache != null)
						fileCache.remove(urlCache.get(jarFile));
					urlCache.remove(jarFile);
				}
			}
		} else if (fileCache != null) {
			// Used only when urlCache could not be read.
			HashMap<Object, Object> fileCacheClone = (HashMap<Object, Object>) fileCache.clone();
			Iterator<Object> it = fileCacheClone.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object file = fileCache.get(key);
				if (!(file instanceof JarFile))
					continue;
				JarFile jarFile = (JarFile) file;
				if (setJarFileNames2Close.contains(jarFile.getName())) {
					try {
						jarFile.close();
					} catch (IOException e) {
					}
					fileCache.remove(key);
				}
			}
		}
		// Always cleared, so names from this close never affect a later one.
		setJarFileNames2Close.clear();
	}

	/**
	 * A manual check. The first attempt uses the application class path, and the second adds a jar
	 * to a fresh loader.
	 */
	public static void main(String[] args) {
		try {
			System.out.println("First attempt...");
			Class.forName("com.brireria.eNetworkManagementSystem.modules.ModuleLinux");
		} catch (Exception e) {
			System.out.println("Loading of snmp.SNMPIPAddress failed.");
		}
		try {
			JarFileLoader loader = new JarFileLoader(new URL[0]);
			loader.addPath("C:\\plugins\\module-linux-1.0.jar");
			System.out.println("Second attempt...");
			loader.loadClass("com.brireria.eNetworkManagementSystem.modules.ModuleLinux");
			System.out.println("Success!");
		} catch (Exception e) {
			System.out.println("Loading of snmp.SNMPIPAddress failed.");
			e.printStackTrace();
		}
	}

}
