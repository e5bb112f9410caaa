package com.brireria.commons.invoker;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * Scans one directory for jar files, adds each to a single shared JarFileLoader and reports the
 * classes found in them. Interfaces are never reported, and when searchedInterface is set only
 * classes implementing it are.
 */
public class Invoker {
	
	/**
	 * The interface which classes should implement
	 */
	private Class<?> searchedInterface = null;

	/**
	 * Logging object
	 */
	private static Logger logger = Logger.getLogger(Invoker.class);

	/**
	 * Path to dir with jar files
	 */
	private String pathToDir = "";
	
	/**
	 * Our own JarFileLoader
	 */
	JarFileLoader loader = null;
	
	/**
	 * Constructor
	 * 
	 * @param pathToDir - path to dir with jar files
	 */
	public Invoker(String pathToDir) {
		super();
		this.pathToDir = pathToDir;
		// The parent is whatever context loader the constructing thread has at this moment. The
		// loader starts with no URLs; jars are appended to it only by the load methods.
		ClassLoader parent_class_loader = Thread.currentThread().getContextClassLoader();
		loader = new JarFileLoader(new URL[0], parent_class_loader);
	}

	/**
	 * Constructor
	 * 
	 * @param pathToDir - path to dir with jar files
	 * @param searchedInterface - interface which should be implemented
	 */
	public Invoker(String pathToDir, Class<?> searchedInterface) {
		super();
		this.pathToDir = pathToDir;
		this.searchedInterface = searchedInterface;
		ClassLoader parent_class_loader = Thread.currentThread().getContextClassLoader();
		loader = new JarFileLoader(new URL[0], parent_class_loader);
	}

	/**
	 * Retrieves names of classes from the jar archive
	 * 
	 * @param file - the jar archive
	 * 
	 * @return the list with classes' names
	 */
	private List<String> getClassesFromJar(File file) {
		JarFile jarFile = null;
		List<String> dst = new Vector<String>();
		try {
			jarFile = new JarFile(file);
			Manifest manifest = jarFile.getManifest();
			if (manifest != null) {
				manifest.getEntries();
				manifest.getMainAttributes();
			}

			Enumeration<JarEntry> e = jarFile.entries();

			for (; e.hasMoreElements();) {
				JarEntry entry = e.nextElement();
				if (!entry.isDirectory()) {
					String name = entry.getName();
					// The length check skips an entry named only ".class", and the suffix match
					// ignores case. For example "a/b/C.class" becomes "a.b.C".
					if (name.length() > 6 && ".class".equalsIgnoreCase(name.substring(name.length() - 6))) {
						dst.add(name.substring(0, name.length() - 6).replace('/', '.'));
					}
				}
			}

		} catch (IOException e1) {
			// If an IOException occurs, the list keeps the names read before it, so it is empty
			// when the jar cannot be opened at all.
			e1.printStackTrace();
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return dst;
	}
	
	/**
	 * Interfaces are matched by name, not identity, so an interface loaded by another class loader
	 * still counts. Only interfaces declared directly on the class or its superclasses are
	 * checked, not the interfaces those interfaces extend.
	 */
	private boolean isImplementorOfInterface(Class klass, Class interf) {
		Class currentClass = klass;
		while (currentClass != null && !currentClass.equals(Object.class)) {
			Class[] interfaces = currentClass.getInterfaces();
			for (Class currInterf : interfaces) {
				if (currInterf.getName().equals(interf.getName())) {
					return true;
				}
			}
			currentClass = currentClass.getSuperclass();
		}
		return false;
	}

	/*
	 * Retrieves jar names
	 */
	public List<String> getJarNames() {
		// Returns bare file names of the jars, sorted. The result is empty when the path is
		// missing or not a directory. As a side effect it installs the loader as this thread's
		// context loader.
		Vector<File> jars = new Vector<File>();
		Vector<String> strings = new Vector<String>();

		File dir = new File(pathToDir);
		
		if (!dir.exists()) {
			return strings;
		}

		if (dir.isDirectory()) {
			jars.addAll(addRecursive(dir));

			// Code on this thread that resolves classes through the context loader will now search
			// the plugin jars.
			Thread.currentThread().setContextClassLoader(loader);

			for (File jar : jars) {
				strings.add(jar.getName());
			}
		}
		return strings;
	}

	/**
	 * Loads classes
	 */
	public List<String> load() {
		Vector<File> libDirs = new Vector<File>();
		Vector<String> strings = new Vector<String>();

		File dir = new File(pathToDir);
		
		if (!dir.exists()) {
			logger.warn("load - file does not exist: " + dir.getAbsolutePath());
			return strings;
		}

		if (dir.isDirectory()) {
			libDirs.addAll(addRecursive(dir));

			Thread.currentThread().setContextClassLoader(loader);

			for (File jarFile : libDirs) {

				try {
					// The jar must be on the loader's search path before loading by name, or
					// loadClass(className) cannot find its classes.
					loader.addFile(jarFile);
					List<String> lst = getClassesFromJar(jarFile);
					Class resultClass = null;
					for (String className : lst) {
						resultClass = null;
						try {
							resultClass = loader.loadClass(className);
						} catch (Throwable e) {
							logger.info("1/2 attempts: default loadClass for " + className + " failed reason:" + e.getMessage());
							try {
								// As a fallback, the class is defined straight from the jar bytes
								// into this loader. The class is skipped when this also fails.
								resultClass = loader.loadClass(jarFile, className);
							} catch (Throwable ee) {
								logger.error("1/2 attempts: default loadClass for " + className + " failed reason:" + ee.getMessage());
							}
						}
						// TODO: not add abstract classes???
						if (resultClass != null) {
							// Abstract classes are still reported; only interfaces are excluded.
							if (!resultClass.isInterface()) {
								if (searchedInterface != null ) {
									if (isImplementorOfInterface(resultClass, searchedInterface)) 
										strings.add(className);
								} else {
									strings.add(className);
								}
							}
						}
					}
				} catch (Exception e) {
					// A failure here abandons the rest of this jar only; the remaining jars are
					// still processed.
					logger.error(e,e);
				}
			} 
		} else {
			logger.warn("load - not a directory: " + dir.getAbsolutePath());
		}
		return strings;
	}

	/**
	 * Loads classes from jar files located in dir
	 * 
	 * @param pluginNameList - list of plugins to be deployed - do not check other jar in a dir 
	 * 
	 * @return the list of class names
	 */
	public List<String> load(final Collection<String> pluginNameList) {
		// Jars in the directory whose file name is not exactly in pluginNameList are deleted from
		// disk while listing. With an empty list, every jar is deleted.
		Vector<File> libDirs = new Vector<File>();
		Vector<String> strings = new Vector<String>();

		File dir = new File(pathToDir);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				libDirs.addAll(addRecursive(dir, pluginNameList));

				Thread.currentThread().setContextClassLoader(loader);

				for (File jarFile : libDirs) {

					try {
						loader.addFile(jarFile);
						List<String> lst = getClassesFromJar(jarFile);
						Class resultClass = null;
						for (String className : lst) {
							resultClass = null;
							try {
								// Only Exception is caught here. Errors such as
								// NoClassDefFoundError go to the per-jar handlers below and skip
								// the rest of that jar.
								resultClass = loader.loadClass(className);
							} catch (Exception e) {
								e.printStackTrace();
								try {
									resultClass = loader.loadClass(jarFile, className);
								} catch (Exception ee) {
									ee.printStackTrace();
									continue;
								}
							}
							// TODO: not add abstract classes???
							if (resultClass != null) {
								if (!resultClass.isInterface()) {
									if (searchedInterface != null) {
										if (isImplementorOfInterface(resultClass, searchedInterface))
											strings.add(className);
									} else {
										strings.add(className);
									}
								}
							}
						}
					} catch (NoClassDefFoundError e) {
						// The remaining classes of this jar are skipped, and the next jar is still
						// processed.
						logger.error("Missing class: " + e.getMessage());
					} catch (Throwable e) {
						logger.error(e, e);
					}
				}
			} else {
				logger.warn("load - not a directory: " + dir.getAbsolutePath());
			}
		} else {
			logger.warn("load - file does not exist: " + dir.getAbsolutePath());
		}
		return strings;
	}

	
	/**
	 * Instantiates classes located in a jar file
	 * 
	 * @param strings - List with classes to be instantiated
	 * 
	 * @return the map from class name to instance
	 */
	public Map<String,Object> instantiate(List<String> strings) {
		// A class whose instantiation fails maps to null. Duplicate names collapse into one entry.
		Map<String,Object> ret = new HashMap<String,Object>();
		for (String str : strings) {
			Object object = loader.getInstanceByName(str);
			ret.put(str, object);
		}
		return ret;
	}

	/**
	 * Compares file names only, case-sensitively. This fixes the load order, for example "a.jar"
	 * before "b.jar".
	 */
	private static Comparator fileComparator = new Comparator() 
    { 
	    public int compare( Object o1, Object o2 ) 
		{ 
			String name1 = ( (File) o1).getName(); 
			String name2 = ( (File) o2).getName(); 
	
			return name1.compareTo( name2 ); 
		} 
    }; 

	/**
	 * Collects only the direct children whose names end in ".jar", case-sensitively, sorted by
	 * name.
	 */
	private List<File> addRecursive(File dir) {
		List<File> out = new LinkedList<File>();
		if (!dir.exists()) {			
			return Collections.EMPTY_LIST;
		}

		if (dir.isDirectory()) {
			File[] sources = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (pathname.getName().endsWith(".jar")) {
						return true;
					}
					return false;
				}
			});
			for (int i = 0; i < sources.length; i++) {
				logger.info("Loading jar: " + sources[i].getName());
				out.add(sources[i]);
			}
		}
		Collections.sort(out, fileComparator);
		return out;
	}

	/**
	 * Collects the listed jar files of the dir, sorted by name. Jar files that are not in the list are deleted.
	 * 
	 * @param dir - the dir to scan
	 * @param pluginNameList - list of plugins to be deployed - do not check other jar in a dir 
	 * 
	 * @return the List of <code>File</code>
	 */
	private List<File> addRecursive(File dir, final Collection<String> pluginNameList) {
		List<File> out = new LinkedList<File>();
		if (!dir.exists()) {	
			return Collections.EMPTY_LIST;
		}

		if (dir.isDirectory()) {
			// Deletion happens inside the filter, so listing the directory also removes the
			// unlisted jars. Files not ending in ".jar" are left in place and not returned.
			File[] sources = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					boolean ret = false;
					String fname = pathname.getName();					
					if (fname.endsWith(".jar")) {
						for (String ldFileName : pluginNameList) {
							if (fname.equals(ldFileName)) {
								ret = true;
								break;
							}
						}
						if (!ret) {
							if (pathname.exists()) {
								logger.info("Deleting unused plugin from a directory " + fname);
								pathname.delete();
							}
						}
					}
					return ret;
				}
			});
			for (int i = 0; i < sources.length; i++) {
				logger.info("Loading jar: " + sources[i].getName());
				out.add(sources[i]);
			}
		}
		Collections.sort(out, fileComparator);
		return out;
	}

	public Class getSearchedInterface() {
		return searchedInterface;
	}

	public void setSearchedInterface(Class searchedInterface) {
		this.searchedInterface = searchedInterface;
	}

	public ClassLoader getClassLoader() {
		return loader;
	}

	/**
	 * Cleanups on removed jar file
	 */
	public void close(String jarName) {
		// The order matters. The jar is closed first, and that records its path for
		// cleanupJarFileFactory. jarName must equal the path the loader opened the jar with, not
		// the bare name returned by getJarNames.
		loader.closeClassLoader(getClassLoader(), jarName);
		loader.finalizeNativeLibs(getClassLoader());
		loader.cleanupJarFileFactory();
	}	
}
