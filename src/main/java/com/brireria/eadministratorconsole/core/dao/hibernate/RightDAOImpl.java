/*
 * Looks up rights by name with a case-insensitive match, narrows to an exact-case match when
 * several rows come back, and lists all rights through the stripped mapping.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.RightDAO;
import com.brireria.eadministratorconsole.model.Right;
import com.brireria.eadministratorconsole.model.RightStripped;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Expression;

public class RightDAOImpl extends ACBaseDAOImpl<Right> implements RightDAO {
	/**
	 * Result counts above this value of one trigger exact-case narrowing.
	 */
	private final int MORE_THAN_ONE_RESULT = 1;

	public List<Right> getByName(String name) {
		List<Right> finalres = new ArrayList<Right>();
		List<Right> res = new ArrayList<Right>();
		Right right = new Right();
		right.setRight_name(name);
		DetachedCriteria crit = DetachedCriteria.forClass(Right.class);
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		// ilike compares the whole name ignoring case, since no wildcards are added.
		crit.add(Expression.ilike("right_name", name));

		res = (List<Right>) this.getHibernateTemplate().findByCriteria(crit);
		// With two or more rows it returns a one-element list holding the first exact-case match,
		// or an empty list if none matches; with zero or one row the result is returned unchanged
		// even if its case differs. Example: "Admin" finding "admin" and "ADMIN" gives an empty
		// list.
		if (res.size() > this.MORE_THAN_ONE_RESULT) {
			Iterator<Right> it = res.iterator();
			while (it.hasNext()) {
				Right tmp = it.next();
				if (tmp.getRight_name().equals(name)) {
					finalres.add(tmp);
					return finalres;
				}
			}
		} else {
			finalres = res;
		}
		return finalres;
	}

	public Collection<RightStripped> getAllStripped() {
		DetachedCriteria crit = DetachedCriteria
				.forClass(RightStripped.class);
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return findObjectsByCriteriaNoType(crit);
	}

}
