/*
 * Contract for routing operations to plugins by name and for managing their stored records:
 * listing all or active ones, saving, deleting, looking up by name, and fetching a plugin's swf
 * bytes.
 */
package com.brireria.eadministratorconsole.pluginmanager;

import com.brireria.eadministratorconsole.core.dto.AcPluginDTO;

import java.util.Collection;

public interface PluginManager {
    public abstract Object forward(String plugin, String operation, Object data);
    public abstract Collection<AcPluginDTO> getAllPlugins();

    public abstract Collection<AcPluginDTO> getActivePlugins();

    public abstract void savePluging(AcPluginDTO plugin);

    public abstract void deletePluging(AcPluginDTO plugin);
    public abstract void init (AcPluginDTO def);

    public abstract byte[] getPluginSwf(String plugin);

    public abstract AcPluginDTO getPluginByName (String plugin);
}
