/*
 * Base class for services. It holds an injected Dozer mapper and a shared log4j logger, and
 * converts each element of a collection into a new instance of a destination class through that
 * mapper, optionally using a named mapping.
 */
package com.brireria.logsettings.service.impl;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.log4j.Logger;

public abstract class BaseServices {
	private MapperIF mapperIF;
	
	public MapperIF getMapperIF() {
		return mapperIF;
	}

	public void setMapperIF(MapperIF mapperIF) {
		this.mapperIF = mapperIF;
	}
	
	protected Logger logger = Logger.getLogger("fenberen-service");

    protected Collection convertCollection(Collection sourceList,
                                           Class destClass) {
        return convertCollection(sourceList,destClass,null);
    }

	protected Collection convertCollection(Collection sourceList,
			Class destClass, String mapId) {

		// Sized to the source; a null sourceList throws here, and the mapper must be injected
		// before any conversion.
		Collection destList = new ArrayList(sourceList.size());

		for (Object sourceObject : sourceList) {
			// A null mapId uses the default class mapping; otherwise the named mapping is used.
			destList.add(mapId == null ? getMapperIF().map(sourceObject,
					destClass) : getMapperIF().map(sourceObject, destClass,
					mapId));
		}

		return destList;

	}
}
