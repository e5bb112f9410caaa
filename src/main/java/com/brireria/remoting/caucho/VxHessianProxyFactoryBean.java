/*
 * Builds the Hessian client proxy for the configured service interface and URL, handing the proxy
 * factory a class loader when one has been set.
 */
package com.brireria.remoting.caucho;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

import org.springframework.remoting.caucho.HessianProxyFactoryBean;
import org.springframework.util.Assert;

public class VxHessianProxyFactoryBean extends HessianProxyFactoryBean {
  /**
   * Null by default, which keeps the factory's two-argument create; it is read only when a proxy
   * is created.
   */
  private ClassLoader customClassLoader;

  /**
   * Overrides default creation of the Hessian proxy object and uses user specified classloader if necessary
   */
  @Override
  protected Object createHessianProxy(HessianProxyFactory proxyFactory) throws MalformedURLException {
    Assert.notNull(getServiceInterface(), "'serviceInterface' is required");
    if (customClassLoader != null) {
      logger.info("creating proxy using custom classloader");
      return proxyFactory.create(getServiceInterface(), getServiceUrl(), customClassLoader);
    }
    else {
      return proxyFactory.create(getServiceInterface(), getServiceUrl());
    }

  }

  /**
   * Affects only proxies created after this call; a proxy that already exists keeps its loader.
   */
  public void setCustomClassLoader(ClassLoader customClassLoader) {
    this.customClassLoader = customClassLoader;
  }

  public ClassLoader getCustomClassLoader() {
    return customClassLoader;
  }

}
