package com.brireria.commons.contentmanager.services;

import com.brireria.commons.contentmanager.dto.NewsDTO;
import com.brireria.commons.contentmanager.services.impl.BaseServices;

import java.util.Collection;

/**
 * News related services
 */
public interface NewsServices {
	
	/** Save a news **/
	public void saveNews(NewsDTO news);



	/**
	 * Remove a news
	 * @param NewsDTO
	 */
	public void deleteNews(NewsDTO NewsDTO);

	/**
	 * Removes all News
	 */
	public void deleteAllNews();
	
	public Collection<NewsDTO> getByField(BaseServices.Fields field, String value);
	
	public Collection<NewsDTO> getByField2(BaseServices.Fields field, Object value);
	/**
	 * @return all news
	 */
	public Collection<NewsDTO> getAllNews();
	
	public Collection<NewsDTO> executeQuery(String query);
	
}
