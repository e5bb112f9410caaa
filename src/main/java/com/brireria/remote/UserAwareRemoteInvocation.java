package com.brireria.remote;

import org.springframework.remoting.support.RemoteInvocation;

/**
 * A remote invocation that carries the calling user's name and credentials, with which the
 * exporter authenticates the caller before it invokes the method.
 */
public class UserAwareRemoteInvocation extends RemoteInvocation {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String credentials;

	public UserAwareRemoteInvocation(RemoteInvocation invocation, String userName, String credentials) {
		super(invocation.getMethodName(), invocation.getParameterTypes(), invocation.getArguments());
		setAttributes(invocation.getAttributes());
		this.userName = userName;
		this.credentials = credentials;
	}

	public String getUserName() {
		return userName;
	}

	public String getCredentials() {
		return credentials;
	}
}
