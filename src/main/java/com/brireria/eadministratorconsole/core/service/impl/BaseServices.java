/*
 * Base for services that convert objects between DTO types with Dozer, giving each subclass a
 * setter-injected MapperIF for convertCollection, an autowired Mapper for newConvertCollection,
 * and a log4j logger. Both helpers map every element into a new ArrayList in iteration order.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.log4j.Logger;
import org.dozer.Mapper;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseServices {

    /**
     * Null until setMapperIF is called, so mapping any element before then fails with
     * NullPointerException.
     */
    private MapperIF mapperIF;

    @Autowired
    protected Mapper newMapper;

    /**
     * getClass() returns the runtime subclass, so each concrete service logs under its own class
     * name.
     */
    protected Logger logger = Logger.getLogger(getClass());

    public MapperIF getMapperIF() {
        return mapperIF;
    }

    public void setMapperIF(MapperIF mapperIF) {
        this.mapperIF = mapperIF;
    }


    @SuppressWarnings("unchecked")
    protected Collection convertCollection(Collection collToConvert,
                                           Class convertToClass) {
        return convertCollection(collToConvert, convertToClass, null);
    }

    @SuppressWarnings("unchecked")
    protected Collection convertCollection(Collection collToConvert,
                                           Class convertToClass, String configuration) {
        // The input must not be null; its size only sets the new list's capacity, and the input is
        // read but not changed.
        Collection convertedColl = new ArrayList(collToConvert.size());
        Iterator it = collToConvert.iterator();
        while (it.hasNext()) {
            // Only the chosen branch runs, so it.next() is called once per element; a null
            // configuration selects the two-argument map.
            convertedColl.add(configuration == null ? getMapperIF().map(
                    it.next(), convertToClass) : getMapperIF().map(
                    it.next(), convertToClass, configuration));
        }
        return convertedColl;

    }

    /**
     * This uses newMapper, not mapperIF.
     */
    protected Collection newConvertCollection(Collection collToConvert, Class convertToClass) {
        Collection convertedColl = new ArrayList(collToConvert.size());
        for (Object item : collToConvert) {
            convertedColl.add(newMapper.map(item, convertToClass));
        }
        return convertedColl;

    }

}
