/*
 * Generic Hibernate DAO built on Spring's HibernateTemplate: a subclass fixes the entity type T,
 * and each method hands its work to the template. The entity class is found lazily by reflection
 * on the subclass's generic superclass and then cached. Field lookups build an HQL query whose
 * entity name is taken from the prefix of the field name.
 */
package com.brireria.commons.contentmanager.dao.hibernate;

import com.brireria.commons.contentmanager.dao.BaseDAO;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/** Base DAO Implementation **/
public abstract class BaseDAOImpl<T extends Serializable> extends HibernateDaoSupport implements BaseDAO<T> {
	
	protected Class _entityClass;

	/**
	 * loadAll returns a raw list, hence the unchecked conversion to Collection<T>.
	 */
	@SuppressWarnings("unchecked")
	public Collection<T> getAll() {
		return getHibernateTemplate().loadAll(getEntityClass());
	}
	
	public Collection<T> getByField(String field, final String value) {
		// The entity name is the part before the first underscore; for a field with no underscore,
		// indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		String table = field.substring(0, field.indexOf("_"));
		// Keeps the first character as it is and lowercases the rest: ROLE_name gives ROLE, then
		// Role, and the query becomes from Role where ROLE_name = ?.
		table = table.charAt(0)+table.substring(1).toLowerCase();
		
		// the value is bound as a string parameter rather than placed in the query text
		final String query = "from "+table +" where "+field+" = ?";
		
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				return session.createQuery(query).setString(0, value).list();
			}
		});
	}
	
	public Collection<T> getByField2(String field, Object value) {
		String table = field.substring(0, field.indexOf("_"));
		table = table.charAt(0)+table.substring(1).toLowerCase();
		
		String query = "from "+table +" where "+field+" = ?";
		
		return getHibernateTemplate().find(query, value);
	}


	/* (non-Javadoc)
	 * @see com.brireria.commons.contentmanager.dao.BaseDAO#executeQuery(java.lang.String)
	 */
	public Collection<T> executeQuery(String query) {
		return getHibernateTemplate().find(query);
	}

	public void save(T object) {
		getHibernateTemplate().saveOrUpdate(object);
	}
	
	public T saveObject(T object) {
		getHibernateTemplate().saveOrUpdate(object);
		return object;
	}

	public void delete(T object) {
		getHibernateTemplate().delete(object);
	}

	public void deleteList(Collection<T> collection) {
		getHibernateTemplate().deleteAll(collection);
	}

	public void evictFromSession(T object) {
		getHibernateTemplate().evict(object);
	}
	
	/**
	 * Synchronized so that concurrent first calls do not race on _entityClass. Example: for
	 * UserDAO extends BaseDAOImpl<User>, the generic superclass is BaseDAOImpl<User>; its argument
	 * User is a Class, so User is cached and returned.
	 */
	protected synchronized Class getEntityClass() {
        if (_entityClass == null) {
            Type genericType = getClass().getGenericSuperclass();
            do {
                if (genericType instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType)genericType;
                    Type[] args = pt.getActualTypeArguments();
                    for (Type t : args) {
                        if (t instanceof Class) {
                            // java.lang.Class implements Serializable, so this test holds for
                            // every Class argument, and the first one found is taken.
                            if (t instanceof Serializable) {
                                _entityClass = (Class)t;
                                return _entityClass;
                            }
                        }
                    }
                } 
				genericType = ((Class)genericType).getGenericSuperclass();
            } while (genericType != Object.class);
            throw new RuntimeException("Could not find a DatabaseObject subclass parameterized type");
        } else {
            return _entityClass;
        }
    }
}
