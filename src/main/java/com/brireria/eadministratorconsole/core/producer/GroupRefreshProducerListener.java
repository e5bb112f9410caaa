/*
 * A callback interface whose single method receives an untyped event payload.
 */
package com.brireria.eadministratorconsole.core.producer;

public interface GroupRefreshProducerListener {
	public void eventFired(Object data);
}
