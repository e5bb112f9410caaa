/*
 * Contract for sending a Notification to a messaging destination.
 */
package com.brireria.eadministratorconsole.core.messaging;

public interface NotificationMessageProducer {

	public void sendNotification(Notification notification);
}
