package com.brireria.usercontrol.service.proxy;

import com.brireria.usercontrol.service.SessionPlugin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ClassUtils;

/**
 * Factory bean of a JDK proxy of the service interface T that passes a call to the delegate only
 * when the current call has a logged-in user (SessionPlugin). The delegate is set directly or
 * looked up by bean name at the first call.
 */
public class RequireSessionProxy<T> implements FactoryBean<Object>, InvocationHandler, BeanFactoryAware {

	protected T delegate;

	private String delegateBeanName;

	private SessionPlugin sessionPlugin = new SessionPlugin();

	private BeanFactory beanFactory;

	private Object proxy;

	/**
	 * Looks the delegate up by its bean name, when it was not set directly.
	 */
	@SuppressWarnings("unchecked")
	protected void initDelegate() {
		if (delegate == null && delegateBeanName != null)
			delegate = (T) beanFactory.getBean(delegateBeanName);
		if (delegate == null)
			throw new IllegalStateException("No delegate set for " + getClass().getName());
	}

	/**
	 * Calls the delegate; refuses the call with a SecurityException when there is no logged-in user.
	 */
	public Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (delegate == null)
			initDelegate();
		checkSession(method);
		try {
			return method.invoke(delegate, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	/**
	 * Throws a SecurityException when the current call has no logged-in user.
	 */
	protected void checkSession(Method method) {
		if (sessionPlugin.getUser() == null)
			throw new SecurityException("No authenticated user in session: " + method.getName() + " refused");
	}

	/**
	 * Answers the Object methods itself and sends the others to doInvoke.
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if (method.getName().equals("equals"))
				return proxy == args[0];
			if (method.getName().equals("hashCode"))
				return System.identityHashCode(proxy);
			return getClass().getName() + " proxy";
		}
		try {
			return doInvoke(proxy, method, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	/**
	 * Returns the proxy implementing T and those interfaces of the delegate that extend T (or, when
	 * T is not known, all interfaces of the delegate).
	 */
	public synchronized Object getObject() {
		if (proxy == null) {
			initDelegate();
			Class<?> serviceInterface = getObjectType();
			List<Class<?>> interfaces = new ArrayList<Class<?>>();
			for (Class<?> candidate : ClassUtils.getAllInterfaces(delegate)) {
				if (serviceInterface == null || serviceInterface.isAssignableFrom(candidate))
					interfaces.add(candidate);
			}
			if (interfaces.isEmpty())
				interfaces.add(serviceInterface);
			proxy = Proxy.newProxyInstance(interfaces.get(0).getClassLoader(), interfaces.toArray(new Class<?>[interfaces.size()]), this);
		}
		return proxy;
	}

	/**
	 * The interface T of the subclass, or null when it is not known before the proxy exists.
	 */
	public Class<?> getObjectType() {
		if (proxy != null)
			return proxy.getClass();
		Class<?> serviceInterface = GenericTypeResolver.resolveTypeArgument(getClass(), RequireSessionProxy.class);
		return serviceInterface != null && serviceInterface.isInterface() ? serviceInterface : null;
	}

	public boolean isSingleton() {
		return true;
	}

	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	public T getDelegate() {
		return delegate;
	}

	public void setDelegate(T delegate) {
		this.delegate = delegate;
	}

	public String getDelegateBeanName() {
		return delegateBeanName;
	}

	public void setDelegateBeanName(String delegateBeanName) {
		this.delegateBeanName = delegateBeanName;
	}

	public SessionPlugin getSessionPlugin() {
		return sessionPlugin;
	}

	public void setSessionPlugin(SessionPlugin sessionPlugin) {
		this.sessionPlugin = sessionPlugin;
	}
}
