/*
 * Publishes each incoming Hessian request to HessianContext for the duration of the call.
 */
package com.brireria.eadministratorconsole.remote.utils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.caucho.HessianServiceExporter;

/**
 * Hessian exporter that keeps the request in HessianContext while the call runs.
 */
public class HessianContextServiceExporter extends HessianServiceExporter {

	@Override
	public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HessianContext.setRequest(request);
		try {
			super.handleRequest(request, response);
		} finally {
			// Cleared in finally, even when the call throws, so a pooled server thread never keeps
			// a request from an earlier call.
			HessianContext.clear();
		}
	}
}
