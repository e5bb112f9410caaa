/*
 * Exercises the batch manager services over AMF against a SchedulerStub started once for the
 * class: commands, hosts, job groups, jobs with their status and runs, and the job created when a
 * scheduled report is saved. startScheduler sets the stub's address and a free console port as
 * system properties before any test opens its AMF connection. Each test logs in as admin on a
 * fresh connection and builds names from unique, so runs do not clash with earlier data. Two tests
 * poll until the scheduler has acted.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.BatchCommandAcDTO;
import com.brireria.eadministratorconsole.core.dto.CommandDefinitionAcDTO;
import com.brireria.eadministratorconsole.core.dto.HostInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobEnvItemAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobGroupAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobRunInfoAcDTO;
import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.reports.dto.TriggerDefinitionAcDTO;
import com.brireria.stubs.scheduler.SchedulerStub;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

/**
 * The batch manager's jobs over AMF against the stand-in scheduler (stubs/scheduler), which calls
 * the console back at reports.serviceUrl.
 */
public class BatchManagerAmfTest
{
	/**
	 * Shared by all tests; started in startScheduler and stopped in stopScheduler.
	 */
	static SchedulerStub scheduler;

	AMFConnection amf;
	/**
	 * System.nanoTime written in base 36. It is new for each test instance and is appended to
	 * every name created, so repeated runs do not clash.
	 */
	final String unique = Long.toString(System.nanoTime(), 36);

	@BeforeClass
	public static void startScheduler() throws Exception
	{
		scheduler = SchedulerStub.start(0, "localhost");
		// The stub's own address reaches the console as scheduler.serviceUrl.
		System.setProperty("scheduler.serviceUrl", scheduler.serviceUrl());
		int port;
		// Port 0 asks the system for a free port; the socket is closed at once so that the port is
		// free again for the console.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		System.setProperty("console.port", Integer.toString(port));
		// The reports URL points at the console's remote report service on that port, under
		// ConsoleServer.CONTEXT_PATH.
		System.setProperty("reports.serviceUrl", "http://127.0.0.1:" + port + ConsoleServer.CONTEXT_PATH + "/remoting/RemoteReportService");
	}

	@AfterClass
	public static void stopScheduler()
	{
		scheduler.stop();
	}

	@Before
	public void login() throws Exception
	{
		amf = ConsoleServer.openAmf();
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
	}

	@After
	public void close()
	{
		amf.close();
	}

	/**
	 * Builds a job on host localhost; a null trigger leaves it without a complex trigger.
	 */
	static JobInfoAcDTO job(String name, String group, String command, TriggerDefinitionAcDTO trigger)
	{
		JobInfoAcDTO job = new JobInfoAcDTO();
		job.setName(name);
		job.setGroup(group);
		job.setHost("localhost");
		job.setCommand(command);
		job.setComplexTrigger(trigger);
		return job;
	}

	/**
	 * A trigger with repeat policy 0, active from the given time, which the tests use to fire a
	 * job a single time.
	 */
	static TriggerDefinitionAcDTO once(Date at)
	{
		TriggerDefinitionAcDTO trigger = new TriggerDefinitionAcDTO();
		trigger.setRepeatPolicy(0);
		trigger.setActiveFrom(at);
		return trigger;
	}

	/**
	 * Calls the getter named "get" plus property on each element (for example "Command_name" calls
	 * getCommand_name()) and returns true at the first value equal to the given one. A null getter
	 * result counts as no match, and a missing getter throws.
	 */
	static boolean contains(Object list, String property, String value) throws Exception
	{
		for (Object o : (Collection<?>) list)
			if (value.equals(o.getClass().getMethod("get" + property).invoke(o)))
				return true;
		return false;
	}

	@Test
	public void commandsHostsAndGroupsListCreateUpdateDelete() throws Exception
	{
		CommandDefinitionAcDTO command = new CommandDefinitionAcDTO();
		command.setName("cmd_" + unique);
		command.setCommandClassName("com.example.Command");
		// The command returned by the service carries its ID, so the second save updates it.
		command = (CommandDefinitionAcDTO) amf.call("batchManagerServices.saveCommand", command);
		command.setDescription("changed");
		amf.call("batchManagerServices.saveCommand", command);
		assertEquals("changed", ((CommandDefinitionAcDTO) amf.call("batchManagerServices.getCommandById", command.getId())).getDescription());
		// The command also shows up in the batch-command list, whose elements expose it as
		// Command_name.
		assertTrue(contains(amf.call("batchManagerServices.getBatchCommands"), "Command_name", "cmd_" + unique));
		amf.call("batchManagerServices.deleteCommand", command);
		assertTrue(!contains(amf.call("batchManagerServices.getCommands"), "Name", "cmd_" + unique));

		HostInfoAcDTO host = new HostInfoAcDTO();
		host.setHost("h_" + unique);
		host = (HostInfoAcDTO) amf.call("batchManagerServices.createHostInfo", host);
		host.setDescription("changed");
		amf.call("batchManagerServices.updateHostInfo", host);
		// getHostById is called with a long, so the ID is widened first.
		assertEquals("changed", ((HostInfoAcDTO) amf.call("batchManagerServices.getHostById", (long) host.getId())).getDescription());
		amf.call("batchManagerServices.deleteHostInfo", host);
		assertTrue(!contains(amf.call("batchManagerServices.getHosts"), "Host", "h_" + unique));

		JobGroupAcDTO group = new JobGroupAcDTO();
		group.setName("g_" + unique);
		amf.call("batchManagerServices.createGroup", group);
		// An update finds the group by old_name, so the current name moves there before the new
		// one is set.
		group.setOld_name(group.getName());
		group.setName("g2_" + unique);
		amf.call("batchManagerServices.updateGroup", group);
		assertTrue(contains(amf.call("batchManagerServices.getGroups"), "Name", "g2_" + unique));
		assertTrue(!contains(amf.call("batchManagerServices.getGroups"), "Name", "g_" + unique));
		amf.call("batchManagerServices.deleteGroup", group);
		assertTrue(!contains(amf.call("batchManagerServices.getGroups"), "Name", "g2_" + unique));
	}

	@Test
	public void jobsCreateUpdatePauseResumeDeleteStatusAndRuns() throws Exception
	{
		// Created without a trigger; the returned DTO is used for every call below.
		JobInfoAcDTO job = (JobInfoAcDTO) amf.call("batchManagerServices.createJob", job("j_" + unique, "G", "ECHO", null));
		job.setDescription("changed");
		amf.call("batchManagerServices.updateJob", job);
		assertEquals("changed", ((JobInfoAcDTO) amf.call("batchManagerServices.getJobInfo", job.getName(), "G")).getDescription());
		amf.call("batchManagerServices.pauseJob", job);
		// jobStatus reports "PAUSED" after pauseJob and "NORMAL" after resumeJob.
		assertEquals("PAUSED", amf.call("batchManagerServices.jobStatus", job));
		amf.call("batchManagerServices.resumeJob", job);
		assertEquals("NORMAL", amf.call("batchManagerServices.jobStatus", job));
		assertTrue(contains(amf.call("batchManagerServices.getJobInfos"), "Name", job.getName()));
		amf.call("batchManagerServices.deleteJob", job);
		// After deleteJob, the lookup by name and group returns null.
		assertNull(amf.call("batchManagerServices.getJobInfo", job.getName(), "G"));

		// A job that fires once now: the stand-in cannot run ECHO and records a failed run.
		JobInfoAcDTO run = job("r_" + unique, "G", "ECHO", once(new Date()));
		amf.call("batchManagerServices.createJob", run);
		Collection<?> runs = Collections.emptyList();
		// Polls up to 50 times with a 200 ms sleep after each try, about ten seconds in all. If no
		// run appears, next() below throws NoSuchElementException.
		for (int i = 0; i < 50 && runs.isEmpty(); i++, Thread.sleep(200))
			runs = (Collection<?>) amf.call("batchManagerServices.getJobRunInfosForJob", run.getName(), "G");
		assertEquals("FAILED", ((JobRunInfoAcDTO) runs.iterator().next()).getStatus());
		assertTrue(contains(amf.call("batchManagerServices.getJobRunInfos"), "JobName", run.getName()));
		FilterSettingsDTO filter = new FilterSettingsDTO();
		filter.setFilterConditions(new ArrayList<BaseFilterConditionDTO>(Collections.singletonList(
				new BaseFilterConditionDTO("jobName", BaseFilterConditionDTO.EQ, run.getName()))));
		// The filter selects runs by job name, and both the filtered list and the count must find
		// the single failed run.
		assertEquals(1, ((Collection<?>) amf.call("batchManagerServices.getFiltered", filter)).size());
		// Read through Number, so the check works whatever numeric type the call returns.
		assertEquals(1, ((Number) amf.call("batchManagerServices.getCount", filter)).intValue());
		// The failed run leaves no active jobs.
		assertEquals(0, ((Collection<?>) amf.call("batchManagerServices.getActiveJobs")).size());
	}

	@Test
	public void scheduledReportIsGeneratedWhenDueAndUnscheduled() throws Exception
	{
		ReportTemplateDTO template = ReportsJobsTest.template(amf, "s_" + unique, ReportsJobsTest.USERS_QUERY, OutputFormatEnum.CSV, null);
		ReportDefinitionDTO definition = ReportsJobsTest.definition(amf, "scheduled " + unique, template, "adm%");
		definition.setTrigger(once(new Date(System.currentTimeMillis() + 1000)));
		// Saving the definition with a trigger one second ahead schedules a job for it.
		amf.call("reportServices.saveReport", definition);
		// The job name carries the definition's ID (ID 42 gives "report_42"), and the job is
		// looked up in group "REPORTS".
		String name = "report_" + definition.getId();

		JobInfoAcDTO job = (JobInfoAcDTO) amf.call("batchManagerServices.getJobInfo", name, "REPORTS");
		assertEquals("RUN_REPORT", job.getCommand());
		// The second environment item must carry the definition's ID.
		assertEquals(definition.getId().toString(), ((JobEnvItemAcDTO) job.getEnvArray().get(1)).getValue());
		assertNotNull(((ReportDefinitionDTO) amf.call("reportServices.getById", definition.getId())).getTrigger().getActiveFrom());

		Collection<?> files = Collections.emptyList();
		// Polls up to 100 times, 200 ms apart, about twenty seconds in all, for the generated
		// report; exactly one file is expected.
		for (int i = 0; i < 100 && files.isEmpty(); i++, Thread.sleep(200))
			files = (Collection<?>) amf.call("reportServices.getGeneratedReports", definition.getId());
		assertEquals(1, files.size());

		// Clearing the trigger and saving again must remove the job.
		definition.setTrigger(null);
		amf.call("reportServices.saveReport", definition);
		assertNull(amf.call("batchManagerServices.getJobInfo", name, "REPORTS"));
	}
}
