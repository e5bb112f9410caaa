/*
 * Connects a plain JMS client to the console's embedded ActiveMQ broker, has the producer beans
 * from the test context publish log entries, refreshes and notifications, and checks what arrives
 * on each topic. The connection and session are opened once in subscribe and shared by both tests.
 * receive waits up to five seconds and returns null on timeout, so a missing message fails the
 * test.
 */
package com.brireria.eadministratorconsole.core.producer.impl;

import static org.junit.Assert.assertEquals;

import com.brireria.eadministratorconsole.core.messaging.Notification;
import com.brireria.eadministratorconsole.core.messaging.NotificationConsts;
import com.brireria.eadministratorconsole.core.messaging.NotificationMessageConverter;
import com.brireria.eadministratorconsole.core.messaging.NotificationMessageProducer;
import com.brireria.eadministratorconsole.model.EventLog;
import com.brireria.eadministratorconsole.model.SecurityLog;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.test.TestContexts;

import java.net.URI;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.transport.TransportFactory;
import org.apache.activemq.transport.vm.VxVMTransportFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The producer beans of the console context publish on the embedded broker, and a subscriber of
 * each topic, connected through vm:// like the producers, receives every message sent.
 */
public class ProducersJmsTest
{
	/**
	 * The Spring context that holds the producer and converter beans, set once in subscribe.
	 */
	private static ApplicationContext context;
	private static Connection connection;
	private static Session session;

	@BeforeClass
	public static void subscribe() throws JMSException
	{
		context = TestContexts.get();
		// create=false joins the broker the console context has already started instead of
		// starting a new one in this JVM.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://eAdministratorConsole?create=false");
		// ObjectMessage payloads are read only from trusted packages.
		factory.setTrustedPackages(Arrays.asList("com.brireria.eadministratorconsole.model", "java.util", "java.lang"));
		connection = factory.createConnection();
		// Until start is called, the connection delivers no messages to its consumers.
		connection.start();
		// A non-transacted session that acknowledges each message as it is received.
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	@AfterClass
	public static void close() throws JMSException
	{
		// Closing the connection also closes the session and every consumer made on it.
		connection.close();
	}

	/**
	 * Returns a new consumer on the named topic of the shared session.
	 */
	private static MessageConsumer subscriber(String topic) throws JMSException
	{
		return session.createConsumer(session.createTopic(topic));
	}

	@Test
	public void eventAndSecurityLogEntriesReachTheirSubscribers() throws Exception
	{
		// ProducerClass has put its factory in place for the vm scheme.
		assertEquals(VxVMTransportFactory.class, TransportFactory.findTransportFactory(new URI("vm://eAdministratorConsole")).getClass());
		// Consumers are created before anything is sent, because a topic consumer gets only the
		// messages published after it exists.
		MessageConsumer events = subscriber("eventLog");
		MessageConsumer securityLogs = subscriber("securityLog");
		EventLogProducer eventLogProducer = (EventLogProducer) context.getBean("eventLogProducer");
		for (String desc : Arrays.asList("e1", "e2"))
		{
			EventLog event = new EventLog();
			event.setDesc(desc);
			// The last argument is empty here, and the consumer expects that same empty string
			// back in the CONSUMER_ID property.
			eventLogProducer.send(event, EventLogProducer.REFRESH_EVENT_LOG, "");
		}
		SecurityLog log = new SecurityLog();
		log.setDesc("Login successful");
		((SecurityLogProducer) context.getBean("securityLogProducer")).send(log, SecurityLogProducer.RERESH_SECURITY_LOG, "");

		for (String desc : Arrays.asList("e1", "e2"))
		{
			// Both entries come from one producer on one topic, so they are expected in the order
			// sent, e1 then e2, each with STATUS 1.
			ObjectMessage message = (ObjectMessage) events.receive(5000);
			assertEquals(1, message.getIntProperty("STATUS"));
			assertEquals("", message.getStringProperty("CONSUMER_ID"));
			assertEquals(desc, ((EventLog) message.getObject()).getDesc());
		}
		// The security log entry must also arrive with STATUS 1 and its description intact.
		ObjectMessage message = (ObjectMessage) securityLogs.receive(5000);
		assertEquals(1, message.getIntProperty("STATUS"));
		assertEquals("Login successful", ((SecurityLog) message.getObject()).getDesc());
	}

	@Test
	public void refreshesAndNotificationsReachTheirSubscribers() throws JMSException
	{
		MessageConsumer users = subscriber("userRefresh");
		MessageConsumer groups = subscriber("groupRefresh");
		MessageConsumer notifications = subscriber("notification");
		MessageConsumer notificationMessages = subscriber("notificationMessage");
		// User 7 is deleted through the user refresh producer, and its ID is expected back on the
		// userRefresh topic.
		User user = new User();
		user.setUser_id(7);
		((UserRefreshProducer) context.getBean("userRefreshProducer")).delete(user);
		// Group 9 is updated through the group refresh producer, and its ID is expected back on
		// groupRefresh.
		UserGroup group = new UserGroup();
		group.setGroup_id(9);
		((GroupRefreshProducer) context.getBean("groupRefreshProducer")).update(group);
		((NotificationProducer) context.getBean("notificationProducer")).send("report", NotificationConsts.REPORT_GENERATED, "");
		Notification notification = new Notification();
		notification.setDomain("reports");
		notification.setId("3");
		((NotificationMessageProducer) context.getBean("notificationMessageProducer")).sendNotification(notification);

		// The deleted user's ID arrives as the USER_DELETE long property.
		assertEquals(7L, users.receive(5000).getLongProperty(UserRefreshProducer.USER_DELETE));
		// The updated group's ID arrives as the GROUP_UPDATE long property.
		assertEquals(9L, groups.receive(5000).getLongProperty(GroupRefreshProducer.GROUP_UPDATE));
		// The type passed to the notification producer arrives as the NOTIFICATION_TYPE string
		// property.
		assertEquals(NotificationConsts.REPORT_GENERATED, notifications.receive(5000).getStringProperty("NOTIFICATION_TYPE"));
		// The message is turned back into a Notification by the converter bean from the same
		// context, so domain and ID must survive the round trip.
		Notification received = (Notification) ((NotificationMessageConverter) context.getBean("notificationMessageConverter")).fromMessage(notificationMessages.receive(5000));
		assertEquals("reports", received.getDomain());
		assertEquals("3", received.getId());
	}
}
