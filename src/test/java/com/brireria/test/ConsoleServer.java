package com.brireria.test;

import com.zaldetia.messaging.io.amf.J5Amf3Input;

import flex.messaging.MessageException;
import flex.messaging.io.PropertyProxyRegistry;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.ActionContext;
import flex.messaging.io.amf.ActionMessage;
import flex.messaging.io.amf.Amf0Input;
import flex.messaging.io.amf.AmfMessageDeserializer;
import flex.messaging.io.amf.AmfTrace;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ClientStatusException;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.validators.ClassDeserializationValidator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The console as a web application (src/main/webapp with the compiled classes) in an embedded
 * Jetty 9.4 on a free port of 127.0.0.1, started once for all tests of the JVM and stopped when
 * the JVM ends. Its Spring contexts read the same system properties as TestContexts (Surefire
 * points hibernate.connection.url at the test database).
 */
public final class ConsoleServer
{
	public static final String CONTEXT_PATH = "/eAdministratorConsole";

	/** The AMF channel (my-amf in WEB-INF/flex/services-config.xml), below the base URL. */
	public static final String AMF_PATH = "/messagebroker/amf";

	private static Server server;
	private static String baseUrl;

	private ConsoleServer()
	{
	}

	/**
	 * Starts the console if it does not run yet; a console that fails to start throws here.
	 */
	public static synchronized void start()
	{
		if (server != null)
			return;
		Server jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost("127.0.0.1");
		// console.port: a port chosen beforehand (e.g. for reports.serviceUrl); default a free one.
		connector.setPort(Integer.getInteger("console.port", 0));
		jetty.addConnector(connector);

		WebAppContext webapp = new WebAppContext("src/main/webapp", CONTEXT_PATH);
		// The classes come from the test class path (target/classes and the dependencies).
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		jetty.setHandler(webapp);
		jetty.setStopAtShutdown(true);
		try
		{
			jetty.start();
		}
		catch (Exception e)
		{
			try
			{
				jetty.stop();
			}
			catch (Exception ignored)
			{
			}
			throw new IllegalStateException("The console did not start", e);
		}
		server = jetty;
		baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + CONTEXT_PATH;
	}

	/**
	 * The console's URL without a trailing slash, e.g. http://127.0.0.1:41234/eAdministratorConsole;
	 * starts the console first.
	 */
	public static String baseUrl()
	{
		start();
		return baseUrl;
	}

	/**
	 * URL of the AMF channel.
	 */
	public static String amfUrl()
	{
		return baseUrl() + AMF_PATH;
	}

	/**
	 * A new client connection to the AMF channel. Call it with call("destination.operation",
	 * args...) and close it at the end. The connection keeps the cookies the server sets, so all
	 * its calls share one server session (HttpSession and FlexSession); another connection has
	 * another session. A call that fails on the server throws ServerStatusException (its data is
	 * the ErrorMessage); one that gets no readable answer throws ClientStatusException.
	 */
	public static AMFConnection openAmf()
	{
		AMFConnection connection = new ConsoleAmfConnection();
		try
		{
			connection.connect(amfUrl());
		}
		catch (ClientStatusException e)
		{
			throw new IllegalStateException("No AMF connection to " + amfUrl(), e);
		}
		return connection;
	}

	/**
	 * Reads answers as the Flex client does: the console's classes (com.brireria.*, as allowed in
	 * services-config.xml) are created, enums, which the channel sends as typed objects, come back
	 * as their constants, and an object of any other class (e.g. the root cause of a fault) is read
	 * as an ASObject, like an object the Flex client has no class alias for.
	 */
	private static final class ConsoleAmfConnection extends AMFConnection
	{
		private SerializationContext context;

		@Override
		public void connect(String url, SerializationContext serializationContext) throws ClientStatusException
		{
			context = serializationContext;
			super.connect(url, serializationContext);
		}

		@Override
		public Object call(String command, Object... arguments) throws ClientStatusException, ServerStatusException
		{
			// BlazeDS checks each class it creates with the validator of the calling thread's
			// context, which by default allows only its own classes.
			ClassDeserializationValidator validator = new ClassDeserializationValidator();
			validator.addAllowClassPattern("com\\.brireria\\..*");
			SerializationContext.getSerializationContext().setDeserializationValidator(validator);
			return super.call(command, arguments);
		}

		@Override
		protected Object processHttpResponseBody(InputStream in) throws ClassNotFoundException, IOException, ClientStatusException, ServerStatusException
		{
			// As AMFConnection does, with an AMF3 reader of its own.
			if (urlConnectionInputStream != null)
				urlConnectionInputStream.close();
			urlConnectionInputStream = new BufferedInputStream(in);
			final Amf0Input input = new ClientAmf0Input(context, urlConnectionInputStream);
			input.setDebugTrace(amfTrace);
			ActionMessage message = new ActionMessage();
			new AmfMessageDeserializer()
			{
				{
					amfIn = input;
					debugTrace = amfTrace;
					isDebug = amfTrace != null;
				}
			}.readMessage(message, new ActionContext());
			return processAmfPacket(message);
		}
	}

	/**
	 * Amf0Input whose AMF3 values are read by a ClientAmf3Input.
	 */
	private static final class ClientAmf0Input extends Amf0Input
	{
		ClientAmf0Input(SerializationContext context, InputStream in)
		{
			super(context);
			avmPlusInput = new ClientAmf3Input(context);
			avmPlusInput.setInputStream(in);
			setInputStream(in);
		}

		@Override
		public void setDebugTrace(AmfTrace trace)
		{
			super.setDebugTrace(trace);
			avmPlusInput.setDebugTrace(trace);
		}
	}

	/**
	 * The channel's AMF3 reader (enums), which reads a class it may not or cannot create as an
	 * ASObject.
	 */
	private static final class ClientAmf3Input extends J5Amf3Input
	{
		ClientAmf3Input(SerializationContext context)
		{
			super(context);
		}

		@Override
		protected Object createObjectInstance(Object[] params)
		{
			String className = (String) params[0];
			try
			{
				return super.createObjectInstance(params);
			}
			catch (MessageException e)
			{
				ASObject object = createDefaultASObject(className);
				params[1] = PropertyProxyRegistry.getProxyAndRegister(object);
				return object;
			}
		}
	}
}
