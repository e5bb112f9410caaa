/*
 * Base class for the JMS senders. Settings are injected through setters first: provider URL, JNDI
 * context factory, connection factory name and destination name. Then start() or startWithQueue()
 * opens a connection, session and MessageProducer, which the subclasses share through protected
 * fields. start() looks up a topic connection factory and a topic through JNDI. startWithQueue()
 * builds an ActiveMQ factory straight from the provider URL and sends persistently to a queue. If
 * either call fails, the stack trace is printed and producer may stay null; the subclasses check
 * for null before sending.
 */
package com.brireria.eadministratorconsole.core.producer.impl;

import java.io.Serializable;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.transport.TransportFactory;
import org.apache.activemq.transport.vm.VxVMTransportFactory;
import org.apache.log4j.Logger;

/**
 * A base JMS sending class
 */
public class ProducerClass {

    static {
        // Runs once when the class loads, before any connection is made, so the "vm" transport
        // scheme is handled by VxVMTransportFactory.
        TransportFactory.registerTransportFactory("vm", new VxVMTransportFactory());
    }

	protected static Logger logger = Logger.getLogger(ProducerClass.class);

	/**
	 * The four settings below must be set before start or startWithQueue. connectionFactory and
	 * destinationName are JNDI names for start; destinationName is a queue name for
	 * startWithQueue.
	 */
	protected String providerURL;
	protected String ctxtFactory;
	protected String connectionFactory;
	protected String destinationName;
	
	/**
	 * Filled by the start methods or by the setters; sending subclasses read session and producer.
	 */
	protected TopicConnectionFactory factory;
    protected TopicConnection connection;
    protected Session session;
    protected MessageProducer producer;

	/**
	 * Initializes connection
	 */
    public void start() {
        Context ctx = null;
        try {
            Properties env = new Properties();
            env.put(Context.PROVIDER_URL, providerURL);
            env.put(Context.INITIAL_CONTEXT_FACTORY, ctxtFactory);
            ctx = new InitialContext(env);
            // Both the factory and the topic come from the same JNDI context, which must stay open
            // until both lookups are done.
            factory = (TopicConnectionFactory) ctx.lookup(connectionFactory);
            connection = factory.createTopicConnection();
            // Non-transacted with AUTO_ACKNOWLEDGE, so each send takes effect at once with no
            // commit.
            session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            Topic topic = (Topic) ctx.lookup(destinationName);

            connection.start();
            
        	// The producer is assigned last, so it stays null if any step above throws.
        	producer = session.createProducer ( topic );
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (JMSException e) {
            e.printStackTrace();
        } finally {
            // The JNDI context is closed on both success and failure; the connection and session
            // stay open for later sends.
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sets up a queue instead of a topic, replacing any connection, session or producer left from
     * an earlier start call.
     */
    public void startWithQueue(){
        try {
            ActiveMQConnectionFactory senderFactory = new ActiveMQConnectionFactory(providerURL);
            connection = senderFactory.createTopicConnection();
            connection.start();
            // The generic createSession is used because a queue cannot be made from a
            // topic-specific session.
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue(destinationName);
            producer = session.createProducer( queue );
            // PERSISTENT delivery asks the broker to keep messages so they survive a broker
            // restart.
            producer.setDeliveryMode( DeliveryMode.PERSISTENT );
         } catch (JMSException e) {
             e.printStackTrace();
         }
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// The connection is closed only when the garbage collector finalizes this object.
		if ( connection != null ) connection.close();
	}
	
	/**
	 * Creates a JMS message from the map of properties.
	 * 
	 * @param properties Map of <key1, value1>. Values of type Long, String and Integer
	 * are set as message properties; values of other types are skipped.
	 * @param payload Serializable object to be included in the message
	 * 
	 * @return JMS message
	 */
	protected ObjectMessage createJmsMessage (Map<String, Object> properties, Serializable payload) {
		ObjectMessage message = null;
		try {
			// A null payload gives an ObjectMessage with an empty body, used when the properties
			// alone carry the data.
			if (payload != null) {
				message = session.createObjectMessage(payload);
			} else {
				message = session.createObjectMessage();
			}
			for (Entry<String, Object> property: properties.entrySet()) {
				Object value = property.getValue();
				// For example, {"user_update"→7L} becomes a long property and {"x"→7} an int
				// property, while a Double value is dropped with no warning.
				if(value instanceof Long)
					message.setLongProperty(property.getKey(), (Long)value);
				else if (value instanceof String)
					message.setStringProperty(property.getKey(), (String)value);
				else if (value instanceof Integer)
					message.setIntProperty(property.getKey(), (Integer)value);
			}
		} catch (JMSException e) {
			logger.error(e, e);
		}
		// If a JMSException occurs, it is logged and the message built so far is returned; this is
		// null if creating the message itself failed.
		return message;
	}

	public String getProviderURL() {
		return providerURL;
	}

	public void setProviderURL(String providerURL) {
		this.providerURL = providerURL;
	}

	public String getCtxtFactory() {
		return ctxtFactory;
	}

	public void setCtxtFactory(String ctxtFactory) {
		this.ctxtFactory = ctxtFactory;
	}

	public String getConnectionFactory() {
		return connectionFactory;
	}

	public void setConnectionFactory(String connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public TopicConnectionFactory getFactory() {
		return factory;
	}

	public void setFactory(TopicConnectionFactory factory) {
		this.factory = factory;
	}

	public TopicConnection getConnection() {
		return connection;
	}

	public void setConnection(TopicConnection connection) {
		this.connection = connection;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public MessageProducer getProducer() {
		return producer;
	}

	public void setProducer(MessageProducer producer) {
		this.producer = producer;
	}
}
