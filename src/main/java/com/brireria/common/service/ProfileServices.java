package com.brireria.common.service;

import com.brireria.common.dto.ProfileDTO;
import com.brireria.common.dto.UserDTO;

import java.util.Collection;

/**
 * Security profiles (password and session rules) of the users.
 */
public interface ProfileServices {

	public Collection<ProfileDTO> getAllProfiles();

	public ProfileDTO saveProfile(ProfileDTO profileDTO);

	/**
	 * Deletes the profile unless users hold it; returns those users (empty when deleted).
	 */
	public Collection<UserDTO> deleteProfile(ProfileDTO profileDTO);

	public ProfileDTO getById(long id);
}
