package com.brireria.commons.hibernate;

import com.brireria.commons.hibernate.dao.DAO;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class SimpleDAO implements DAO {

	
	/**
	 * Begins a transaction only if this thread has none, so DAOs on one thread share it.
	 */
	protected SimpleDAO() { 
		
		if(HibernateUtil.getTransaction() == null) HibernateUtil.beginTransaction();

	}
	
	private static final Logger logger = Logger.getLogger(SimpleDAO.class);
	
	public void commit() {
		
		// HibernateUtil.commitTransaction() commits and clears the stored transaction
		// for the thread, so the next DAO begins a new one.
		HibernateUtil.commitTransaction();
	}
	
	public Session getSession() {
		
		return HibernateUtil.getSession();
		
	}
	
	public Transaction getTransaction() {
		
		return HibernateUtil.getTransaction();
		
	}
	
	public void rollback() {
		
		HibernateUtil.rollbackTransaction();

	}
}
