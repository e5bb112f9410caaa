/*
 * Declares GUI-side control of notification modules addressed by string id: starting, stopping and
 * testing them, and listing the loaded ones as DTOs.
 */
package com.brireria.eadministratorconsole.core.notifications;

import com.brireria.eadministratorconsole.core.dto.NotificationModulesDTO;

import java.util.List;

public interface GuiNotificationService {

	public void startModule (String id);
	public void stopModule (String id);
	List<NotificationModulesDTO> getLoadedServices();
	public String testModule(String id);
}
