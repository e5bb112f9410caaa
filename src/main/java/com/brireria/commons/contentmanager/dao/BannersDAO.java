package com.brireria.commons.contentmanager.dao;

import com.brireria.commons.contentmanager.model.Banners;

/** Banners DAO **/
public interface BannersDAO extends BaseDAO<Banners> {
	
}
