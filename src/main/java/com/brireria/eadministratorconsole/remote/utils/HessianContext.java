package com.brireria.eadministratorconsole.remote.utils;

import javax.servlet.ServletRequest;

/**
 * The Hessian request running on the current thread (e.g. for the caller's address); set by
 * HessianContextServiceExporter.
 */
public class HessianContext {

	private static final ThreadLocal<ServletRequest> _request = new ThreadLocal<ServletRequest>();

	private HessianContext() {
	}

	public static void setRequest(ServletRequest request) {
		_request.set(request);
	}

	/**
	 * The current Hessian request, or null outside a Hessian call.
	 */
	public static ServletRequest getRequest() {
		return _request.get();
	}

	public static void clear() {
		_request.remove();
	}
}
