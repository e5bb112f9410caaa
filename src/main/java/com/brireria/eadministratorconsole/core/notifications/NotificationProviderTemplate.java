/*
 * Funnels sendMessage, startModule and testConnection through one lock, each calling its matching
 * abstract hook, so on a single provider instance sending, initialising and testing never overlap.
 * stopModule and getNotificationServiceId are left for subclasses.
 */
package com.brireria.eadministratorconsole.core.notifications;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class NotificationProviderTemplate implements NotificationProvider{

	/**
	 * There is one lock per provider instance. Because it is reentrant, a hook running on one
	 * thread may call another locked method of the same provider without blocking.
	 */
	private Lock lock = new ReentrantLock();
	
	@Override
	public void sendMessage(Message message) throws Exception {
		try{
			lock.lock();
			send(message);
		}finally{
			lock.unlock();
		}
	}
	
	protected abstract void send(Message message) throws Exception;
	
	@Override
	public void startModule(Map<String, Object> settings) throws Exception {
		try{
			lock.lock();
			init(settings);
		}finally{
			lock.unlock();
		}
	}
	
	protected abstract void init(Map<String, Object> settings) throws Exception;
	
	@Override
	public String testConnection() {
		try{
			lock.lock();
			return test();
		}finally{
			lock.unlock();
		}
	}
	
	protected abstract String test();
}
