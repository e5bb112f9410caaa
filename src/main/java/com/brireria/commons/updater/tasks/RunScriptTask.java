package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.BaseFilePopulator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;

/**
 * Task executes update script provided as {@link ClassPathResource}. For every
 * property named script.path.&lt;dialect&gt; it checks whether the connection
 * matches that dialect and, if so, runs the script from that path. If no
 * dialect matches, the "script.path" property is used.<br/>
 * Example of such configuration for oracle:
 * 
 * <pre>
 *     &lt;bean id="task5" class="com.brireria.commons.updater.factory.BasicTaskFactory" factory-method="createTask"&gt;
 *       &lt;constructor-arg value="run.script" /&gt;
 *       &lt;property name="properties"&gt;
 *         &lt;map&gt;
 *           &lt;entry key="script.path.oracle" value="db_scripts/V1_0.oracle.sql"/&gt;
 *         &lt;/map&gt;
 *       &lt;/property&gt;
 *     &lt;/bean&gt;
 * </pre>
 * 
 * Example using the "script.path" property:
 *             
 * <pre>
 *      &lt;bean id="task5" class="com.brireria.commons.updater.factory.BasicTaskFactory" factory-method="createTask"&gt;
 *         &lt;constructor-arg value="run.script" /&gt;
 *         &lt;property name="properties"&gt;
 *           &lt;map&gt;
 *             &lt;entry key="script.path" value="db_scripts/V1.0.sql" /&gt;
 *           &lt;/map&gt;
 *         &lt;/property&gt;
 *       &lt;/bean&gt;
 * </pre>
 */
public class RunScriptTask extends AbstractTask {

	private static Logger logger = Logger.getLogger(RunScriptTask.class);


	@Override
	protected void execute(Connection connection) throws SQLException {
		// A matching "script.path.<dialect>" entry wins; "script.path" is used only when none
		// matches the connection.
		ClassPathResource r = null;
		r = loadSpecifiedPath(connection);

		if (r == null) {
			r = new ClassPathResource(properties.get("script.path"));
		}

		BaseFilePopulator sp = new BaseFilePopulator();

		try {
		    // Any failure, including checked ones, is rethrown as RuntimeException.
		    logger.info("running script: "+r.getPath());
			sp.populateFromFile(r, connection);
			logger.info("script: "+r.getPath()+" finished");
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	protected ClassPathResource loadSpecifiedPath(Connection connection) throws SQLException {
	    // The first matching dialect in the key iteration order of properties is used.
	    for (String key: getDialects()){
	        if (dialectMatch(connection, key)){
	            String path = properties.get("script.path." + key);
	            logger.debug("task "+application+"."+id +" is using script "+path + " (dialect: "+key+").");
	            return new ClassPathResource(path);
	        }
	    }
	    return null;
	}

	
	/**
	 * "script.path.oracle" yields "oracle". A plain "script.path" key is skipped because the
	 * prefix includes the trailing dot.
	 */
	protected List<String> getDialects(){
        List<String> dialect = new ArrayList<String>();
        for (String k: this.properties.keySet()) {
            if (k.startsWith("script.path.")){
                dialect.add(k.substring("script.path.".length()));
            }
        }	    
        return dialect;
	}
}
