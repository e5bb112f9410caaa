/*
 * Gives ReportFileBlob persistence through inherited BaseDAOImpl operations only; the class adds
 * no members.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.ReportFileBlobDAO;
import com.brireria.eadministratorconsole.model.ReportFileBlob;

public class ReportFileBlobDAOImpl extends BaseDAOImpl<ReportFileBlob> 
		implements ReportFileBlobDAO {

}
