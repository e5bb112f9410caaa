package com.brireria.usercontrol.service.proxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.util.SerializationUtils;

/**
 * Session proxy that keeps passwords away from the client: objects of the protected class get
 * their placeholders turned back into passwords on the way in, and their passwords turned into
 * placeholders on the way out. The way out works on serialized copies, so objects the delegate
 * keeps (e.g. cached DTOs) are never changed.
 */
public abstract class SensitiveDataReplacementProxy<T> extends RequireSessionProxy<T> {

	/**
	 * The class whose objects carry a password.
	 */
	public abstract Class<?> getProtectedClass();

	/**
	 * Replaces the password of a returned object with its placeholder.
	 */
	protected abstract void replacePasswordWithPlaceholder(Object object);

	/**
	 * Replaces the placeholder of an incoming object with the stored password.
	 */
	protected abstract void replacePlaceholderWithPassword(Object object);

	/**
	 * Restores the passwords of the arguments, calls the delegate and hides the passwords of the result.
	 */
	@Override
	public Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {
		checkSession(method);
		if (args != null) {
			for (Object arg : args)
				restorePasswords(arg);
		}
		return hidePasswords(super.doInvoke(proxy, method, args));
	}

	/**
	 * Restores the password of a protected object, or of the protected elements of a collection or array.
	 */
	private void restorePasswords(Object value) {
		if (getProtectedClass().isInstance(value)) {
			replacePlaceholderWithPassword(value);
		} else if (value instanceof Collection) {
			for (Object element : (Collection<?>) value)
				restorePasswords(element);
		} else if (value instanceof Object[]) {
			for (Object element : (Object[]) value)
				restorePasswords(element);
		}
	}

	/**
	 * Returns the value, or a copy with placeholders when it is, or holds in a collection or array, a protected object.
	 */
	private Object hidePasswords(Object value) {
		if (getProtectedClass().isInstance(value)) {
			Object copy = SerializationUtils.deserialize(SerializationUtils.serialize(value));
			replacePasswordWithPlaceholder(copy);
			return copy;
		}
		if (value instanceof Collection) {
			Collection<Object> copy = value instanceof Set ? new LinkedHashSet<Object>() : new ArrayList<Object>();
			boolean changed = false;
			for (Object element : (Collection<?>) value) {
				Object hidden = hidePasswords(element);
				changed |= hidden != element;
				copy.add(hidden);
			}
			return changed ? copy : value;
		}
		if (value instanceof Object[]) {
			Object[] copy = ((Object[]) value).clone();
			for (int i = 0; i < copy.length; i++)
				copy[i] = hidePasswords(copy[i]);
			return copy;
		}
		return value;
	}
}
