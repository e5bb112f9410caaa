package com.brireria.commons.contentmanager.dao;

import com.brireria.commons.contentmanager.model.Links;

/** Links DAO **/
public interface LinksDAO extends BaseDAO<Links> {
	
}
