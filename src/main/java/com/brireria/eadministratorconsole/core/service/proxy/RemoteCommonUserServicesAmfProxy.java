/*
 * Lets a fixed set of user operations bypass the inherited doInvoke and keeps the session's user
 * in step with login and logout. Every other call goes through the inherited doInvoke.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.common.dto.UserDTO;
import com.brireria.common.service.RemoteCommonUserServices;
import com.brireria.usercontrol.service.proxy.RequireSessionProxy;

import java.lang.reflect.Method;

public class RemoteCommonUserServicesAmfProxy extends RequireSessionProxy<RemoteCommonUserServices> {

	/**
	 * These are matched as name prefixes, so any method whose name starts with one of them also
	 * bypasses the base handling.
	 */
	private static final String[] METHODS_TO_CALL_WITHOUT_AUTHENTICATION = {"authenticate", "logout", "remindUserPassword", "getAuthSeed", "getPassChangeFlag"};

	@Override
	public Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (delegate == null) {
			// The bypass path below calls the delegate directly, so the delegate must exist at
			// this point.
			initDelegate();
		}
		
		boolean methodCalledWithoutAuthentication = false;
		
		if (method != null && method.getName() != null) {
			for (String methodToCall : METHODS_TO_CALL_WITHOUT_AUTHENTICATION) {
				if (method.getName().startsWith(methodToCall)) {
					methodCalledWithoutAuthentication = true;
					break;
				}
			}
		}
		
		Object returnedObject = null;
		if (methodCalledWithoutAuthentication) {
			// Because the call is reflective, an exception thrown by the service arrives wrapped
			// in InvocationTargetException. A null method or a null name leaves the flag false and
			// takes the inherited path.
			returnedObject = method.invoke(delegate, args);
			// The session keeps the user a login returns (none when it failed) until logout.
			if (method.getName().startsWith("authenticate"))
				getSessionPlugin().setUser((UserDTO) returnedObject);
			else if (method.getName().startsWith("logout"))
				getSessionPlugin().setUser(null);
		} else {
			returnedObject = super.doInvoke(proxy, method, args);
		}

		return returnedObject;
	}

}
