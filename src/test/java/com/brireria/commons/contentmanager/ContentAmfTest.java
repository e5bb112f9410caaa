/*
 * Integration tests that drive the news, links and banners services of a running console over AMF.
 * Each test gets its own connection, logs in as admin before running and closes the connection
 * afterwards. Each test first empties its table with a delete-all call, so results do not depend
 * on test order or on rows left behind. The call helper copies a returned collection into a List
 * so results can be read by index.
 */
package com.brireria.commons.contentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brireria.commons.contentmanager.dto.BannersDTO;
import com.brireria.commons.contentmanager.dto.LinksDTO;
import com.brireria.commons.contentmanager.dto.NewsDTO;
import com.brireria.eadministratorconsole.core.service.LoginAndUsersAmfTest;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * News, links and banners over AMF: add, edit, list by field and in order, delete.
 */
public class ContentAmfTest
{
	/**
	 * JUnit creates a new instance for each test method, so every test opens its own connection
	 * here.
	 */
	private final AMFConnection amf = ConsoleServer.openAmf();

	@Before
	public void login() throws Exception
	{
		// The login must return a non-null result, or the test stops before any content call.
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
	}

	@After
	public void close()
	{
		amf.close();
	}

	private List<Object> call(String operation, Object... args) throws Exception
	{
		// Casts the result to Collection, so an operation returning anything else fails with
		// ClassCastException.
		return new ArrayList<Object>((Collection<?>) amf.call(operation, args));
	}

	@Test
	public void newsAreAddedEditedFoundOrderedAndDeleted() throws Exception
	{
		// Emptying the table first makes the final count exact: two saves and one delete must
		// leave exactly one item.
		amf.call("newsServices.deleteAllNews");
		for (int position = 1; position <= 2; position++)
		{
			NewsDTO news = new NewsDTO();
			news.setNEWS_TITLE("title " + position);
			news.setNEWS_POSITION(position);
			news.setNEWS_DATE(new Date());
			amf.call("newsServices.saveNews", news);
		}
		// Saving this fetched DTO again must update it in place; if it added a row, the final
		// count would be 2 instead of 1.
		NewsDTO first = (NewsDTO) call("newsServices.getByField", "NEWS_TITLE", "title 1").get(0);
		first.setNEWS_TEXT("edited");
		amf.call("newsServices.saveNews", first);
		assertEquals("edited", ((NewsDTO) call("newsServices.getByField2", "NEWS_TITLE", "title 1").get(0)).getNEWS_TEXT());
		// Descending position puts position 2 first, so title 2 is expected at index 0.
		assertEquals("title 2", ((NewsDTO) call("newsServices.executeQuery", "order by NEWS_POSITION desc").get(0)).getNEWS_TITLE());

		amf.call("newsServices.deleteNews", first);
		assertEquals(1, call("newsServices.getAllNews").size());
	}

	@Test
	public void newsAreFoundByATitleWithABackslashAndByPosition() throws Exception
	{
		amf.call("newsServices.deleteAllNews");
		NewsDTO news = new NewsDTO();
		// The Java literal holds a single backslash, so the lookup must match that stored
		// character exactly.
		news.setNEWS_TITLE("C:\\temp");
		news.setNEWS_POSITION(7);
		news.setNEWS_DATE(new Date());
		amf.call("newsServices.saveNews", news);
		assertEquals(1, call("newsServices.getByField", "NEWS_TITLE", "C:\\temp").size());
		// The position is passed as the string 7 and must still match the numeric field.
		assertEquals(1, call("newsServices.getByField", "NEWS_POSITION", "7").size());
	}

	@Test
	public void linksAreAddedEditedFoundOrderedAndDeleted() throws Exception
	{
		amf.call("linksServices.deleteAllLinks");
		for (int position = 1; position <= 2; position++)
		{
			LinksDTO link = new LinksDTO();
			link.setLINKS_TITLE("link " + position);
			link.setLINKS_URL("http://127.0.0.1/" + position);
			link.setLINKS_POSITION(position);
			amf.call("linksServices.saveLink", link);
		}
		LinksDTO first = (LinksDTO) call("linksServices.getByField", "LINKS_TITLE", "link 1").get(0);
		first.setLINKS_TEXT("edited");
		amf.call("linksServices.saveLink", first);
		assertEquals("edited", ((LinksDTO) call("linksServices.getByField", "LINKS_TITLE", "link 1").get(0)).getLINKS_TEXT());
		assertEquals("link 2", ((LinksDTO) call("linksServices.executeQuery", "order by LINKS_POSITION desc").get(0)).getLINKS_TITLE());

		amf.call("linksServices.deleteLink", first);
		assertEquals(1, call("linksServices.getAllLinks").size());
	}

	@Test
	public void bannersAreAddedEditedFoundOrderedAndDeleted() throws Exception
	{
		amf.call("bannersServices.deleteAllBanners");
		for (int position = 1; position <= 2; position++)
		{
			BannersDTO banner = new BannersDTO();
			banner.setBANNERS_URL("http://127.0.0.1/banner" + position);
			banner.setBANNERS_POSITION(position);
			amf.call("bannersServices.saveBanner", banner);
		}
		BannersDTO first = (BannersDTO) call("bannersServices.getByField", "BANNERS_URL", "http://127.0.0.1/banner1").get(0);
		// Moving banner 1 to position 3 puts it above banner 2 at position 2, so descending order
		// lists it first.
		first.setBANNERS_POSITION(3);
		amf.call("bannersServices.saveBanner", first);
		assertEquals("http://127.0.0.1/banner1", ((BannersDTO) call("bannersServices.executeQuery", "order by BANNERS_POSITION desc").get(0)).getBANNERS_URL());

		amf.call("bannersServices.deleteBanner", first);
		assertEquals(1, call("bannersServices.getAllBanners").size());
	}
}
