/*
 * Restores a connection registry DTO's real database password when the DTO carries a placeholder
 * instead. It reads the stored value in a short-lived session whose transaction is always rolled
 * back.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.AcConnectionRegistryDAO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.model.AcConnectionRegistry;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

/**
 * ACConnectionRegistry DAO.
 */
public class AcConnectionRegistryDAOImpl extends
    BaseDAOImpl<AcConnectionRegistry> implements AcConnectionRegistryDAO {

  @Override
  public void replacePasswordPlaceHolderIfNecessary(
      final AcConnectionRegistryDTO dto) {
    
    // Builds a regex. {ID} becomes a digit group and the braces are escaped, so
    // {Registry_password_42} matches but {Registry_password_} does not. The digits are never
    // compared with the DTO id.
    final String placeholder = "{Registry_password_{ID}}".
      replace("{ID}", "(\\d+)");
    final String regexPlaceholder =
      placeholder.replace("{", "\\{").replace("}", "\\}");

    // A null DTO, an id of 0 or a null password skips the lookup, and the DTO is left unchanged.
    if (dto != null && dto.getId() != 0
        && dto.getDatabasePassword() != null
        && dto.getDatabasePassword().matches(regexPlaceholder)) {

      Session session = getSessionFactory().openSession();
      Transaction tx = null;
      String password;
      try {
        // The read runs in a transaction that the finally block rolls back in every case, so the
        // lookup never commits. evict removes the loaded entity from the session before it is
        // closed.
        tx = session.beginTransaction();

        AcConnectionRegistry registry = (AcConnectionRegistry) session
            .createCriteria(AcConnectionRegistry.class)
            .add(Restrictions.eq("id", dto.getId()))
            .uniqueResult();

        password = registry.getDatabasePassword();
        session.evict(registry);
      } finally {
        try {
          if (tx != null) {
            tx.rollback();
          }
        } finally {
          session.close();
        }
      }

      dto.setDatabasePassword(password);
    }
  }
}
