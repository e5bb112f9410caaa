/*
 * Reads settings rows by group, either as entities or flattened into a Properties object keyed by
 * parameter name. It can also restore the real stored value into a DTO whose value is the password
 * placeholder. The Properties view is built from getByGroupId, so it inherits that method's
 * ascending id order.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.AcSettingsDAO;
import com.brireria.eadministratorconsole.core.dto.AcSettingsDTO;
import com.brireria.eadministratorconsole.model.AcSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * AC Connection Parameters DAO.
 */
public class AcSettingsDAOImpl extends BaseDAOImpl<AcSettings> implements AcSettingsDAO {

  @SuppressWarnings("unchecked")
  @Override
  public List<AcSettings> getByGroupId(String groupID) {
    final List<AcSettings> list = new ArrayList<AcSettings>();
    DetachedCriteria dcrt = DetachedCriteria.forClass(AcSettings.class);
    dcrt.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
    dcrt.add(Restrictions.eq("params_group", groupID));
    // Ascending id order keeps the result stable. It also decides which row wins when a name
    // repeats in the Properties view.
    dcrt.addOrder(Order.asc("ac_settings_id"));
    return getHibernateTemplate().findByCriteria(dcrt);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Properties getAcSettingsAsPropertiesByGroup(String groupID) {
    Properties props = new Properties();
    List<AcSettings> list = getByGroupId(groupID);
    // Rows of any other type, and rows with a null value, add nothing. For a repeated parameter
    // name, the later, higher-id row overwrites the earlier one.
    for (AcSettings acs : list) {
      if (acs.getParam_type().equals("TextInput")) {
        if (acs.getParam_value() != null) {
          props.put(acs.getParam_name(), acs.getParam_value());
        }
      } else if (acs.getParam_type().equals("CheckBox")) {
        String value = null;
        if (acs.getParam_value() != null) {
          // Check boxes are normalised. A value of exactly 0 stays 0, and any other value, such as
          // true or yes, becomes 1.
          value = acs.getParam_value().equals("0") ? "0" : "1";
          props.put(acs.getParam_name(), value);
        }
      } else if (acs.getParam_type().equals("Numeric")) {
        if (acs.getParam_value() != null) {
          props.put(acs.getParam_name(), acs.getParam_value());
        }
      }
    }
    return props;
  }
  
  @Override
  public void replacePasswordPlaceHolderIfNecessary(
      final AcSettingsDTO acSettingsDTO) {
    
    final String placeholder = "{Password_placeholder_0}";

    // Only an exact match of the whole value triggers the lookup. A null DTO or an id of 0 is left
    // alone.
    if (acSettingsDTO != null && 0 != acSettingsDTO.getAc_settings_id()
        && placeholder.equals(((AcSettingsDTO) acSettingsDTO).getParam_value())) {

      Session session = getSessionFactory().openSession();
      Transaction tx = session.beginTransaction();
      String value;
      try {
        AcSettings acSettings = (AcSettings) session
            .createCriteria(AcSettings.class)
            .add(Restrictions.eq("ac_settings_id", ((AcSettingsDTO) acSettingsDTO).getAc_settings_id()))
            .uniqueResult();

        value = acSettings.getParam_value();
        session.evict(acSettings);
      } finally {
        try {
          // The transaction only wraps the read and is always rolled back. The session is closed
          // even if the rollback throws.
          tx.rollback();
        } finally {
          session.close();
        }
      }

      ((AcSettingsDTO) acSettingsDTO).setParam_value(value);
    }
  }
  
}
