/*
 * Runs one shared scenario against both the event log and the security log services, over an admin
 * AMF session plus a JMS connection to the console's in-VM broker, both opened for each test.
 * exercise subscribes to the topic, clears the log and adds four entries. It expects five
 * published messages and five listed entries, because the clear call adds an entry of its own. It
 * then checks lookup by id, filtering, counting, application names, statistics and removal by
 * user. The two services differ only in method names and in the argument of the names call.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogApplicationDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogDTO;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Event log and security log over AMF ("eventServices", "securityServices"); each new entry is
 * published on its JMS topic of the console's broker.
 */
public class LogsAmfTest
{
	private final AMFConnection amf = ConsoleServer.openAmf();
	private Connection jms;

	@Before
	public void login() throws Exception
	{
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
		// create=false connects to the console's existing broker instead of starting a new one in
		// this JVM.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://eAdministratorConsole?create=false");
		// Lets the consumer read ObjectMessage payloads of the log DTO classes.
		factory.setTrustAllPackages(true);
		jms = factory.createConnection();
		// Consumers receive nothing until the connection is started.
		jms.start();
	}

	@After
	public void close() throws Exception
	{
		jms.close();
		amf.close();
	}

	private MessageConsumer subscribe(String topic) throws Exception
	{
		// A non-transacted, auto-acknowledge session; it is not closed here but ends with the
		// connection in close().
		Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
		return session.createConsumer(session.createTopic(topic));
	}

	/**
	 * Fills either DTO type the same way; the description user/severity, such as amf.bob/4, tells
	 * the entries apart.
	 */
	private static <T extends Object> T entry(T dto, String user, int severity, String ip, String application)
	{
		EventLogApplicationDTO app = new EventLogApplicationDTO();
		app.setName(application);
		if (dto instanceof EventLogDTO)
		{
			EventLogDTO e = (EventLogDTO) dto;
			e.setUser(user); e.setSeverity(severity); e.setIp(ip); e.setType("System"); e.setDesc(user + "/" + severity); e.setApplication(app);
		}
		else
		{
			SecurityLogDTO s = (SecurityLogDTO) dto;
			s.setUser(user); s.setSeverity(severity); s.setIp(ip); s.setType("System"); s.setDesc(user + "/" + severity); s.setApplication(app);
		}
		return dto;
	}

	private static FilterSettingsDTO severity(int severity)
	{
		FilterSettingsDTO filter = new FilterSettingsDTO();
		// Equality on severity, sorted by date, first page of at most 2 rows.
		filter.setFilterConditions(new ArrayList<BaseFilterConditionDTO>(Arrays.asList(new BaseFilterConditionDTO("severity", BaseFilterConditionDTO.EQ, severity))));
		filter.setSortBy("date");
		filter.setFirstResult(0);
		filter.setMaxResults(2);
		return filter;
	}

	/**
	 * Returns the value of the statistics row whose key equals keyValue, or -1 when no row
	 * matches, which then fails the assertion.
	 */
	private static int value(Collection<?> statistics, String key, Object keyValue)
	{
		for (Object o : statistics)
			if (keyValue.equals(((Map<?, ?>) o).get(key)))
				return ((Number) ((Map<?, ?>) o).get("value")).intValue();
		return -1;
	}

	/** Adds the entries and checks what the service answers about them; the prefix names the service. */
	private void exercise(String service, Class<?> dtoClass, String topic, String listAll, String byId, String names) throws Exception
	{
		// Subscribed before any call, since a topic consumer misses messages sent before it
		// exists.
		MessageConsumer published = subscribe(topic);
		Object cleared = entry(dtoClass.newInstance(), "amf.cleaner", 6, "127.0.0.9", "Console");
		amf.call(service + (service.startsWith("event") ? ".clearAllEventLog" : ".clearAllSecurityLog"), cleared);
		String[][] rows = { { "amf.alice", "3", "127.0.0.2", "Reports" }, { "amf.alice", "3", "127.0.0.2", "Console" }, { "amf.bob", "3", "127.0.0.3", "Console" },
				{ "amf.bob", "4", "127.0.0.2", "Reports" } };
		for (String[] row : rows)
			amf.call(service + ".add" + (service.startsWith("event") ? "EventLog" : "SecurityLog"), entry(dtoClass.newInstance(), row[0], Integer.parseInt(row[1]), row[2], row[3]));

		// Four adds plus the clear give five messages, each awaited for up to 5 seconds. On a
		// timeout receive gives null, and the cast then fails.
		for (int i = 0; i < 5; i++)
			assertNotNull("entry " + i + " published", ((ObjectMessage) published.receive(5000)).getObject());

		Collection<?> all = (Collection<?>) amf.call(service + "." + listAll);
		assertEquals(5, all.size());
		Object first = all.iterator().next();
		long id = first instanceof EventLogDTO ? ((EventLogDTO) first).getId() : ((SecurityLogDTO) first).getId();
		assertNotNull(amf.call(service + "." + byId, id));

		// getFiltered keeps to the 2-row page, while getCount counts all 3 matches.
		assertEquals(2, ((Collection<?>) amf.call(service + ".getFiltered", severity(3))).size());
		assertEquals(3, ((Number) amf.call(service + ".getCount", severity(3))).intValue());
		FilterSettingsDTO either = severity(3);
		either.setMaxResults(10);
		// A disjunction condition has no field and holds its alternatives as a nested list.
		either.setFilterConditions(new ArrayList<BaseFilterConditionDTO>(Arrays.asList(new BaseFilterConditionDTO(null, BaseFilterConditionDTO.DISJUNCTION,
				new ArrayList<BaseFilterConditionDTO>(Arrays.asList(new BaseFilterConditionDTO("user", BaseFilterConditionDTO.EQ, "amf.bob"),
						new BaseFilterConditionDTO("application.name", BaseFilterConditionDTO.EQ, "Reports")))))));
		assertEquals(3, ((Collection<?>) amf.call(service + ".getFiltered", either)).size());
		assertEquals(3, ((Number) amf.call(service + ".getCount", either)).intValue());
		// The event service takes no argument for this call, while the security service takes the
		// property whose values it lists.
		Object applications = service.startsWith("event") ? amf.call(service + "." + names) : amf.call(service + "." + names, "application.name");
		assertTrue(((Collection<?>) applications).containsAll(Arrays.asList("Console", "Reports")));

		// Severity 3 is reported under the key error, and three such entries were added.
		assertEquals(3, value((Collection<?>) amf.call(service + ".getSeverityStatistics", (Object) null), "severity", "error"));
		// The first row of the last-week statistics must hold the three severity-3 entries added
		// today, under error.
		Map<?, ?> today = (Map<?, ?>) ((Collection<?>) amf.call(service + ".getSeverityStatistics_lastWeek", (Object) null)).iterator().next();
		assertEquals(3, ((Number) today.get("error")).intValue());
		// Three of the added entries came from 127.0.0.2.
		assertEquals(3, value((Collection<?>) amf.call(service + ".getIPStatistics", (Object) null), "ip", "127.0.0.2"));

		// amf.bob wrote two of the five entries, so three remain.
		amf.call(service + ".removeLogsByUser", "amf.bob");
		assertEquals(3, ((Collection<?>) amf.call(service + "." + listAll)).size());
	}

	@Test
	public void eventLogEntriesAreAddedListedFilteredCountedSummedUpRemovedAndPublished() throws Exception
	{
		exercise("eventServices", EventLogDTO.class, "eventLog", "getAllEvent", "getEventById", "getApplicationNames");
	}

	@Test
	public void securityLogEntriesAreAddedListedFilteredCountedSummedUpRemovedAndPublished() throws Exception
	{
		exercise("securityServices", SecurityLogDTO.class, "securityLog", "getAllSecurityLog", "getSecurityLogById", "getDistinctProperty");
	}
}
