/*
 * Abstract base for services that convert objects with an injected Dozer mapper and log through a
 * per-subclass log4j logger.
 */
package com.brireria.licensing.service.impl;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.log4j.Logger;

public abstract class BaseService {

    private MapperIF mapperIF;

    /**
     * getClass() yields the runtime subclass, so each concrete service logs under its own name.
     */
    protected Logger logger = Logger.getLogger(getClass());

    public MapperIF getMapperIF() {
        return mapperIF;
    }

    public void setMapperIF(MapperIF mapperIF) {
        this.mapperIF = mapperIF;
    }

    protected Collection convertCollection(Collection collection,
            Class outType) {
        return convertCollection(collection, outType, null);
    }


    /**
     * Maps each element into outType, using the named mapping when mapId is non-null. The result
     * is a new ArrayList in the source's iteration order, empty for empty input. The mapper must
     * be set before this is called.
     */
    protected Collection convertCollection(Collection collection, Class outType,
            String mapId) {

        Collection returnCollection = new ArrayList(collection.size());

        for(Object o : collection) {
            returnCollection.add(mapId == null ? getMapperIF().map(o, outType) :
                    getMapperIF().map(o, outType, mapId));

        }
        return returnCollection;

    }
}
