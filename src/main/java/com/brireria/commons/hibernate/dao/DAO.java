package com.brireria.commons.hibernate.dao;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Gives access to the calling thread's Hibernate session and transaction, and commits or rolls
 * back.
 */
public interface DAO {
	
	
	/*
	 * 
	 * Returns hibernate transaction object
	 */
	
	public Transaction getTransaction();
	
	
	/*
	 * 
	 * Returns hibernate session object.
	 */
	
	public Session getSession();

	/*
	 *
	 * Commits the transaction 
	 *  
	 */
	
	public void commit();
	
	
	/*
	 * 
	 * Rollbacks the transaction
	 * 
	 */
	public void rollback();
	

		
}
