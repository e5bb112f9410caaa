/*
 * Serves HTTP invoker calls and, when a call carries a user name and credentials, authenticates
 * that user into the thread's RemoteContext before the target method runs. The request is read,
 * optionally authenticated, invoked, and the result written back. RemoteContext is cleared in
 * finally, so the next request on this thread starts empty.
 */
package com.brireria.remote.httpinvoker;

import com.brireria.common.service.RemoteCommonUserServices;
import com.brireria.remote.RemoteContext;
import com.brireria.remote.UserAwareRemoteInvocation;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;
import org.springframework.web.util.NestedServletException;

public class VxHttpInvokerExporter extends HttpInvokerServiceExporter {

	private RemoteCommonUserServices userService;
	
	@Override
	public void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		try {
			RemoteInvocation invocation = readRemoteInvocation(request);
			if(invocation instanceof UserAwareRemoteInvocation){
				UserAwareRemoteInvocation maInvocation = (UserAwareRemoteInvocation) invocation;
				logger.info("remote invocation with user provided, userName: "+ maInvocation.getUserName() + ", method: " + maInvocation.getMethodName());
				// Runs before invokeAndCreateResult, so the service method can read the session id
				// and authenticated user from RemoteContext on this same thread.
				registerUser(maInvocation.getUserName(), maInvocation.getCredentials());
			}

			RemoteInvocationResult result = invokeAndCreateResult(invocation, getProxy());
			writeRemoteInvocationResult(request, response, result);
		}
		catch (ClassNotFoundException ex) {
			throw new NestedServletException("Class not found during deserialization", ex);
		} finally {
			RemoteContext.clear();
		}
		
	}
	
	/**
	 * Does nothing when no userService is set, and the call still proceeds. Otherwise each call
	 * gets a new random session id, and whatever authenticateUser returns is stored as is.
	 */
	protected void registerUser(String userName, String credentials){
		if(userService != null){
			RemoteContext.setProperty(RemoteContext.REMOTE_SESSION_KEY, UUID.randomUUID().toString());
			RemoteContext.setProperty("authenticatedUser",userService.authenticateUser(userName, credentials));
		}
	}

	public RemoteCommonUserServices getUserService() {
		return userService;
	}

	public void setUserService(RemoteCommonUserServices userService) {
		this.userService = userService;
	}
	
}
