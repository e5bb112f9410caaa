/*
 * Checks batch-manager rules over an AMF session that logs in as admin before each test, with one
 * scheduler started and stopped for the whole class through BatchManagerAmfTest. The first test
 * moves a created job to an unknown host and expects updateJob to fail while the stored host stays
 * localhost, then asks jobStatus about a job that never existed. The second schedules one report
 * twice and expects its single REPORTS job to carry the later start time and status NORMAL. The
 * third builds a reconnecting Hessian proxy to a port with no listener and starts a scheduler
 * there while the proxy is still retrying.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brireria.eadministratorconsole.core.dto.JobInfoAcDTO;
import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.remote.SrcHessianProxyFactoryBean;
import com.brireria.stubs.scheduler.SchedulerStub;
import com.brireria.test.ConsoleServer;
import com.fenberen.bss.scheduler.dto.HostInfoDTO;
import com.fenberen.bss.scheduler.remote.SchedulingManager;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

/**
 * The rules the batch manager's jobs rest on: the host check before an update, rescheduling an
 * already scheduled report, a scheduler error passed on, and the proxy's reconnect.
 */
public class BatchManagerRulesTest
{
	AMFConnection amf;
	/**
	 * Base-36 text of System.nanoTime(), appended to job, template and definition names so that
	 * the objects of one test instance differ from those of other instances and runs.
	 */
	final String unique = Long.toString(System.nanoTime(), 36);

	@BeforeClass
	public static void startScheduler() throws Exception
	{
		BatchManagerAmfTest.startScheduler();
	}

	@AfterClass
	public static void stopScheduler()
	{
		BatchManagerAmfTest.stopScheduler();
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
	 * Calls the operation and returns the server's error data as text, so callers can test it with
	 * contains. A call that returns normally throws AssertionError. Only ServerStatusException is
	 * caught, so any other failure reaches the test unchanged.
	 */
	static String failure(AMFConnection amf, String operation, Object... args) throws Exception
	{
		try
		{
			amf.call(operation, args);
		}
		catch (ServerStatusException e)
		{
			return String.valueOf(e.getData());
		}
		throw new AssertionError(operation + " did not fail");
	}

	@Test
	public void updateAndStatusFailOnAnUnknownHostOrJob() throws Exception
	{
		JobInfoAcDTO job = BatchManagerAmfTest.job("j_" + unique, "G", "ECHO", null);
		amf.call("batchManagerServices.createJob", job);
		// The job was created on localhost, and this host name carries unique, so no server of
		// that name exists.
		job.setHost("gone_" + unique);
		assertTrue(failure(amf, "batchManagerServices.updateJob", job).contains("Server gone_" + unique + " doesn't exist anymore"));
		// The refused update must leave the stored job as it was, so its host is still localhost.
		assertEquals("localhost", ((JobInfoAcDTO) amf.call("batchManagerServices.getJobInfo", job.getName(), "G")).getHost());

		// A name that was never created; the expected message joins group and name with a dot, as
		// G.none_ followed by unique.
		job.setName("none_" + unique);
		assertTrue(failure(amf, "batchManagerServices.jobStatus", job).contains("No job G.none_" + unique));
	}

	@Test
	public void schedulingAScheduledReportAgainUpdatesAndResumesItsJob() throws Exception
	{
		ReportTemplateDTO template = ReportsJobsTest.template(amf, "s_" + unique, ReportsJobsTest.USERS_QUERY, OutputFormatEnum.CSV, null);
		ReportDefinitionDTO definition = ReportsJobsTest.definition(amf, "rescheduled " + unique, template, "adm%");
		// Both start times lie in the future, one and two hours ahead, so neither run fires during
		// the test.
		Date first = new Date(System.currentTimeMillis() + 3600000L);
		Date second = new Date(first.getTime() + 3600000L);
		amf.call("reportServices.scheduleReport", definition.getId(), BatchManagerAmfTest.once(first));
		// The second call for the same definition must change the existing job rather than add
		// another one.
		amf.call("reportServices.scheduleReport", definition.getId(), BatchManagerAmfTest.once(second));

		// The job is looked up by the name report_ plus the definition id, in group REPORTS.
		JobInfoAcDTO job = (JobInfoAcDTO) amf.call("batchManagerServices.getJobInfo", "report_" + definition.getId(), "REPORTS");
		assertEquals(second, job.getComplexTrigger().getActiveFrom());
		// NORMAL shows the job runs again after rescheduling rather than staying paused.
		assertEquals("NORMAL", amf.call("batchManagerServices.jobStatus", job));
	}

	@Test
	public void theProxyReturnsTheAnswerOfASuccessfulRetry() throws Exception
	{
		int port;
		// Binding port 0 lets the system choose a free port. Closing the socket at once leaves
		// that port with no listener, so the proxy's first attempt fails.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		SrcHessianProxyFactoryBean factory = new SrcHessianProxyFactoryBean();
		factory.setServiceUrl("http://127.0.0.1:" + port + SchedulerStub.PATH);
		factory.setServiceInterface(SchedulingManager.class);
		// Up to three connection attempts with timeToSleep 1 between them; the thread below starts
		// the scheduler after 300 ms, which has to come before the attempts run out.
		factory.setTryToReconnect(true);
		factory.setConnectionLimit(3);
		factory.setTimeToSleep(1);
		// Runs after all the setters and before getObject.
		factory.afterPropertiesSet();
		SchedulingManager manager = (SchedulingManager) factory.getObject();

		// The scheduler comes up while the proxy sleeps between its retries.
		final int late = port;
		// A one-element array lets the anonymous thread hand the started stub back to the test
		// method.
		final SchedulerStub[] started = new SchedulerStub[1];
		Thread starter = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(300);
					started[0] = SchedulerStub.start(late, "late");
				}
				catch (Exception e)
				{
					// An exception here ends only the starter thread, and started[0] stays null.
					throw new IllegalStateException(e);
				}
			}
		};
		starter.start();
		try
		{
			List<HostInfoDTO> hosts = manager.getHosts();
			assertNotNull(hosts);
			// "late" is the host name given to the stub started by the thread, so this answer came
			// from a retried call.
			assertEquals("late", hosts.get(0).getHost());
		}
		finally
		{
			// join waits for the starter so that started[0] is set before stop is called on it.
			starter.join();
			started[0].stop();
		}
		try
		{
			// Once the stub has stopped, the port has no listener again, so the call has to throw
			// even with retries.
			manager.getHosts();
			fail("no scheduler, no answer");
		}
		catch (Exception expected)
		{
		}
	}
}
