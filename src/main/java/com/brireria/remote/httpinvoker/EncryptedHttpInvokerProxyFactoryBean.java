/*
 * Installs an AES request executor derived from encryptionKey before the standard proxy setup
 * runs, so setEncryptionKey must be called first. A null key makes initialize throw
 * RuntimeException.
 */
package com.brireria.remote.httpinvoker;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class EncryptedHttpInvokerProxyFactoryBean extends HttpInvokerProxyFactoryBean{
	
	private String encryptionKey;
	
	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	@Override
	public void afterPropertiesSet() {
		EncryptedSimpleHttpInvokerRequestExecutor executor = new EncryptedSimpleHttpInvokerRequestExecutor();
		executor.initialize(encryptionKey);
		setHttpInvokerRequestExecutor(executor);
		super.afterPropertiesSet();
	}
}
