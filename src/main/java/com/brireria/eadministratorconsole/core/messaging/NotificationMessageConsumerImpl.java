/*
 * Handles a received Notification only by printing its domain and id to standard output.
 */
package com.brireria.eadministratorconsole.core.messaging;

/**
 * Implementation of {@link NotificationMessageConsumer}
 */
public class NotificationMessageConsumerImpl implements
		NotificationMessageConsumer {

	public void receiveNotification(Notification notification) {
		System.out
				.println("CONSUMER RECEIVED notification domain='" + notification.getDomain() + "', " + "id='" + notification.getId() + "'");
	}

}
