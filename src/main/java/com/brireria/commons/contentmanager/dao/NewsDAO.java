package com.brireria.commons.contentmanager.dao;

import com.brireria.commons.contentmanager.model.News;

/** News DAO **/
public interface NewsDAO extends BaseDAO<News> {
	
}
