/*
 * Types the generic BaseDAO operations to RibbonButton and adds nothing further.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.RibbonButton;

public interface RibbonButtonDAO extends BaseDAO<RibbonButton> {

}
