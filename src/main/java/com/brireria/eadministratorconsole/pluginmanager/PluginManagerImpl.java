/*
 * Discovers plugins at startup, keeps their instances and swf bytes in memory, and routes
 * operations to them by plugin name. When Spring calls afterPropertiesSet, registerPlugins reads
 * each plugin config file that one class loader can see across the class path and the jars of
 * pluginFolder. For each file it instantiates the plugin class, loads the swf and calls init, then
 * syncs the plugin table through the DAO. Later calls resolve a name through pluginToClassMap to a
 * class name and then through plugins to the instance, so the two maps must agree.
 * getActivePlugins combines stored status with the in-memory swf map.
 */
package com.brireria.eadministratorconsole.pluginmanager;

import com.brireria.eadministratorconsole.core.dao.AcPluginDAO;
import com.brireria.eadministratorconsole.core.dto.AcPluginDTO;
import com.brireria.eadministratorconsole.core.service.impl.BaseServices;
import com.brireria.eadministratorconsole.model.AcPlugin;
import com.brireria.test.ArrayPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.StringUtils;

/**
 * Implementation of forwarding manager
 */
public class PluginManagerImpl extends BaseServices implements PluginManager,
        InitializingBean {
    /**
     * Status of a blocked plugin: updatePluginsList leaves such classes out of its result, and
     * being negative it also fails the positive-status test in getActivePlugins.
     */
    public static long PLUGIN_STATE_BLOCKED = -512L;
    /**
     * Status written for a plugin found in a config file but absent from the table; being
     * positive, such a row counts as active once its swf is loaded.
     */
    public static long PLUGIN_STATE_NEW = 512L;

    /**
     * Plugin name from the config file to its class name; created by registerPlugins, so it is
     * null until afterPropertiesSet has run.
     */
    private Map<String, String> pluginToClassMap;
    /**
     * Instances keyed by class name, not plugin name; two config entries naming the same class
     * share one slot, the later put replacing the earlier.
     */
    private Map<String, Object> plugins;
    /**
     * Keyed by plugin name and filled only when both the class instance and the swf loaded, which
     * is what lets getActivePlugins tell loaded plugins apart.
     */
    private Map<String, byte[]> pluginsSwf = new HashMap<String, byte[]>(); //stores all available swf's
    /**
     * Looked up with ClassLoader.getResources, so each class-path root or folder jar holding a
     * file of this name contributes one plugin.
     */
    private String pluginConfigFileName;
    private String pluginFolder;

    private AcPluginDAO acPluginDao;

    @Override
    public void deletePluging(AcPluginDTO dto) {
        // A name with no instance in memory is still deleted from the table, just without a
        // cleanup call.
        IAcPlugin plugin = (IAcPlugin) plugins.get(pluginToClassMap.get(dto.getPlugin_name()));
        if (plugin != null) {
            // cleanup gets null, not a map, so a plugin's cleanup must accept a null config.
            plugin.cleanup(null);
        }
        acPluginDao.delete((AcPlugin) getMapperIF().map(dto, AcPlugin.class));
    }

    @Override
    public Object forward(String plugin, String op, Object data) {
        Object result;
        logger.debug("<" + plugin + "> forward op=" + op);
        // Two-step lookup, name to class name and then class name to instance; each miss is logged
        // and yields null rather than an exception, so callers cannot tell a missing plugin from
        // one that returned null.
        String pluginClass = pluginToClassMap.get(plugin);
        if (pluginClass != null) {
            IAcPlugin p = (IAcPlugin) plugins.get(pluginClass);
            if (p != null) {
                result = p.process(op, data);
            } else {
                logger.error("plugin not found " + plugin);
                result = null;
            }
        } else {
            logger.error("target classname not found " + plugin);
            result = null;
        }
        return result;
    }

    @Override
    public Collection<AcPluginDTO> getActivePlugins() {
        Collection<AcPluginDTO> result = null;
        logger.debug("getActivePlugins");
        try {
            Collection<AcPlugin> all = getAcPluginDao().getAll();
            Collection<AcPlugin> retval = new ArrayList<AcPlugin>();
            for (AcPlugin p : all) {
                // Only a positive status plus a loaded swf qualifies; e.g. status 512 with its swf
                // registered is kept, while -512, or any status for a plugin whose class or swf
                // failed to load, is logged and skipped.
                if ((p.getPlugin_status() > 0)
                        && pluginsSwf.containsKey(p.getPlugin_name())) {
                    retval.add(p);
                } else {
                    logger.info("exclude : " + p.getPlugin_name());
                }
            }
            result = (Collection<AcPluginDTO>) convertCollection(retval,
                    AcPluginDTO.class);
        } catch (RuntimeException ex) {
            // Any runtime failure from the DAO or mapper leaves the result null, not an empty
            // collection.
            logger.error(ex, ex);
        }
        return result;
    }

    @Override
    public Collection<AcPluginDTO> getAllPlugins() {
        // Stays null if loading or mapping throws, so callers must handle null as well as an empty
        // collection.
        Collection<AcPluginDTO> retval = null;
        try {
            logger.debug("getAllPlugins #1");
            Collection<AcPlugin> all = getAcPluginDao().getAll();
            logger.debug("getAllPlugins #2");
            System.out.println(all);
            com.brireria.test.ArrayPrinter.PrintCollection(all, "plugins from raw");
        retval = (Collection<AcPluginDTO>) convertCollection(all, AcPluginDTO.class);
        ArrayPrinter.PrintCollection(retval, "plugins converted");
        } catch (RuntimeException ex) {
            logger.error(ex, ex);
        }
        return retval;
    }

    /**
     * Does nothing; plugin instances are initialised inside registerPlugins instead.
     */
    @Override
    public void init(AcPluginDTO def) {
    }

    @Override
    public void savePluging(AcPluginDTO dto) {
        // Only the stored row changes; in-memory instances and swf bytes stay as registered.
        acPluginDao.save((AcPlugin) getMapperIF().map(dto, AcPlugin.class));
    }

    /*
    * Iterate via plugin instances.
    * If plugin doesn't exists in database set its state to new
    * If plugin is blocked exclude it
    */
    private List<String> updatePluginsList(List<String> plugins) {
        // Takes class names and returns those whose row is not blocked; a class with no row yet
        // gets one saved with status NEW but is not put in the result.
        List<String> validPlugins = new ArrayList<String>();
        for (String plugin : plugins) {
            AcPlugin pl;
            String p = null;
            // Reverse lookup from class name to plugin name. The reference comparison matches
            // because registerPlugins passes the very String objects stored as map values; if
            // several names share a class, the last one iterated wins.
            for (String k : pluginToClassMap.keySet()) {
                if (pluginToClassMap.get(k) == plugin) {
                    p = k;
                }
            }
            logger.info("processing class " + plugin + " bound plugin=" + p);

            pl = acPluginDao.getPluginByName(p);
            if (pl == null) {
                pl = new AcPlugin();
                pl.setPlugin_name(p);
                pl.setPlugin_status(PLUGIN_STATE_NEW);
                acPluginDao.save(pl);
                logger.info("saving new plugin to db: " + p);
            } else {
                // Any status other than BLOCKED, including NEW saved on an earlier start, keeps
                // the class in the result.
                if (pl.getPlugin_status() != PLUGIN_STATE_BLOCKED) {
                    validPlugins.add(plugin);
                }
            }
        }
        return validPlugins;
    }

    /**
     * Scans classpath and the jars of pluginFolder for files given in pluginConfigFileName parameter and
     * instantiate plugin instance for every file.
     * Plugin swf files (as getPluginSwf), plugin instances(list of IAcPlugin classes) and 
     * plugin class names(list of strings) are stored for further use.
     * Method also provides synchronization with ac db table ( acPlugin ) and set up new plugins.
     */
    private void registerPlugins() {
        logger.info("registering plugins");
        // The maps are replaced rather than cleared, so each call starts from empty state instead
        // of merging with the last.
        pluginToClassMap = new HashMap<String, String>();
        plugins = new HashMap<String, Object>();
        pluginsSwf = new HashMap<String, byte[]>();

        Enumeration<URL> resources;
        try {
            ClassLoader loader = pluginClassLoader();
            // One URL per config file; e.g. a class-path directory and two folder jars each
            // containing the file give three entries.
            resources = loader.getResources(pluginConfigFileName);
            URL resource = null;
            while (resources.hasMoreElements()) {
                resource = (URL) resources.nextElement();
                logger.info("Found plugin config in: " + resource);
                // Creating URLConnection instance
                URLConnection conn = resource.openConnection();
                // Load plugin configuration
                Properties plugin = new Properties();
                InputStream in = conn.getInputStream();
                // The stream is closed in finally; a malformed file still makes load throw, which
                // reaches the outer IOException handler and ends the whole scan.
                try {
                    plugin.load(in);
                } finally {
                    in.close();
                }
                // Get properties from plugin configuration
                String pluginClass = plugin.getProperty("pluginClass");
                String pluginName = plugin.getProperty("pluginName");
                String swfFile = plugin.getProperty("swfFile");
                logger.info("plugin name: " + pluginName + ", pluginClass: "
                        + pluginClass + ", swfFile: " + swfFile);
                // All three keys are required; an entry missing any of them registers nothing, not
                // even the name mapping.
                if ((pluginClass != null) && (pluginName != null)
                        && (swfFile != null)) {
                    // Plugin mapping register
                    pluginToClassMap.put(pluginName, pluginClass);
                    // Plugin instances init
                    try {
                        try {
                            // forName with initialize true runs static initialisers in the plugin
                            // loader, and newInstance needs an accessible no-argument constructor.
                            // These failures are only logged, so the name mapping stays without an
                            // instance and forward logs the plugin as not found.
                            plugins.put(pluginClass,
                                    Class.forName(pluginClass, true, loader).newInstance());
                        } catch (InstantiationException e) {
                            logger.error(
                                    "Error during plugin class instantiation", e);
                        } catch (IllegalAccessException e) {
                            logger.error(
                                    "Error during plugin class instantiation", e);
                        }
                    } catch (ClassNotFoundException e) {
                        logger.error(
                                "Can not find class definition for plugin"
                                        + pluginName, e);
                    }
                    // swf file registration
                    try {
                        // Swf files, config files and classes come from the same loader.
                        byte[] b = obtainByteData(loader, swfFile);
                        // The class must implement IAcPlugin; otherwise the ClassCastException is
                        // not caught here and propagates out of afterPropertiesSet.
                        IAcPlugin instance = (IAcPlugin) plugins.get(pluginClass);
                        if (b != null && instance != null) {
                            // Only a plugin whose class and swf loaded is served and initialised;
                            // init receives an empty, mutable config map.
                            pluginsSwf.put(pluginName, b);
                            instance.init(new HashMap<String, Object>());
                        }
                    } catch (IOException e) {
                        // A missing swf only logs; the plugin keeps its mapping and instance but
                        // gets no init call and no swf entry, so it is never reported active.
                        logger.error(swfFile + " not found!");
                    }
                } else {
                    logger.error("Missing required plugin configuration element. Plugin will not be registered");
                }
            }
        } catch (IOException e) {
            // Plugins registered before the failing file remain, and the table sync below still
            // runs.
            logger.debug("Error during plugin configuration loading", e);
        }
        // Every mapped class is synced, including those whose instance or swf failed to load.
        updatePluginsList(new ArrayList<String>(pluginToClassMap.values()));
    }

    /**
     * Returns the name of the plugin configuration file used to load plugins.
     *
     * @return name of the plugin configuration file
     */
    public String getPluginConfigFileName() {
        return pluginConfigFileName;
    }

    /**
     * Sets the name of the plugin configuration file used to load plugins.
     *
     * @param pluginConfigFileName name of the plugin configuration file
     */
    public void setPluginConfigFileName(String pluginConfigFileName) {
        this.pluginConfigFileName = pluginConfigFileName;
    }

    /**
     * Sets the folder whose jars are searched for plugins besides the class path (empty: none).
     *
     * @param pluginFolder path of the folder
     */
    public void setPluginFolder(String pluginFolder) {
        this.pluginFolder = pluginFolder;
    }

    /**
     * This class's loader, with the jars of pluginFolder added when it names a folder.
     */
    private ClassLoader pluginClassLoader() throws IOException {
        ClassLoader parent = getClass().getClassLoader();
        // listFiles returns null for a missing path or a non-directory, which falls back to the
        // parent loader just as a blank setting does.
        File[] files = StringUtils.hasText(pluginFolder) ? new File(pluginFolder).listFiles() : null;
        if (files == null) {
            return parent;
        }
        List<URL> jars = new ArrayList<URL>();
        for (File file : files) {
            // Only names ending in .jar are added; with none found, a URLClassLoader is still
            // built and simply delegates to the parent.
            if (file.getName().endsWith(".jar")) {
                jars.add(file.toURI().toURL());
            }
        }
        logger.info("plugin folder " + pluginFolder + ": " + jars);
        return new URLClassLoader(jars.toArray(new URL[jars.size()]), parent);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after the setters, so pluginConfigFileName and acPluginDao must be set
        // by then.
        registerPlugins();
    }

    @Override
    public byte[] getPluginSwf(String plugin) {
        logger.info("requested swf's byte[] for " + plugin);
        // Null for an unknown name or one whose class or swf failed to load.
        return pluginsSwf.get(plugin);
    }

    public void setAcPluginDao(AcPluginDAO acPluginDao) {
        this.acPluginDao = acPluginDao;
    }

    public AcPluginDAO getAcPluginDao() {
        return acPluginDao;
    }

    private byte[] obtainByteData(ClassLoader loader, String targetSwfFile) throws IOException {
        InputStream is = loader.getResourceAsStream(targetSwfFile);
        // A missing resource becomes an IOException so registerPlugins treats it like a read
        // failure.
        if (is == null) {
            throw new IOException("Resource " + targetSwfFile + " doesn't exist");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        byte[] byteChunk = new byte[512];
        int n;
        // Reads at most 512 bytes per call until read returns -1; e.g. a 1300-byte file could
        // arrive as 512, 512 and 276.
        while ((n = is.read(byteChunk)) > 0) {
            baos.write(byteChunk, 0, n);
        }
        byte[] data = baos.toByteArray();
        is.close();
        baos.close();
        return data;
    }

    @Override
    public AcPluginDTO getPluginByName(String plugin) {
        AcPlugin plugIn = acPluginDao.getPluginByName(plugin);
        if (plugIn != null) {
            // Null, not an empty DTO, when no row has this name.
            return (AcPluginDTO) getMapperIF().map(plugIn, AcPluginDTO.class);
        }
        return null;
    }

}
