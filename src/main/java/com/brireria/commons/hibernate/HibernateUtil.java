/*
 * Holds one shared Hibernate SessionFactory plus a per-thread Session and Transaction. The static
 * block only loads the configuration; no factory exists until init() adds connection settings and
 * builds one, and getSessionFactory() throws until then. beginTransaction() opens the thread's
 * session on demand. commitTransaction() and rollbackTransaction() end the transaction and clear
 * it, but the session stays open until closeSession().
 */
package com.brireria.commons.hibernate;

import java.io.File;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.stat.Statistics;

public class HibernateUtil {
	
	private static SessionFactory sessionFactory;
	/**
	 * Each thread sees only its own session, which is null until openSession() runs on that
	 * thread.
	 */
	public static final ThreadLocal<Session> session = new ThreadLocal<Session>();
	private static final ThreadLocal<Transaction> transaction = new ThreadLocal<Transaction>();
	private static final Logger logger = Logger.getLogger(HibernateUtil.class);
	private static Configuration config;

	static {
	    try {
	    	// A path given in the hibernateConfig system property takes priority; otherwise
	    	// configure() reads the default resource from the classpath.
	    	String configFile = System.getProperty("hibernateConfig");
	    	if(configFile != null)
	    	{
	    		File file = new File(configFile);
	    		logger.info("Builiding hibernate session factory from: " + file.getAbsolutePath());
	    		config = new Configuration().configure(file);
	    	}
	    	else {
	    		config = new Configuration().configure();
	    	}
	    } catch (Throwable ex) {
	    	logger.error("Initial SessionFactory creation failed." + ex);
	    	// A failure here leaves the class unusable, so any later use of HibernateUtil fails
	    	// with NoClassDefFoundError.
	    	throw new ExceptionInInitializerError(ex);
	    }
	  }
	
	public static Statistics getStatistics() { return getSessionFactory().getStatistics(); }
	
	public static void init(String driverClass, String dialect, String connectionString, String username, String password) {
		
		// Only the calling thread's session is closed here; sessions held by other threads are not
		// touched.
		if(session.get() != null) closeSession();
		
		config.setProperty("hibernate.connection.driver_class", driverClass);
		config.setProperty("hibernate.connection.url", connectionString);
		config.setProperty("hibernate.connection.username", username);
		config.setProperty("hibernate.connection.password", password);
		config.setProperty("hibernate.dialect", dialect);
		
		// Closes and replaces any earlier factory; settings remain in config so reinit() can rebuild it.
		if(sessionFactory != null) sessionFactory.close();
		sessionFactory = config.buildSessionFactory();
		
	}
	
	/**
	 * Must follow init(), since it rebuilds from the settings init() stored in config.
	 */
	public static void reinit() {
		
		closeSession();
		sessionFactory.close();
		sessionFactory = config.buildSessionFactory();
		
	}
	
	public static Transaction beginTransaction() {
		
		if(HibernateUtil.session.get() == null)
		{
			logger.info("beginTransaction(): session not open, opening new session");
			openSession();
		}
		
		// Any transaction already stored for this thread is replaced by the new one.
		transaction.set(HibernateUtil.session.get().beginTransaction());
		
		logger.info("Transaction started");
		
		return transaction.get();
	}
	
	public static void commitTransaction() {
		
		if(transaction.get() == null)
		{
			logger.warn("commitTransaction(): transaction not started");
			return;
		}
	
		 transaction.get().commit();
		 // Clearing the stored transaction lets the next beginTransaction() or SimpleDAO start a
		 // fresh one.
		 transaction.set(null);
		 logger.info("Transaction commited");
	}
	
	public static void rollbackTransaction() {
			
		 if(transaction.get() == null)
		{
			logger.warn("rollbackTransaction(): transaction not started");
			return;
		}
	
		 transaction.get().rollback();
		 transaction.set(null);
		 logger.info("Transaction rolled back");
	}
	
	public static Session getSession() throws HibernateException { 
		return session.get();
	}
	
	public static Session openSession() throws HibernateException {
		
		// A second open on the same thread is only logged, and the existing session is returned.
		if(session.get() != null) logger.error("Session already opened");
		else {
			session.set(getSessionFactory().openSession());
			
			logger.debug("Shared Hibernate session opened (thread id: " + Thread.currentThread().getId() + ")");
		}
			return session.get();
	}
	
	public static void closeSession() throws HibernateException {

		Session s = session.get();
		if((s != null) && s.isOpen()) {
			// The reference is cleared before close(), so it is gone even if close() throws.
			session.set(null);
			s.close();
		}else logger.error("closeSession() failed: session not open");
		
		logger.debug("Shared Hibernate session closed (thread id: " + Thread.currentThread().getId() + ")");
		
	}
	
	public static SessionFactory getSessionFactory() {
		
		if(sessionFactory == null) throw new IllegalStateException("Attempting to get not initialized session factory - call init() first");
		
		return sessionFactory;
	}
	
	public static Transaction getTransaction() {
		
		return transaction.get();
	}

	public static boolean isInitialized() {
		
		return sessionFactory != null;
	}
}
