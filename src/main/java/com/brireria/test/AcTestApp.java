/*
 * A manual console harness that loads four Spring XML contexts into one
 * ClassPathXmlApplicationContext and, from main, runs only testEvents. The other static methods
 * each take that context, or a report service or DAO taken from it. They exercise event-log,
 * proxy, user-control and report beans and print the results to standard output through System.out
 * or ArrayPrinter. These methods share no state beyond the arguments passed in.
 */
package com.brireria.test;

import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.EventLogDAO;
import com.brireria.eadministratorconsole.core.dao.ReportDefinitionDAO;
import com.brireria.eadministratorconsole.model.ReportDefinition;
import com.brireria.eadministratorconsole.remote.service.RemoteUserServices;
import com.brireria.reports.ReportServices;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.TriggerDefinitionAcDTO;
import com.brireria.usercontrol.common.UsercontrolConfiguration;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;

public class AcTestApp
{
	/**
	 * All four files feed a single context, so any bean fetched by name below may be defined in
	 * any of them.
	 */
	static private String[] contexts = new String[] { "applicationContext-eAdministratorConsole.xml", "applicationContext-eAdministratorConsole-resources.xml", "applicationContext-eAdministratorConsole-dao.xml", "applicationContext-eAdministratorConsole-service.xml" };
	static public void main(String[] args)
	{
		System.out.println("======================= AC TESTER : START ======================= ");
		
		ClassPathXmlApplicationContext ctx=new ClassPathXmlApplicationContext(contexts);
		System.out.println("context loaded...");
		
		testEvents(ctx);
		
		System.out.println("======================= AC TESTER : END   ======================= ");
	}
	
	static public void testEvents(ApplicationContext ctx)
	{
		// The name must match a bean in the loaded XML; a missing name makes getBean throw, and a
		// bean of another type fails the cast.
		EventLogDAO dao = (EventLogDAO)ctx.getBean("eventLogDao");
		
		// Returns a raw List, so each distinct value is printed through its toString, one per
		// line.
		List list = dao.getDistinctProperty("application.name");

		for (Object item: list)
		{
			System.out.println(item);
		}
		
		FilterSettingsDTO filter = new FilterSettingsDTO();
		// Paging values: skip 10 results and take at most 3.
		filter.setFirstResult(10);
		filter.setMaxResults(3);
		filter.setFilterConditions(new ArrayList<>());

		BaseFilterConditionDTO f1 = new BaseFilterConditionDTO();
		f1.setDataField("severity");
		// Operator codes are plain integers interpreted by the DAO; this condition pairs severity
		// with the value 6.
		f1.setOperator(5);
		f1.setValue(new Integer(6));
		filter.getFilterConditions().add(f1);

		BaseFilterConditionDTO f2 = new BaseFilterConditionDTO();
		f2.setDataField("application.name");
		f2.setOperator(7);
		f2.setValue("AdministratorConsole");
		
		
		
		// The DAO counts event-log entries matching the filter, and the Integer is printed with a
		// "ret=" prefix.
		Integer ret = dao.getCount(filter);
		System.out.println("ret=" + ret);
	}

	static public void testProxy(ApplicationContext ctx)
	{
		// Looking the bean up is the whole check; a failed lookup or cast throws.
		RemoteUserServices rs = (RemoteUserServices)ctx.getBean("authenticationServicesProxy");
	}
	static public void testUc(ApplicationContext ctx)
	{
		UsercontrolConfiguration uc = (UsercontrolConfiguration)ctx.getBean("usercontrolConfiguration");
		
		// Points the frontend configuration at an absolute file-system path before the list for
		// "Administrator Console" is read from it.
		uc.setUsercontrolFrontendConfigurationFile(new FileSystemResource("c:/projects/bss/eAdministratorConsole/backend/fds/src/main/webapp/xmlConfiguration/usercontrolConfigFrontend.xml"));
		ArrayPrinter.PrintCollection(uc.obtainUsercontrolFrontendConfigurationList("Administrator Console"), "result");
	}
	static public void listMethods(ApplicationContext ctx)
	{
		// Each name is looked up in turn, so a missing bean makes getBean throw and stops the loop
		// at that name.
		String[] beans= {"userServices", "userGroupServices", "roleServices", "rightServices", "profileServices", "ribbonServices", "ribbonButtonServices", "authenticationServices", "authenticationServersServices", "serversServices", "bannersServices", "newsServices", "linksServices", "batchManagerServices", "securityServices", "eventServices", "applicationPropertiesService", "reportServices", "globalSettingsServices"};
		for (String beanName: beans)
		{
			Object partner = ctx.getBean(beanName);
			ArrayPrinter.listMethods(partner);
		}
	}
	static public void testRFDAO(ApplicationContext ctx)
	{
	}

	/**
	 * Saves a report with only its name set, through the service layer, and prints the returned
	 * DTO.
	 */
	static public void testNewReport(ReportServices srv, String lastName)
	{
		ReportDefinitionDTO report = new ReportDefinitionDTO();
		report.setName(lastName);
		ReportDefinitionDTO ret = srv.saveReport(report);
		ArrayPrinter.PrintObject(ret);
	}

	/**
	 * Same steps as the service overload but through the DAO, then prints every stored report so
	 * the new one can be seen among them.
	 */
	static public void testNewReport(ReportDefinitionDAO  dao, String lastName)
	{
		ReportDefinition report = new ReportDefinition();
		report.setName(lastName);
		ReportDefinition ret = (ReportDefinition)dao.saveObject(report);
		ArrayPrinter.PrintObject(ret);
		
		ArrayPrinter.PrintCollection(dao.getAll(), "reports");
	}

	static public void testGetReports(ReportServices srv, Long repId)
	{
		ArrayPrinter.PrintCollection(srv.getGeneratedReports(repId), "generated reports list");
	}

	static public void testGetFile(ReportServices srv, Long repId)
	{
		// The service first yields a uid for the report's generated output; that uid is then used
		// to fetch the bytes.
		String uid = srv.getGeneratedReport(repId);
		System.out.println("generated uid=" + uid);
		
		
		byte[] arr = srv.getGeneratedReportByUid(uid);
		// A null array is reported on the console instead of being written to disk.
		if (arr != null)
		{
			System.out.println("arr.length=" + arr.length);
		
			// write file to drive
			// A file already at this path is overwritten.
			try (FileOutputStream ostr = new FileOutputStream("c:/alarms0-1.pdf"))
			{
				ostr.write(arr);
				System.out.println("arr written");
			}
			catch (Exception ex)
			{
				// Write failures are printed, not rethrown, so the method returns normally.
				ex.printStackTrace();
			}
		}
		else
		{
			System.out.println("arr==null");
		}
	}

	static public void scheduleReport(ReportServices srv, Long repId)
	{
		TriggerDefinitionAcDTO trigger = new TriggerDefinitionAcDTO();
		// The trigger becomes active at the current time, with repeat policy 1 and a minute count
		// of 3.
		trigger.setActiveFrom(new Date());
		trigger.setRepeatPolicy(1);
		trigger.setRepeatPolicyMinutesCount(3);

		// Registers the trigger against the report id; nothing is printed, so success is seen only
		// through the scheduler.
		srv.scheduleReport(repId,trigger);
	}
}
