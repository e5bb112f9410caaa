package com.brireria.test;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The console's Spring contexts, as web.xml and AcTestApp load them, made once for all tests.
 */
public final class TestContexts
{
	private static ClassPathXmlApplicationContext context;

	private TestContexts()
	{
	}

	public static synchronized ClassPathXmlApplicationContext get()
	{
		if (context == null)
			context = new ClassPathXmlApplicationContext("applicationContext-eAdministratorConsole.xml", "applicationContext-eAdministratorConsole-resources.xml",
					"applicationContext-eAdministratorConsole-dao.xml", "applicationContext-eAdministratorConsole-service.xml");
		return context;
	}
}
