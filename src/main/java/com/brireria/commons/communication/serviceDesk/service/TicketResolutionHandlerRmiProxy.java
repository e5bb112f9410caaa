/*
 * Forwards ticket-resolved notifications over RMI to a remote TicketResolutionHandler, using a
 * stub built with Spring's RmiProxyFactoryBean. Only the endpoint fields and handlerId are
 * serialized; the stub and lock are transient, so the stub is built lazily on the first
 * notification and readObject rebuilds the lock. A failed delivery triggers a reconnect and one
 * more attempt, and a final failure is only logged, never thrown. Equality and hashing use
 * handlerId, so proxies for the same RMI endpoint compare equal.
 */
package com.brireria.commons.communication.serviceDesk.service;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * Class responsible for passing ticket to RMI handler. It's responsible for
 * establishing RMI connection and dispatching ticket events.
 * 
 * 
 */
public class TicketResolutionHandlerRmiProxy implements Serializable,
		TicketResolutionHandler {

	/**
	 * serial UID.
	 */
	private static final long serialVersionUID = 1L;

	private static transient Logger logger = Logger
			.getLogger(TicketResolutionHandlerRmiProxy.class);

	private final String handlerId;

	private String address;
	private String port;
	private String rmiId;

	private transient RmiProxyFactoryBean proxy;

	/**
	 * Volatile so that the unlocked null check in handleTicketResolved sees a stub published by
	 * another thread's connect.
	 */
	private transient volatile TicketResolutionHandler ticketResolutionHandler;

	/**
	 * Must exist before any synchronized block; after deserialization it would be null without
	 * readObject.
	 */
	private transient Object connectLock = new Object();

	/**
	 * One first call plus one retry after reconnecting; a RETRY_DELAY of zero makes the sleep
	 * return at once.
	 */
	private static final int TRY_NUMBER = 2;
	private static final long RETRY_DELAY = 0;

	/**
	 * Constructor.
	 * 
	 * @param address
	 *            address.
	 * @param port
	 *            port
	 * @param rmiId
	 *            RMI id
	 */
	public TicketResolutionHandlerRmiProxy(final String address,
			final String port, final String rmiId) {
		super();

		this.address = address;
		this.port = port;
		this.rmiId = rmiId;
		this.handlerId = "rmi://" + address + ":" + port + "/" + rmiId;
	}

	/**
	 * Recreates the transient lock after deserialization.
	 */
	private void readObject(final ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		connectLock = new Object();
	}

	@Override
	public void handleTicketResolved(final Long ticketId, final Object context) {
		logger.debug("Passing ticket: " + ticketId);
		boolean passed = false;

		if (ticketResolutionHandler == null) {
			logger.debug("ResolutionHandler is null, trying to connect, "
					+ "waiting for lock.");
			synchronized (connectLock) {
				// Checked again under the lock, so only the first of several waiting threads
				// connects.
				if (ticketResolutionHandler == null) {
					logger.debug("Lock acquired");
					connect(false);
				}
			}
			logger.debug("Lock released.");
		}

		for (int i = 0; i < TRY_NUMBER; i++) {
			logger.debug("Passing ticket to handler.");
			try {
				// If connect failed, the handler is still null: the call is skipped and break
				// exits with passed false, so nothing is retried.
				if (ticketResolutionHandler != null) {
					ticketResolutionHandler.handleTicketResolved(ticketId,
							context);
					passed = true;
				}
				break;
			} catch (Throwable e) {
				if (i == (TRY_NUMBER - 1)) {
					logger.error(e, e);
					passed = false;
				} else {
					logger.warn("Cannot pass ticket to handler." + e.getMessage()
							+ ", reconnecting. " + "Wating for lock.");
					synchronized (connectLock) {
						logger.debug("Lock acquired");
						// Reconnect even when a stub exists, replacing it with a freshly looked-up
						// one.
						connect(true);
					}
					logger.debug("Lock released.");
					try {
						TimeUnit.SECONDS.sleep(RETRY_DELAY);
					} catch (InterruptedException ie) {
					}
				}
			}
		}

		if (!passed) {
			logger.error("Passing resolved ticked faild.");
		}
	}

	private void connect(final Boolean reconnect) {
		try {
			logger.debug("Connecting to address: " + address + ", port: " + port
					+ ", rmi id: " + rmiId);
			proxy = new RmiProxyFactoryBean();
			// With caching off, each invocation looks up the stub again instead of reusing a stale
			// one.
			proxy.setCacheStub(false);
			proxy.setServiceUrl("rmi://" + address + ":" + port + "/" + rmiId);
			proxy.setServiceInterface(TicketResolutionHandler.class);

			// Builds the proxy from the settings above, so it must follow them and come before
			// getObject.
			proxy.afterPropertiesSet();

			ticketResolutionHandler = (TicketResolutionHandler) proxy
					.getObject();
			logger.debug("Connecting to Event Dispatcher, address: " + address
					+ ", port: " + port + ", rmi id: " + rmiId + " finished.");
		} catch (Throwable e) {
			logger
					.error("Cannot connect. Please check if service is available on "
							+ address + ":" + port + ", rmi id: " + rmiId, e);
		}
	}

	/**
	 * Getter.
	 * 
	 * @return identification of handler
	 */
	public String getHandlerId() {
		return handlerId;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj != null && obj instanceof TicketResolutionHandlerRmiProxy) {
			TicketResolutionHandlerRmiProxy proxy = (TicketResolutionHandlerRmiProxy) obj;
			return (this.handlerId.equals(proxy.getHandlerId()));
		}

		// For any other type this falls back to identity comparison.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return handlerId.hashCode();
	}

}
