package com.brireria.eadministratorconsole.core.messaging;

import java.io.Serializable;

/**
 * Notification sent via JMS; NotificationMessageConverter carries domain and id as the map
 * entries named in NotificationConsts.
 */
public class Notification implements Serializable {
	private static final long serialVersionUID = 1L;
	private String domain;
	private String id;
	public Notification() {
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
