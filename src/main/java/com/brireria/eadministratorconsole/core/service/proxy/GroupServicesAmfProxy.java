/*
 * Wraps UserGroupServices in the inherited RequireSessionProxy behaviour without adding anything
 * of its own.
 */
package com.brireria.eadministratorconsole.core.service.proxy;

import com.brireria.eadministratorconsole.core.service.UserGroupServices;
import com.brireria.usercontrol.service.proxy.RequireSessionProxy;

public class GroupServicesAmfProxy extends RequireSessionProxy<UserGroupServices>{
	
	

}
