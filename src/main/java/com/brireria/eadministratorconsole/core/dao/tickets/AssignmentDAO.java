package com.brireria.eadministratorconsole.core.dao.tickets;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.tickets.Assignment;
import com.brireria.eadministratorconsole.model.tickets.TroubleTicket;

import java.util.Collection;
import java.util.Date;

/**
 * DAO for Assignment
 * 
 */
public interface AssignmentDAO extends BaseDAO<Assignment> {
	/**
	 * Method searches all assignments for given trouble ticket.
	 * 
	 * @param troubleTicket
	 *            Trouble ticket selected by user
	 * 
	 * @return collection of assignments
	 */
	public Collection<Assignment> getByTroubleTicket(
			TroubleTicket troubleTicket);

	/**
	 * Method searches all assignments for given user.
	 * 
	 * @param user
	 *            user selected by user
	 * 
	 * @return collection of assignments
	 */
	public Collection<Assignment> getByUser(User user);

	/**
	 * Method searches all assignments for given user overlapping the given
	 * period.
	 * 
	 * @param user
	 *            user selected by user
	 * @param from
	 *            start of the period
	 * @param to
	 *            end of the period
	 * 
	 * @return collection of assignments
	 */
	public Collection<Assignment> getByUserDate(User user, Date from, Date to);

	/**
	 * Method returns all assignments.
	 * 
	 * @return collection of assignments
	 * 
	 */
	public Collection<Assignment> getAllAssg();
}
