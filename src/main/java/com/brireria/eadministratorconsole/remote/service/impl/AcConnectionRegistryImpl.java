/*
 * Keeps named database connection settings in memory, backed by a table, and builds JDBC URLs
 * carrying credentials from them. At startup afterPropertiesSet loads every stored row into the
 * map, then registers the console's own database under AC_DATABASE from the Hibernate settings.
 * add either creates and persists a new entry or, for a known key, compares the incoming
 * properties and on any difference updates the stored row and the report definitions and
 * parameters that use the connection. Readers take a copy or a single entry under the map's lock.
 */
package com.brireria.eadministratorconsole.remote.service.impl;

import com.brireria.common.service.impl.BaseServices;
import com.brireria.configuration.VxPropertyConfigurer;
import com.brireria.eadministratorconsole.core.dao.AcConnectionRegistryDAO;
import com.brireria.eadministratorconsole.core.dao.ReportDefinitionDAO;
import com.brireria.eadministratorconsole.core.dao.ReportParameterDAO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.core.service.AcSettingsServices;
import com.brireria.eadministratorconsole.model.AcConnectionRegistry;
import com.brireria.eadministratorconsole.remote.service.AcConnectionRegistryService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class AcConnectionRegistryImpl extends BaseServices implements AcConnectionRegistryService, InitializingBean {

    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Connection name to DTO; get hands out these same DTO objects, and mergeAndUpdateRegistry
     * changes them in place.
     */
    private final Map<String, AcConnectionRegistryDTO> connections = new HashMap<String, AcConnectionRegistryDTO>();
    private AcSettingsServices settingsService;
    private AcConnectionRegistryDAO connectionRegistryDAO;
    @Autowired
    private ReportParameterDAO reportParameterDAO;
    @Autowired
    private ReportDefinitionDAO reportDefinitionDAO;
    @Autowired
    private ApplicationContext context;
    @Autowired
    private VxPropertyConfigurer vpc;

    /**
     * Synchronised on the instance so two adds for the same new key cannot both save a row; the
     * inner lock on connections is what readers also take.
     */
    public synchronized void add(String key, Properties properties) {
        if (key != null && properties != null) {
            AcConnectionRegistryDTO connectionsDTO = connections.get(key);
            if (connectionsDTO != null) {
                //update registry with properties
                mergeAndUpdateRegistry(connectionsDTO, properties);
            } else {
                // The cached entry is the DTO mapped back from the saved entity, and it is cached
                // only when non-null.
                AcConnectionRegistryDTO of = new AcConnectionRegistryDTO(key, properties);
                of = saveRegistry(of);
                if (of != null) {
                    synchronized (connections) {
                        connections.put(key, of);
                        logger.debug(String.format("Connection %s registered", key));
                    }
                }
            }
        } else {
            // A null key or null properties changes nothing apart from this warning.
            logger.warn("Trying to add connection with null key or properties!");
        }
    }

    public Collection<AcConnectionRegistryDTO> getAll() {
        logger.debug("start");
        // A snapshot list, so later adds do not change it, though the DTOs in it are the live
        // ones.
        Collection<AcConnectionRegistryDTO> ret = new ArrayList<AcConnectionRegistryDTO>();
        synchronized (connections) {
            ret.addAll(connections.values());
        }
        return ret;
    }

    @Override
    public AcConnectionRegistryDTO get(String key) {
        AcConnectionRegistryDTO ret = null;
        // A null key warns and returns null; an unknown key returns null silently.
        if (key != null) {
            synchronized (connections) {
                ret = connections.get(key);
            }
        } else {
            logger.warn("Invalid key(null) for getting connection properties.");
        }
        return ret;
    }

    public String getAggregated(String key) {
        logger.debug("start");
        String url = null;
        if (key != null) {
            AcConnectionRegistryDTO connectionInfo;
            synchronized (connections) {
                connectionInfo = connections.get(key);
            }
            if (connectionInfo != null) {
                // Dialect, user, password and URL must all be set; otherwise the warning logs the
                // values with the password shown only as **** or null.
                if (connectionInfo.getDatabaseDialect() != null && connectionInfo.getDatabaseUser() != null
                        && connectionInfo.getDatabasePassword() != null && connectionInfo.getDatabaseUrl() != null) {
                    // Dialects match case-insensitively by substring, tried as Oracle, then MySQL,
                    // then SQL Server; e.g. a dialect containing MySQL gets the MySQL format. A
                    // dialect matching none leaves the result null without a warning.
                    if (connectionInfo.getDatabaseDialect().toLowerCase().contains("Oracle".toLowerCase())) {
                        url = formatOracleUrl(connectionInfo.getDatabaseUrl(), connectionInfo.getDatabaseUser(),
                                connectionInfo.getDatabasePassword());
                    } else if (connectionInfo.getDatabaseDialect().toLowerCase().contains("MySQL".toLowerCase())) {
                        url = formatMySqlUrl(connectionInfo.getDatabaseUrl(), connectionInfo.getDatabaseUser(),
                                connectionInfo.getDatabasePassword());
                    } else if (connectionInfo.getDatabaseDialect().toLowerCase().contains("sql server".toLowerCase())) {
                        url = formatMSSqlUrl(connectionInfo.getDatabaseUrl(), connectionInfo.getDatabaseUser(),
                                connectionInfo.getDatabasePassword());
                    }
                } else {//Insufficient data for url formating!
                    logger.warn(String.format("Insufficient data for url formating! connection: %s, dialect: %s, user:  %s, password: %s, url: %s", key,
                            connectionInfo.getDatabaseDialect(),
                            connectionInfo.getDatabaseUser(),
                            connectionInfo.getDatabasePassword() != null ? "****" : null,
                            connectionInfo.getDatabaseUrl()));
                }
            } else {
                logger.warn(String.format("getAggregated() - No connection properties existing for following key %s", key));
            }
        } else {
            logger.warn("getAggregated() - Invalid key(null) for getting aggregated connection form.");
        }
        return url;
    }

    private void mergeAndUpdateRegistry(AcConnectionRegistryDTO connection, Properties properties) {
        if (connection != null && properties != null) {
            // Any one of the five fields differing causes all five to be overwritten from the
            // properties, where an absent property sets the field to null.
            if (!ifParametersEqual(connection.getDatabaseUrl(), properties.getProperty("url"))
                    || !ifParametersEqual(connection.getDatabaseUser(), properties.getProperty("user"))
                    || !ifParametersEqual(connection.getDatabasePassword(), properties.getProperty("password"))
                    || !ifParametersEqual(connection.getJdbcDriverClass(), properties.getProperty("jdbcDriverClass"))
                    || !ifParametersEqual(connection.getDatabaseDialect(), properties.getProperty("dialect"))) {
                //connection properties are different, update registry
                connection.setDatabaseUrl(properties.getProperty("url"));
                connection.setDatabaseUser(properties.getProperty("user"));
                connection.setDatabaseDialect(properties.getProperty("dialect"));
                connection.setDatabasePassword(properties.getProperty("password"));
                connection.setJdbcDriverClass(properties.getProperty("jdbcDriverClass"));
                logger.debug(String.format("Connection registry %s has changed, updating item in database.", connection.getConnectionName()));
                // The cached DTO is changed before the database calls, so the map holds the new
                // values even if merge or save throws.
                AcConnectionRegistry con = (AcConnectionRegistry) this.getMapperIF().map(connection, AcConnectionRegistry.class);
                con = (AcConnectionRegistry) connectionRegistryDAO.merge(con);
                connectionRegistryDAO.save(con);
                updateDefinitionsAndParameter(connection);//now update all other definitions and parameters, with the same connection name, or connection id
            }
        }
    }

    private void updateDefinitionsAndParameter(AcConnectionRegistryDTO newConnection) {
        // Each update has its own try, so a failure on report definitions does not stop the
        // parameter update; both failures are only logged and never reach add.
        try {
            reportDefinitionDAO.updateConnectionDetails(newConnection);
        } catch (Throwable ex) {
            logger.error("updating report definitions failed", ex);
        }
        try {
            reportParameterDAO.updateConnectionDetails(newConnection);
        } catch (Throwable ex) {
            logger.error("updating report definitions failed", ex);
        }
    }

    private AcConnectionRegistryDTO saveRegistry(AcConnectionRegistryDTO of) {
        AcConnectionRegistryDTO ret = null;
        if (of != null) {
            // Returns a DTO mapped back from the saved entity, not the argument itself.
            AcConnectionRegistry con = (AcConnectionRegistry) this.getMapperIF().map(of, AcConnectionRegistry.class);
            connectionRegistryDAO.save(con);
            ret = (AcConnectionRegistryDTO) this.getMapperIF().map(con, AcConnectionRegistryDTO.class);
            logger.debug(String.format("Connection registry %s saved to database.", ret.getConnectionName()));
        }
        return ret;
    }

    private boolean ifParametersEqual(String dbVal, String fireDBVal) {
        boolean ret = false;
        // Null and empty count as the same value; e.g. (null, "") is equal, ("a", "a") is equal,
        // ("a", null) is not.
        if ((dbVal == null || dbVal.isEmpty()) && (fireDBVal == null || fireDBVal.isEmpty())) {
            ret = true;
        } else if (dbVal != null && fireDBVal != null && dbVal.equals(fireDBVal)) {
            ret = true;
        }
        return ret;
    }

    private String formatOracleUrl(String url, String username, String password) {
        String ret = null;
        try {
            if (url != null) {
                // Inserts user/password right after the thin prefix; e.g.
                // jdbc:oracle:thin:@host:1521:db with user u and password p becomes
                // jdbc:oracle:thin:u/p@host:1521:db. A URL without that prefix yields null.
                int index = url.indexOf("jdbc:oracle:thin:");
                if (index > -1) {
                    StringBuilder builder = new StringBuilder(url);
                    builder.insert(index + "jdbc:oracle:thin:".length(), String.format("%s/%s", username, password));
                    ret = builder.toString();
                }
            }
        } catch (Throwable ex) {
            logger.error("Error while formating oracle url", ex);
        }
        return ret;
    }

    private String formatMySqlUrl(String url, String username, String password) {
        return String.format("%s?user=%s&password=%s", url, username, password != null ? password : "");
    }

    private String formatMSSqlUrl(String url, String username, String password) {
        return String.format("%s?;User ID=%s;Password=%s", url, username, password != null ? password : "");
    }

    private void loadRegisteredConnections() {
        try {
            Collection<AcConnectionRegistry> registeredConnections = connectionRegistryDAO.getAll();


            // Rows are keyed by connection name, so rows sharing a name leave only the last one
            // mapped.
            if (registeredConnections != null && !registeredConnections.isEmpty()) {
                Collection<AcConnectionRegistryDTO> dtos = convertCollection(registeredConnections, AcConnectionRegistryDTO.class);
                synchronized (connections) {
                    for (AcConnectionRegistryDTO dto : dtos) {
                        connections.put(dto.getConnectionName(), dto);
                        logger.debug(String.format("Loading %s registry", dto.getConnectionName()));
                    }
                }
            }
        } catch (Throwable ex) {
            // Any failure, even an Error, is logged and startup continues with whatever the map
            // already holds.
            logger.error("Error while loading registries from db.", ex);
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Stored rows load first so that AC_DATABASE, when already stored, goes through the
        // compare-and-update path in add instead of being saved again.
        loadRegisteredConnections();
        addAcDatabaseConnection();
    }

    private void addAcDatabaseConnection() {
        try {
            Properties props = new Properties();
            // Properties rejects null values with a NullPointerException, so if any setting comes
            // back null the catch below logs it and AC_DATABASE is not registered.
            props.put("url", vpc.getProperty("hibernate.connection.url"));
            props.put("user", vpc.getProperty("hibernate.connection.username"));
            props.put("dialect", vpc.getProperty("hibernate.dialect"));
            props.put("password", vpc.getProperty("hibernate.connection.password"));
            props.put("jdbcDriverClass", vpc.getProperty("hibernate.connection.driver_class"));

            add("AC_DATABASE", props);
        } catch (Exception ex) {
            logger.error(ex, ex);
        }


    }

    public AcSettingsServices getSettingsService() {
        return settingsService;
    }

    public void setSettingsService(AcSettingsServices settingsService) {
        this.settingsService = settingsService;
    }

    public AcConnectionRegistryDAO getConnectionRegistryDAO() {
        return connectionRegistryDAO;
    }

    public void setConnectionRegistryDAO(AcConnectionRegistryDAO connectionRegistryDAO) {
        this.connectionRegistryDAO = connectionRegistryDAO;
    }

    public boolean exists(String name) {
        // False for unknown names and for null, which also logs a warning through get.
        return this.get(name) != null;
    }

    public AcConnectionRegistryDTO getWithPassword(String connectionName) {
        AcConnectionRegistryDTO ret = this.get(connectionName);
        // Passes the cached entry, or null for an unknown name, to the DAO before returning it.
        connectionRegistryDAO.replacePasswordPlaceHolderIfNecessary(ret);
        return ret;
    }
}
