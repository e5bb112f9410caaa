/*
 * Callback contract for handling a received Notification.
 */
package com.brireria.eadministratorconsole.core.messaging;

public interface NotificationMessageConsumer {

	public void receiveNotification(Notification notification);
}
