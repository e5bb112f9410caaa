/*
 * Plain data holder that pairs one UserDTO with a collection of AssignmentDTOs; the setters store
 * the given references directly and do no checks.
 */
package com.brireria.eadministratorconsole.core.dto.tickets;

import com.brireria.common.dto.UserDTO;

import java.util.Collection;

public class AssignmentCollectionDTO {

	private UserDTO user;
	private Collection<AssignmentDTO> assgCollection;

	public UserDTO getUser() {
		return user;
	}

	public void setUser(UserDTO user) {
		this.user = user;
	}

	public Collection<AssignmentDTO> getAssgCollection() {
		return assgCollection;
	}

	public void setAssgCollection(Collection<AssignmentDTO> assgCollection) {
		this.assgCollection = assgCollection;
	}
}
