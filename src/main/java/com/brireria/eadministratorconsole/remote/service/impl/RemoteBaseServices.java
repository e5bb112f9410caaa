/*
 * Base for remote services, holding a Dozer mapper and a logger named after the concrete subclass,
 * plus helpers that map each element of a collection to a target class.
 */
package com.brireria.eadministratorconsole.remote.service.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.log4j.Logger;

/**
 * Base class for all remote service implementations 
 */
public abstract class RemoteBaseServices {
	private MapperIF mapperIF;
	protected org.apache.log4j.Logger logger = Logger.getLogger(this.getClass());

	public MapperIF getMapperIF() {
		return mapperIF;
	}

	public void setMapperIF(MapperIF mapperIF) {
		this.mapperIF = mapperIF;
	}
	
	protected Collection convertCollection(Collection collection, final Class clazz){
		return convertCollection(collection, clazz, null);
	}
	
	protected Collection convertCollection(Collection collection, final Class clazz, String mapId){
		// Keeps source order in a new list; a null mapId uses the default mapping, otherwise the
		// named one, and the mapper must be set before any call.
		Collection<Object> converted = new ArrayList<Object>(collection.size());
		Iterator iterator = collection.iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			converted.add(mapId == null ? 
					getMapperIF().map(next, clazz) :
					getMapperIF().map(next, clazz, mapId));
		}
		return converted;
	}
}
