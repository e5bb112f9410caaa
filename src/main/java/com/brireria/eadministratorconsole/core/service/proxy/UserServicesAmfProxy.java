/*
 * Sends calls whose names start with one of five listed prefixes straight to the delegate through
 * reflection. Every other call goes through the inherited doInvoke.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.eadministratorconsole.core.service.UserServices;
import com.brireria.usercontrol.service.proxy.RequireSessionProxy;

import java.lang.reflect.Method;

public class UserServicesAmfProxy extends RequireSessionProxy<UserServices>{

	/**
	 * These are matched as prefixes with startsWith, so longer names that begin with an entry also
	 * count.
	 */
	private static final String[] METHODS_TO_CALL_WITHOUT_AUTHENTICATION = {"authenticate" , "logout" , "remindUserPassword", "getAuthSeed", "getPassChangeFlag"};
	
	@Override
	public Object doInvoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		boolean methodCalledWithoutAuthentication = false;
		
		if(method != null && method.getName() != null) {
			for (String toMethod : METHODS_TO_CALL_WITHOUT_AUTHENTICATION) {
				if(method.getName().startsWith(toMethod)) {
					methodCalledWithoutAuthentication = true;
					break;
				}
			}
		}
		
		Object returnedObject = null;
		// Because the call is reflective, an exception thrown by the service arrives wrapped in
		// InvocationTargetException.
		if(methodCalledWithoutAuthentication)
			returnedObject = method.invoke(delegate,args);
		else
			returnedObject = super.doInvoke(proxy, method, args);

		return returnedObject;
	}

}
