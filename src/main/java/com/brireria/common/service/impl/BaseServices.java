package com.brireria.common.service.impl;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.log4j.Logger;

/*******************************************************************************
 * Base class for service implementation.
 * 
 * 
 */
public abstract class BaseServices {
    /**
     * Dozer mapping facility.
     */
    protected MapperIF mapperIF;
    /**
     * log4j logger.
     */
    protected Logger logger = Logger.getLogger(this.getClass());

    /**
     * Access to dozer mapper.
     * 
     * @return
     */
    public MapperIF getMapperIF() {
        // Returns null until setMapperIF is called.
        return mapperIF;
    }

    /**
     * set dozer mapper.
     * 
     * @param mapperIF
     */
    public void setMapperIF(MapperIF mapperIF) {
        this.mapperIF = mapperIF;
    }

    /**
     * convert each element of collection to given class.
     * 
     * @param collection
     * @param classList
     * @return
     */
    protected Collection convertCollection(Collection collection,
            Class classList) {
        // A null conversion id selects Dozer's plain map(source, class) call below.
        return this.convertCollection(collection, classList, null);
    }

    /**
     * convert each element of collection to given class using defined
     * conversion id.
     * 
     * @param collection
     * @param classList
     * @param convId
     * @return
     */
    protected Collection convertCollection(Collection collection,
            Class classList, String convId) {
        // create new collection
        Collection retColl = new ArrayList(collection.size());
        // for each member of source collection
        for (Object srcO : collection) {
            // add single map to destination collection
            retColl.add(convId == null ? getMapperIF().map(srcO, classList)
                    : getMapperIF().map(srcO, classList, convId));
        }
        // Always a new ArrayList in source iteration order; an empty source gives an empty list. A
        // null collection or unset mapper fails with NullPointerException.
        return retColl;
    }
}
