/*
 * Adds no methods and only exposes GroupAwareUserServices under this name.
 */
package com.brireria.eadministratorconsole.remote.service;

import com.brireria.common.service.GroupAwareUserServices;

public interface RemoteUserServices extends GroupAwareUserServices {

}
