/*
 * Plugin contract: init and cleanup take a config map; process handles named operations.
 */
package com.brireria.eadministratorconsole.pluginmanager;

import java.util.Map;

public interface IAcPlugin {
    public int init(Map<String, Object> config);
    public int cleanup(Map<String, Object> config);
    public Object process(String operation, Object data);
}
