/*
 * Wraps Spring's Hessian client so a remote call that fails with a RemoteAccessException,
 * including RemoteConnectFailureException, can be retried a bounded number of times with a pause
 * between tries. invoke resets the attempt counter and makes the first call. When tryToReconnect
 * is set, it passes the failure to singleThreadConnection, which retries recursively until a call
 * succeeds or connectionLimit is reached. invoke is synchronized, so calls through one instance
 * run one at a time over this shared state.
 */
package com.brireria.remote;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;
import org.springframework.remoting.caucho.HessianProxyFactoryBean;

public class SrcHessianProxyFactoryBean extends HessianProxyFactoryBean{

	/**
	 * True while no retry is in flight; singleThreadConnection clears it before each try and sets
	 * it back on every outcome it catches.
	 */
	private Boolean isShutdown = true;
	private Integer connectionCount = 0;
	private ExecutorService exec = Executors.newSingleThreadExecutor();
	private int connectionLimit; 
	private int timeToSleep;
	private boolean tryToReconnect;
	
	protected Logger logger = Logger.getLogger( getClass() );

	@Override
	public synchronized Object invoke(MethodInvocation invocation) throws Throwable {
		connectionCount = 0;
		Object inv = null; 
		try {
			inv = super.invoke(invocation);
		} catch (RemoteConnectFailureException e) {
			if (tryToReconnect){
				inv = singleThreadConnection(invocation, e);
			} else {
				throw e;
			}
		} catch (RemoteAccessException e) {  // for exceptions when the destination can not be accessed
			if (tryToReconnect){
				inv = singleThreadConnection(invocation, e);
			} else {
				throw e;
			}
		}
        return inv;
	}
	
	private Object singleThreadConnection(MethodInvocation invocation, Throwable e) throws Throwable{
		// if there is no active thread and the reconnection attempts are lower than the connection limit
		if (isShutdown && (connectionCount < connectionLimit)){
			isShutdown = false;
			connectionCount++;
			logger.warn(":try to reconnect ("+connectionCount+"/"+connectionLimit+") " + invocation.getMethod().getDeclaringClass() + "." + invocation.getMethod().getName());
			try {
				Object result = super.invoke(invocation);
				isShutdown = true;
				return result;
			} catch (RemoteConnectFailureException r) {
				exec.shutdown();
				exec.shutdownNow();
				isShutdown = true;
				// Example: connectionLimit 3 and timeToSleep 5 give up to four calls and 15
				// seconds of waiting, after which the first call's exception is logged and
				// rethrown.
				TimeUnit.SECONDS.sleep(timeToSleep);
				return singleThreadConnection(invocation, e);
			} catch (RemoteAccessException r) {// for exceptions when the destination can not be accessed
				exec.shutdown();
				exec.shutdownNow();
				isShutdown = true;
				TimeUnit.SECONDS.sleep(timeToSleep);
				return singleThreadConnection(invocation, e);
			} catch (Exception r) {
				exec.shutdown();
				exec.shutdownNow();
				isShutdown = true;
				throw r;
			}
		}
		else if (connectionCount >= connectionLimit){
			logger.error(e);
			throw e;
		} 
		return null;
	}
	
	public void setConnectionLimit(int value){
		this.connectionLimit = value;
	}
	
	public int getConnectionLimit(){
		return this.connectionLimit;
	}
	
	public void setTimeToSleep(int value){
		this.timeToSleep = value;
	}
	
	public int getTimeToSleep(){
		return this.timeToSleep;
	}
	
	public void setTryToReconnect(boolean value){
		this.tryToReconnect = value;
	}
	
	public boolean getTryToReconnect(){
		return this.tryToReconnect;
	}
}
