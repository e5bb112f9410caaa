/*
 * Keeps a request and a property map for each thread, reached only through static methods, so code
 * on one thread can share data without passing it along. Each thread gets its own instance the
 * first time it calls any method. clear resets that instance, which matters when a thread is
 * reused for a later request.
 */
package com.brireria.remote;

import java.util.HashMap;

import javax.servlet.ServletRequest;

public class RemoteContext {

	public static final String REMOTE_SESSION_KEY = "remote.session.id";
	
	private RemoteContext(){};
	
	private ServletRequest _request;
	private HashMap<String, Object> _properties = new HashMap<String, Object>();
	
	private static final ThreadLocal<RemoteContext> _localContext = new ThreadLocal<RemoteContext>(){
		public RemoteContext initialValue()
		{
			return new RemoteContext();
		}
	};
	
	public static void setRequest(ServletRequest request)
	{
		RemoteContext context = _localContext.get();
		context._request = request;	
	}

	public static ServletRequest getRequest()
	{
		RemoteContext context = _localContext.get();
		return context._request;	
	}

	public static  void clear()
	{
		RemoteContext context = _localContext.get();
		context._request = null;
		// A new map is assigned instead of clearing the old one, so a map still held elsewhere
		// keeps its entries.
		context._properties = new HashMap<String, Object>();
	}
	
	public static void setProperty(String key, Object value)
	{
		RemoteContext context = _localContext.get();
		context._properties.put(key, value);
	}
	
	public static Object getProperty(String key)
	{
		RemoteContext context = _localContext.get();
		return context._properties.get(key);
	}
}
