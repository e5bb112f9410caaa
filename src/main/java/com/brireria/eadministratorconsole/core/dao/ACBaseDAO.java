/*
 * Extends the generic BaseDAO contract for type T without adding any operation of its own.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;

public interface ACBaseDAO<T> extends BaseDAO<T> {

}
