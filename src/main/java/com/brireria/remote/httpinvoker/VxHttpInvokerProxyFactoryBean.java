/*
 * Client-side proxy that wraps each outgoing call in a UserAwareRemoteInvocation carrying the
 * configured user name and credentials, so the server exporter can authenticate it. toString is
 * answered locally without a request.
 */
package com.brireria.remote.httpinvoker;

import com.brireria.remote.UserAwareRemoteInvocation;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;
import org.springframework.remoting.RemoteInvocationFailureException;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;

public class VxHttpInvokerProxyFactoryBean extends
		HttpInvokerProxyFactoryBean {

	private String userName;
	private String credentials;

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		if (AopUtils.isToStringMethod(invocation.getMethod())) {
			return "HTTP invoker proxy for service URL [" + getServiceUrl() + "]";
		}
		RemoteInvocation remoteInvocation = createRemoteInvocation(invocation);
		// Only the user name decides whether to wrap the call; credentials may be null and are
		// sent as they are.
		if(userName != null)
		{
			remoteInvocation = new UserAwareRemoteInvocation(remoteInvocation, userName, credentials);
		}
		RemoteInvocationResult result = null;
		try {
			result = executeRequest(remoteInvocation, invocation);
		}
		catch (Throwable ex) {
			// Transport failures are converted to Spring remote access exceptions before any
			// result is read.
			throw convertHttpInvokerAccessException(ex);
		}
		try {
			return recreateRemoteInvocationResult(result);
		}
		catch (Throwable ex) {
			// An exception thrown by the remote method itself is rethrown unchanged. Any other
			// failure while rebuilding the result is wrapped with the method name and service URL.
			if (result.hasInvocationTargetException()) {
				throw ex;
			}
			else {
				throw new RemoteInvocationFailureException("Invocation of method [" + invocation.getMethod() +
						"] failed in HTTP invoker remote service at [" + getServiceUrl() + "]", ex);
			}
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}
	
	
}
