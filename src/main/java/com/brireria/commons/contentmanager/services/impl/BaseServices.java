/*
 * Shared base for the content services: it holds the Dozer mapper they all use and the Fields
 * names passed to DAO field lookups. convertCollection maps each element to a target class,
 * keeping the source's iteration order.
 */
package com.brireria.commons.contentmanager.services.impl;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.dozer.util.mapping.MapperIF;

/**
 * Base services implementation
 */
public abstract class BaseServices {

	private MapperIF mapperIF;
	
	/**
	 * Queryable fields, named TABLE_COLUMN; the part before the first
	 * underscore selects the entity.
	 */
	public enum Fields {
		BANNERS_ID,
		BANNERS_URL,
		BANNERS_POSITION,
		
		LINKS_ID,
		LINKS_URL,
		LINKS_TITLE,
		LINKS_TEXT,
		LINKS_POSITION,
		
		NEWS_ID,
		NEWS_IMAGE_URL,
		NEWS_TITLE,
		NEWS_TEXT,
		NEWS_POSITION,
		NEWS_DATE
	}

	public MapperIF getMapperIF() {
		return mapperIF;
	}

	public void setMapperIF(MapperIF mapperIF) {
		this.mapperIF = mapperIF;
	}
	
	protected Collection convertCollection(Collection collection, Class clazz) {
		return convertCollection(collection, clazz, null);
	}

	/**
	 * A null mapType uses the default mapping, otherwise the named mapping id; a null collection
	 * throws at size(), and an unset mapper throws on the first element.
	 */
	protected Collection convertCollection(Collection collection, Class clazz,
			String mapType) {
		Collection newCollection = new ArrayList(collection.size());
		
		for(Object o : collection) {
			newCollection.add(mapType == null ? getMapperIF().map(o, clazz) : getMapperIF().map(o, clazz, mapType));
		}
		return newCollection;
	}
	
	
}
