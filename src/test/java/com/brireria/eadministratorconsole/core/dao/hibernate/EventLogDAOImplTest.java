/*
 * Seeds twenty event-log entries once for the class, then checks the counts and orderings that the
 * event-log DAO's filter methods return for them. fill deletes every stored entry first, so each
 * count below covers only the seeded rows. The tests only read, so they can share the data in any
 * order. Each test builds its conditions through filter and compares results as lists of
 * descriptions through descs.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.brireria.core.dao.exception.VxSpringUncheckedException;
import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.EventLogApplicationDAO;
import com.brireria.eadministratorconsole.core.dao.EventLogDAO;
import com.brireria.eadministratorconsole.model.EventLog;
import com.brireria.eadministratorconsole.model.EventLogApplication;
import com.brireria.test.TestContexts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Filtered, sorted and paged reads of the event log through the "eventLogDao" bean, on MariaDB.
 * Twenty entries e0..e19: severity i % 3, one minute apart, application "AdministratorConsole"
 * for even i and "Reports" for odd i.
 */
public class EventLogDAOImplTest
{
	/**
	 * Set once in fill and then only read by every test.
	 */
	private static EventLogDAO dao;

	@BeforeClass
	public static void fill()
	{
		dao = (EventLogDAO) TestContexts.get().getBean("eventLogDao");
		EventLogApplicationDAO applications = (EventLogApplicationDAO) TestContexts.get().getBean("eventLogApplicationDao");
		// Removes every stored entry so that totals such as 20 count only the rows saved below.
		dao.deleteList(dao.getAll());

		EventLogApplication console = application(applications, "AdministratorConsole");
		EventLogApplication reports = application(applications, "Reports");
		// Starts one hour (3,600,000 ms) back, so even e19, at start plus 19 minutes, still lies
		// in the past.
		long start = System.currentTimeMillis() - 3600000L;
		for (int i = 0; i < 20; i++)
		{
			EventLog log = new EventLog();
			log.setDesc("e" + i);
			log.setSeverity(i % 3);
			log.setDate(new Date(start + i * 60000L));
			log.setIp("127.0.0." + (i % 4));
			log.setUser("admin");
			// Even i go to the console application and odd i to Reports, which gives ten of each.
			log.setApplication(i % 2 == 0 ? console : reports);
			dao.save(log);
		}
	}

	/**
	 * Returns the stored application with this name if there is one, so repeated runs reuse it;
	 * otherwise saves a new one and returns what saveObject gives back.
	 */
	private static EventLogApplication application(EventLogApplicationDAO applications, String name)
	{
		EventLogApplication application = applications.findByName("from EventLogApplication a where a.name = ?", name);
		if (application != null)
			return application;
		application = new EventLogApplication();
		application.setName(name);
		return applications.saveObject(application);
	}

	private static FilterSettingsDTO filter(BaseFilterConditionDTO... conditions)
	{
		FilterSettingsDTO filter = new FilterSettingsDTO();
		// Arrays.asList gives a fixed-size view, so the conditions are copied into an ArrayList
		// for the DTO.
		filter.setFilterConditions(new ArrayList<BaseFilterConditionDTO>(Arrays.asList(conditions)));
		return filter;
	}

	/**
	 * Keeps the iteration order of the result, so comparing these lists checks the sort order as
	 * well as which entries came back.
	 */
	private static List<String> descs(Collection<EventLog> logs)
	{
		List<String> ret = new ArrayList<String>();
		for (EventLog log : logs)
			ret.add(log.getDesc());
		return ret;
	}

	@Test
	public void severityFilterSortedByDateBothWaysPagedAndCounted()
	{
		FilterSettingsDTO filter = filter(new BaseFilterConditionDTO("severity", BaseFilterConditionDTO.EQ, 1));
		filter.setSortBy("date");
		filter.setFirstResult(3);
		filter.setMaxResults(3);

		// Severity 1 matches e1, e4, e7, e10, e13, e16 and e19. With no direction set the newest
		// come first (e19, e16, e13, e10, ...), and skipping three leaves e10, e7, e4.
		assertEquals(Arrays.asList("e10", "e7", "e4"), descs(dao.getFiltered(filter)));
		filter.setSortAsc(true);
		// Ascending, the same seven run e1, e4, e7, e10, ..., so offset 3 and limit 3 give e10,
		// e13, e16.
		assertEquals(Arrays.asList("e10", "e13", "e16"), descs(dao.getFiltered(filter)));
		// The expected count is 7, not 3, so getCount ignores the first-result and max-results
		// settings.
		assertEquals(Integer.valueOf(7), dao.getCount(filter));
		assertEquals(Arrays.asList("AdministratorConsole", "Reports"), dao.getDistinctProperty("application.name"));
	}

	@Test
	public void emptyFilterCountsEverything()
	{
		assertEquals(Integer.valueOf(20), dao.getCount(new FilterSettingsDTO()));
	}

	@Test
	public void operatorsInContainsAndDisjunctionOverAnAssociation()
	{
		// Severity 0 covers seven entries (e0, e3, ..., e18) and severity 2 covers six (e2, e5,
		// ..., e17), 13 in all.
		assertEquals(Integer.valueOf(13), dao.getCount(filter(new BaseFilterConditionDTO("severity", BaseFilterConditionDTO.IN, new Integer[] { 0, 2 }))));
		// "e1" occurs in e1 and in e10 through e19, which makes 11 descriptions.
		assertEquals(Integer.valueOf(11), dao.getCount(filter(new BaseFilterConditionDTO("desc", BaseFilterConditionDTO.STRING_CONTAINS, "e1"))));

		ArrayList<BaseFilterConditionDTO> either = new ArrayList<BaseFilterConditionDTO>();
		either.add(new BaseFilterConditionDTO("severity", BaseFilterConditionDTO.EQ, 0));
		either.add(new BaseFilterConditionDTO("application.name", BaseFilterConditionDTO.EQ, "Reports"));
		// The disjunction has no property and carries its sub-conditions as its value. Severity 0
		// matches 7 entries and Reports matches 10 (the odd ones); e3, e9 and e15 are in both, so
		// the union is 14.
		FilterSettingsDTO filter = filter(new BaseFilterConditionDTO(null, BaseFilterConditionDTO.DISJUNCTION, either));
		filter.setSortBy("application.name");
		filter.setSortAsc(true);
		assertEquals(14, dao.getFiltered(filter).size());
		// Sorted ascending by application name, the console entries e0, e6, e12 and e18 come
		// first, and e0 is expected at the head.
		assertEquals("e0", dao.getFiltered(filter).iterator().next().getDesc());
	}

	@Test
	public void absentIdGivesNullAndABadFilterAnUncheckedException()
	{
		// No entry has ID -1, so getById must return null rather than throw.
		assertNull(dao.getById(-1));
		try
		{
			// An unknown property must surface as VxSpringUncheckedException; reaching fail()
			// means the query ran without it.
			dao.getFiltered(filter(new BaseFilterConditionDTO("noSuchField", BaseFilterConditionDTO.EQ, (Serializable) "x")));
			fail();
		}
		catch (VxSpringUncheckedException expected)
		{
		}
	}
}
