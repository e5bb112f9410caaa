package com.brireria.eadministratorconsole.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.apache.log4j.Logger;

/**
 * Scans a directory for jar files and adds them to its own class loader. It reports the
 * non-interface classes that implement searchedInterface.
 */
public class Invoker {

	private Class<?> searchedInterface = null;
	private static Logger logger = Logger.getLogger(Invoker.class);

	String pathToDir = "";

	JarFileLoader loader = null;

	public Invoker(String pathToDir, Class<?> searchedInterface) {
		this.pathToDir = pathToDir;
		this.searchedInterface = searchedInterface;

		// parent class loader
		URL[] emptyClassPath = new URL[] {};
		// The current context loader becomes the parent, so URLClassLoader delegation finds
		// classes visible there before any copy inside the jars.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();

		loader = new JarFileLoader(emptyClassPath, cl);
	}

	/**
	 * This constructor leaves searchedInterface null; setSearchedInterface must be called before
	 * load or loadWithFileNames.
	 */
	public Invoker(String pathToDir) {

		this.pathToDir = pathToDir;
		URL[] emptyClassPath = new URL[] {};
		ClassLoader cl = Thread.currentThread().getContextClassLoader();

		loader = new JarFileLoader(emptyClassPath, cl);
	}

	/**
	 * Extracts the names of the classes inside a Jar file
	 * 
	 * @param jarFilePath
	 *            the jar file
	 * @return the names of the classes in the jar file
	 */
	private List<String> getClassesFromJar(File jarFilePath) {
		List<String> classNames = new Vector<String>();
		JarFile jf = null;

		try {
			jf = new JarFile(jarFilePath);
			Manifest mf = jf.getManifest();

			if (mf != null) {
				mf.getEntries();
				mf.getMainAttributes();
			}

			for (Enumeration jarEntries = jf.entries(); jarEntries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) jarEntries.nextElement();
				if (!entry.isDirectory()) {
					String className = entry.getName();
					// An entry name needs something before ".class": "a/b/C.class" becomes
					// "a.b.C", and "a/b/C$D.class" becomes "a.b.C$D".
					if (className.length() > 6 && ".class".equalsIgnoreCase(className.substring(className.length() - 6))) {
						className = className.substring(0, className.length() - 6);
						className = className.replace('/', '.');
						classNames.add(className);
					}
				}
			}
		} catch (IOException e) {
			// On an IOException the names collected so far are still returned.
			e.printStackTrace();
		} finally {
			if (jf != null) {
				try {
					jf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return classNames;
	}

	/**
	 * Detects whether a class or one of its superclasses directly implements the given interface
	 * 
	 * @param targetClass
	 *            the class to check
	 * @param interf
	 *            the searched interface
	 * @return true if the interface is implemented
	 */
	private boolean isImplementorOfInterface(Class targetClass, Class interf) {
		Class current = targetClass;
		boolean result = false;
		// Walks the superclass chain up to Object. Only interfaces listed directly on each class
		// count, not interfaces those interfaces extend.
		while (current != null && !current.equals(Object.class)) {
			Class[] interfaceList = current.getInterfaces();

			for (Class ii : interfaceList) {
				// simply compare by name to workaround the problem that different class loaders have loaded
				// the class with same name
				if (ii.getName().equals(interf.getName())) {
					result = true;
					break;
				}
			}

			if (result) {
				break;
			}

			// move level up and repeat the check
			current = current.getSuperclass();
		}

		return result;
	}

	public Map<String, String> loadWithFileNames() {
		Vector jars = new Vector();
		Map classFoundList = new HashMap();
		// locate the directory holding the jar files
		File f = new File(pathToDir);

		if (f.exists()) {
			if (f.isDirectory()) {
				jars.addAll(addRecursive(f));

				// put all loaded jar files in the context of the currently executing thread
				Thread.currentThread().setContextClassLoader(loader);
			} else {
				logger.warn("load - not a directory: " + f.getAbsolutePath());
			}
		} else {
			logger.warn("load - file does not exist: " + f.getAbsolutePath());
		}

		// now add list of all jar files loaded to the new (child) class loader
		for (Iterator it = jars.iterator(); it.hasNext();) {
			File jarName = (File) it.next();
			try {
				// The jar is added before its classes are loaded. Earlier jars stay on the loader,
				// so later jars can refer to their classes.
				loader.addFile(jarName);
				// now retrieve all classes loaded from the jar file
				List classes = getClassesFromJar(jarName);
				// and verify whether these are really the classes we need
				for (String className : (List<String>) classes) {
					Class fClass = null;
					try {
						fClass = loader.loadClass(className);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							// fall back to reading the class bytes directly from the jar file
							fClass = loader.loadClass(jarName, className);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					if (fClass != null) {
						if (!fClass.isInterface()) {
							boolean implementedInterface = isImplementorOfInterface(fClass, searchedInterface);

							if (implementedInterface) {
								// Key is the class name and value the jar file name without its
								// path. If a class appears in two jars, the jar later in name
								// order is recorded.
								classFoundList.put(className, jarName.getName());
							}
						}
					}
				}
			}

			catch (Throwable ex) {
				// A failure inside one jar skips the rest of that jar only; later jars are still
				// scanned.
				logger.error(String.format("Loadind JAR file %s failed. Reason: %s", jarName.getName(), ex.getMessage()));
			}
		}

		return classFoundList;
	}

	public List<String> load() {
		Vector jars = new Vector();
		Vector classNames = new Vector();

		// locate the directory holding the jar files
		File f = new File(pathToDir);

		if (f.exists()) {
			if (f.isDirectory()) {

				jars.addAll(addRecursive(f));

				// put all loaded jar files in the context of the currently executing thread
				Thread.currentThread().setContextClassLoader(loader);
			} else {
				logger.warn("load - not a directory: " + f.getAbsolutePath());
			}
		} else {
			logger.warn("load - file does not exist: " + f.getAbsolutePath());
		}

		// now add list of all jar files loaded to the new (child) class loader
		for (Iterator it = jars.iterator(); it.hasNext();) {
			File jarName = (File) it.next();
			try {
				loader.addFile(jarName);

				// now retrieve all classes loaded from the jar file
				List jarClassNames = getClassesFromJar(jarName);

				// and verify whether these are really the
				// classes we need
				for (Iterator cls = jarClassNames.iterator(); cls.hasNext();) {
					String className = (String) cls.next();
					Class fClass = null;
					try {
						fClass = loader.loadClass(className);
					} catch (Throwable e1) {
						try {
							// fall back to reading the class bytes directly from the jar file
							fClass = loader.loadClass(jarName, className);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					if (fClass != null) {
						if (!fClass.isInterface()) {
							boolean implementedInterface = isImplementorOfInterface(fClass, searchedInterface);

							if (implementedInterface) {
								classNames.add(className);
							}
						}
					}
				}
			}

			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return classNames;
	}

	public Map<String, Object> instantiate(List<String> classes) {
		Map loadedClasses = new HashMap<String, Object>();

		for (String className : classes) {
			// A class that cannot be created maps to null. Names resolve through this loader, so
			// load must have added the jars first.
			loadedClasses.put(className, loader.getInstanceByName(className));
		}

		return loadedClasses;
	}

	/**
	 * Defines a default file_name sorting for the files in a directory
	 */
	private static Comparator fileComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			File f1 = (File) o1;
			File f2 = (File) o2;
			// Plain case-sensitive String order: "B.jar" sorts before "a.jar".
			return f1.getName().compareTo(f2.getName());
		}
	};

	/**
	 * Generates an ordered list of accessible jar files in the specified dir
	 * 
	 * @param f
	 *            the directory containing the jar files
	 * @return an ordered list of jar files in the used order
	 */
	private List<File> addRecursive(File f) {
		List jars = new LinkedList();
		if (f.exists()) {
			File[] jarFiles;
			if (f.isDirectory()) {
				// get the list of all .jar files in the specified directory
				jarFiles = f.listFiles(new FileFilter() {
					public boolean accept(File file) {
						if (file.getName().endsWith(".jar")) {
							return true;
						}
						return false;
					}
				});
				for (int i = 0; i < jarFiles.length; i++) {
					logger.info("Loading jar: " + jarFiles[i].getName());
					jars.add(jarFiles[i]);
				}
			}
			// ensure that jar files will be load sorted
			Collections.sort(jars, fileComparator);
			return jars;
		}
		// return an empty list if the file does not exist
		else {
			// This list is immutable.
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * @return the searchedInterface
	 */
	public Class getSearchedInterface() {
		return searchedInterface;
	}

	/**
	 * @param searchedInterface
	 *            the searchedInterface to set
	 */
	public void setSearchedInterface(Class searchedInterface) {
		this.searchedInterface = searchedInterface;
	}
}
