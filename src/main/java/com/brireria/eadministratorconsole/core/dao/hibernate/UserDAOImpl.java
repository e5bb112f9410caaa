/*
 * Persists and queries User entities. Lookups by login, by password or by group manager go through
 * Hibernate criteria, while the light listings build partial User objects from HQL projections in
 * their own short-lived sessions. Saving runs through an access check: without the AC_usersWrite
 * right, and unless an LDAP authentication property is set, new users are refused and existing
 * users keep their stored password and email. A password still equal to the placeholder value is
 * replaced with the stored one before the write, so an unedited password field does not overwrite
 * the real one.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.eadministratorconsole.model.UserGroupManager;
import com.brireria.eadministratorconsole.remote.utils.AuthenticationContext;
import com.brireria.encryption.DesEncryption;
import com.brireria.usercontrol.service.SecurityInterceptorService;

import java.beans.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.transaction.CannotCreateTransactionException;

public class UserDAOImpl extends BaseDAOImpl<User> implements UserDAO {

	/**
	 * Columns always selected first by the light listing that takes field names; their positions
	 * fix how the result values map to setters.
	 */
	private static final String[] DEFAULT_FIELDS_FOR_LIGHT = { "user_id",
			"user_login", "last_name", "first_name" };

	@Autowired
	SecurityInterceptorService securityInterceptorService;

	/**
	 * Matches the login together with the encrypted form of the given password, so a wrong
	 * password yields an empty list rather than an error. On a transaction, connection or resource
	 * failure the query is retried once after printing the stack trace.
	 */
	public List<User> loginUser(String login, String password) {
		DetachedCriteria dc = DetachedCriteria.forClass(User.class);
		logger.info("Logging user with: " + login);
		dc.add(Restrictions.eq("user_login", login));
		dc.add(Restrictions.eq("hidden_pass", encrypt(password)));
		// a directory (external) user keeps an empty local password: only its directory logs it in
		dc.add(Restrictions.or(Restrictions.isNull("is_external"), Restrictions.eq("is_external", false)));
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		List<User> users = new ArrayList<User>();
		try {
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (CannotCreateTransactionException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (JDBCConnectionException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (DataAccessResourceFailureException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		}
		return users;
	}

	private String encrypt(String password) {
		return DesEncryption.encryptPassword(password);
	}

	/**
	 * Returns every user with exactly this login, with the same single retry on connection-type
	 * failures.
	 */
	public List<User> getByLogin(String login) {
		DetachedCriteria dc = DetachedCriteria.forClass(User.class);
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		dc.add(Restrictions.eq("user_login", login));
		User user = null;
		List<User> users = new ArrayList<User>();
		try {
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (CannotCreateTransactionException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (JDBCConnectionException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (DataAccessResourceFailureException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		}
		return users;
	}

	/**
	 * Returns all users, with the same single retry on connection-type failures.
	 */
	public Collection<User> getAll() {
		DetachedCriteria dc = DetachedCriteria.forClass(User.class);
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		List<User> users = new ArrayList<User>();
		try {
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (CannotCreateTransactionException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (JDBCConnectionException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		} catch (DataAccessResourceFailureException e1) {
			e1.printStackTrace();
			users = this.getHibernateTemplate().findByCriteria(dc);
		}
		return users;
	}

	/**
	 * Selects the users whose id appears, as a subquery, in the user_id projection of the
	 * UserGroupManager rows for the group. Any error, checked or not, is logged and rethrown as a
	 * RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	public List<User> getGroupManagers(UserGroup group) {
		List<User> users = null;
		try {
			DetachedCriteria users_groups = DetachedCriteria
					.forClass(UserGroupManager.class).add(
							Restrictions.eq("group", group));

			users = this.getSession()
					.createCriteria(User.class)
					.add(Property.forName("user_id").in(
							users_groups.setProjection(Property
									.forName("user_id"))))
					.setResultTransformer(DetachedCriteria.DISTINCT_ROOT_ENTITY)
					.list();
		} catch (Throwable e) {
			logger.error(e, e);
			throw new RuntimeException(e);
		}
		return users;
	}

	@SuppressWarnings("unchecked")
	public List<User> getAllUsersLight() {
		List<User> users = new ArrayList<User>(0);

		// Uses its own session rather than the template's, closed in finally even if the query
		// fails. The users built here are new objects with only id, login and names set.
		Session session = getSessionFactory().openSession();
		try {

		String query = "SELECT user_id, user_login, last_name, first_name FROM User";
		List<Object[]> objResults = session.createQuery(query).list();

		for (Object[] values : objResults) {
			User user = new User();
			user.setUser_id((Long) values[0]);
			user.setUser_login((String) values[1]);
			user.setLast_name((String) values[2]);
			user.setFirst_name((String) values[3]);

			users.add(user);
		}

		} finally {
			session.close();
		}

		return users;
	}

	@SuppressWarnings("unchecked")
	public List<User> getAllUsersLight(Collection<String> neededFields) {
		List<String> fieldsChoice = new ArrayList<String>();
		fieldsChoice.addAll(Arrays.asList(DEFAULT_FIELDS_FOR_LIGHT));

		if (neededFields != null) {
			fieldsChoice.addAll(neededFields);
		}

		String[] fieldNames = fieldsChoice
				.toArray(new String[fieldsChoice.size()]);

		StringBuilder query = new StringBuilder().append("SELECT ")
				.append(fieldNames[0]);

		for (int i = 1; i < fieldNames.length; i++) {
			query.append(", ");
			query.append(fieldNames[i]);
		}

		query.append(" FROM User");

		List<User> users = new ArrayList<User>(0);

		Session session = getSessionFactory().openSession();
		try {

		List<Object[]> objResults = session.createQuery(query.toString()).list();

		for (Object[] values : objResults) {
			User user = new User();

			// Each selected field is set through its bean setter, found by name
			for (int i = 0; i < values.length; i++) {
				// The setter name is "set" plus the field name with its first letter capitalised,
				// so user_login becomes setUser_login, invoked reflectively through
				// java.beans.Statement. A field without such a setter, or with a value of the
				// wrong type, is logged and skipped, and the rest of the user is still filled.
				String setterName = new StringBuilder().append("set")
						.append((WordUtils.capitalize(fieldNames[i]))).toString();

				try {
					Statement setterStatement = new Statement(user, setterName,
							new Object[] { values[i] });
					setterStatement.execute();
				} catch (Exception e) {
					logger.error("Error setting field value for field: "
							+ fieldNames[i] + ".");
					logger.error(e, e);
				}
			}

			users.add(user);
		}

		} finally {
			session.close();
		}

		return users;
	}

	public User updateUser(User user, String oldPassword) {
		// Compares the stored password, read in a separate session, with oldPassword. A mismatch
		// throws SecurityException and nothing is saved. The access check in saveObject does not
		// apply here, because the base class save is called directly.
		if (getRealPassword(user.getUser_id()).equals(oldPassword)) {
			replacePasswordPlaceHolderIfNecessary(user);

			return super.saveObject(user);
		} else {
			throw new SecurityException("Password mismatch for user "
					+ user.getUser_login());
		}
	}
	
	public User saveObject(User user) {
		if (!hasUsersWriteRight()) {
			// Without the write right, a new user (id 0) is refused, while an existing user has
			// its password and email reset from the database, so only its other fields can change.
			if (user.getUser_id() == 0) {
				throw new SecurityException("Not authorized to add new users.");
			} else {
				replaceSensitiveData(user);
			}
		}

		replacePasswordPlaceHolderIfNecessary(user);

		return super.saveObject(user);
	}

	@Override
	public void save(User user) {
		if (!hasUsersWriteRight()) {
			if (user.getUser_id() == 0) {
				throw new SecurityException("Not authorized to add new users.");
			} else {
				replaceSensitiveData(user);
			}
		}

		replacePasswordPlaceHolderIfNecessary(user);

		super.save(user);
	}

	private String getRealPassword(long id) {
		// Reads the stored password in a fresh session whose transaction is always rolled back and
		// closed, and evicts the entity so it is not left attached. A user with this id must exist
		// in the database.
		Session session = getSessionFactory().openSession();

		Transaction tx = session.beginTransaction();
		String password;
		try {
			Criteria criteria = session.createCriteria(User.class).add(
					Restrictions.eq("user_id", id));
			User persistentUser = (User) criteria.uniqueResult();
			password = persistentUser.realPassword();

			session.evict(persistentUser);
		} finally {
			tx.rollback();
			session.close();
		}
		
		return password;
	}

	private void replaceSensitiveData(User user) {
		// Uses the same read-only lookup, copying the stored password and email onto the incoming
		// user.
		Session session = getSessionFactory().openSession();

		Transaction tx = session.beginTransaction();
		try {
			Criteria criteria = session.createCriteria(User.class).add(
					Restrictions.eq("user_id", user.getUser_id()));
			User persistentUser = (User) criteria.uniqueResult();
			String password = persistentUser.realPassword();
			String email = persistentUser.getUser_email();

			session.evict(persistentUser);

			user.setUser_pass(password);
			user.setUser_email(email);
		} finally {
			tx.rollback();
			session.close();
		}
	}

	private boolean hasUsersWriteRight() {
		boolean result = false;

		// If an LDAP authentication property is present, writing is allowed without checking
		// rights. Otherwise the AC_usersWrite right decides, and any exception from that check
		// counts as having no right.
		if (AuthenticationContext.getProperty("ldap.authentication") != null) {
			result = true; // LDAP users allowed
		} else {
			try {
				result = securityInterceptorService
						.checkUserRight("AC_usersWrite");
			} catch (Exception e) {
				result = false;
			}
		}

		return result;
	}

	private void replacePasswordPlaceHolderIfNecessary(User user) {
		// New users (id 0) keep whatever password they carry. For existing users, the placeholder
		// value means the password was not edited, so the stored one is loaded back.
		if (user.getUser_id() != 0
		// Password not changed check
				&& "{Password_placeholder_0}".equals(user.realPassword())) {
			user.setUser_pass(getRealPassword(user.getUser_id()));
		}
	}

	/**
	 * Saves through the base class directly, skipping both the right check and the placeholder
	 * substitution.
	 */
	public void updateUserForPasswordChange(User user) {
		super.save(user);
	}
}
