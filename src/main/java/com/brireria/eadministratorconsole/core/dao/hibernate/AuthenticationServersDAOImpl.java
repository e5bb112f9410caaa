package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.AuthenticationServersDAO;
import com.brireria.eadministratorconsole.core.dto.AuthenticationServersDTO;
import com.brireria.eadministratorconsole.model.AuthenticationServers;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Authentication servers DAO.
 */
public class AuthenticationServersDAOImpl extends
    BaseDAOImpl<AuthenticationServers> implements AuthenticationServersDAO {

  /**
   * Both rows get their new orders in one UPDATE, after a first one has moved them to the negated
   * orders (SERVER_ORDER is unique and MariaDB checks it row by row, so a swap in one UPDATE
   * would collide). Each row receives the order of its own object: the id1
   * row gets serv1's order. To swap positions, the caller must set the swapped values on the
   * objects first. If id1 equals id2, the first WHEN applies and ord2 is ignored.
   */
  @Override
  public void setOrder(final AuthenticationServers serv1,
      final AuthenticationServers serv2) {
    Object obj = null;
    try {
      getHibernateTemplate().execute(new HibernateCallback() {
        public Object doInHibernate(final Session s) 
          throws HibernateException, SQLException {
          s.createSQLQuery("UPDATE BSS_AUTHENTICATIONSERVERS SET server_order = -server_order"
              + " WHERE auth_server_id in (:id1, :id2)").setLong("id1", serv1.getServer_id())
              .setLong("id2", serv2.getServer_id()).executeUpdate();
          SQLQuery q = s.createSQLQuery("" 
              + "UPDATE BSS_AUTHENTICATIONSERVERS s "
              + "SET s.server_order = CASE " 
              + " WHEN s.auth_server_id = :id1 THEN :ord1 " 
              + " WHEN s.auth_server_id = :id2 THEN :ord2" 
              + " END WHERE s.auth_server_id in (:id1, :id2)");
          q.setInteger("ord1", serv1.getOrder());
          q.setLong("id1", serv1.getServer_id());
          q.setInteger("ord2", serv2.getOrder());
          q.setLong("id2", serv2.getServer_id());
          q.executeUpdate();
          return null;
        }
      });
    } catch (DataAccessException ex) {
      processAndThrowException(ex);
    }
  }

  @Override
  public void replacePasswordPlaceHolderIfNecessary(
      final AuthenticationServersDTO dto) {

    // Only the exact literal placeholder triggers the lookup. A server_id of 0 is skipped.
    final String placeholder = "{Password_placeholder_0}";

    if (dto != null && 0 != dto.getServer_id()
        && placeholder.equals(
            ((AuthenticationServersDTO) dto).getServer_password())) {

      // Opens a separate session that only reads the stored password. The evict and rollback mean
      // no change is written back.
      Session session = getSessionFactory().openSession();
      Transaction tx = null;
      String value;
      try {
        tx = session.beginTransaction();

        AuthenticationServers authenticationServers = (AuthenticationServers) session
            .createCriteria(AuthenticationServers.class)
            .add(Restrictions.eq("server_id", dto.getServer_id()))
            .uniqueResult();

        value = authenticationServers.getServer_password();
        session.evict(authenticationServers);
      } finally {
        try {
          if (tx != null) {
            tx.rollback();
          }
        } finally {
          session.close();
        }
      }

      ((AuthenticationServersDTO) dto).setServer_password(value);
    }
  }

}
