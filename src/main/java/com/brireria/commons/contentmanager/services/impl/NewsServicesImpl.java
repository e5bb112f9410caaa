/*
 * News service that maps between NewsDTO and the News entity through the inherited Dozer mapper
 * and delegates storage to the injected NewsDAO. It alone exposes getByField2, which passes an
 * untyped value to the DAO. Results come back as DTO collections from convertCollection; the DAO
 * and the mapper must be set first.
 */
package com.brireria.commons.contentmanager.services.impl;

import com.brireria.commons.contentmanager.dao.NewsDAO;
import com.brireria.commons.contentmanager.dto.NewsDTO;
import com.brireria.commons.contentmanager.model.News;
import com.brireria.commons.contentmanager.services.NewsServices;

import java.util.Collection;

/**
 * News related services implementation
 */
public class NewsServicesImpl extends BaseServices implements NewsServices {
	
	/** News DAO **/
	private NewsDAO newsDao;
	
	public Collection<NewsDTO> getAllNews() {
		
		return convertCollection(newsDao.getAll(), NewsDTO.class);
		
	}

	public void deleteNews(NewsDTO newsDTO) {
		newsDao.delete((News)getMapperIF().map(newsDTO, News.class));
		
	}

	public void deleteAllNews() {
		Collection<NewsDTO> news = getAllNews();
		// All news is read and converted to DTOs, then converted back to entities for deleteList;
		// an empty table gives an empty list.
		newsDao.deleteList(convertCollection(news, News.class));
		
	}
	
	@Override
	public void saveNews(NewsDTO newsDTO) {
		News news = (News)getMapperIF().map(newsDTO, News.class);
		newsDao.save(news);
	}
	
	public Collection<NewsDTO> getByField2(Fields field, Object value) {
		// Unlike getByField, the value is an Object, so non-String values reach the DAO's
		// getByField2 unchanged.
		return convertCollection(newsDao.getByField2(field.toString(), value), NewsDTO.class);
	}
	public Collection<NewsDTO> getByField(Fields field, String value) {
		return convertCollection(newsDao.getByField(field.toString(), value), NewsDTO.class);
	}
	

	public Collection<NewsDTO> executeQuery(String query) {
		return	convertCollection(newsDao.executeQuery(query), NewsDTO.class);	
	}

	public NewsDAO getNewsDao() {
		return newsDao;
	}

	public void setNewsDao(NewsDAO newsDao) {
		this.newsDao = newsDao;
	}

}
