package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.ProfileDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.common.service.ProfileServices;
import com.brireria.eadministratorconsole.core.dao.ProfileDAO;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.model.Profile;
import com.brireria.eadministratorconsole.model.User;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Profile CRUD. Deletion is refused while any user still refers to the profile.
 */
public class ProfileServicesImpl extends BaseServices implements ProfileServices {

	private ProfileDAO profileDao;
	private UserDAO userDAO;
	
	/**
	 * get Profile Dao
	 * @return profileDao
	 */
	public ProfileDAO getProfileDao() {
		return profileDao;
	}
	
	/**
	 * set Profile Dao
	 * @param profileDao
	 */
	public void setProfileDao(ProfileDAO profileDao) {
		this.profileDao = profileDao;
	}
	
	/**
	 * @return userDAO
	 */
	public UserDAO getUserDAO() {
		return userDAO;
	}

	/**
	 * @param userDAO
	 */
	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public Collection<ProfileDTO> getAllProfiles(){
		Collection<Profile> profiles = this.profileDao.getAll();
		return (Collection<ProfileDTO>) convertCollection(profiles, ProfileDTO.class);
	}
	
	/**
	 * Save profile in database
	 * @param profileDTO that needs to be saved
	 * @return {@link ProfileDTO}
	 */
	public ProfileDTO saveProfile(ProfileDTO profileDTO){
		// The returned DTO is mapped from the entity after the save, not from the argument.
		Profile profile = (Profile)getMapperIF().map(profileDTO, Profile.class);
		this.profileDao.save(profile);
		ProfileDTO retProfileDTO = (ProfileDTO)getMapperIF().map(profile, ProfileDTO.class);
		return retProfileDTO;
	}

	/**
	 * Delete profile from database, unless users are still assigned to it
	 * 
	 * @param profileDTO
	 *            that needs to be deleted
	 * @return users assigned to the profile
	 */
	public Collection<UserDTO> deleteProfile(ProfileDTO profileDTO) {
		// Loads every user and filters them in memory to find the profile's users.
		Collection<User> allUsers = this.userDAO.getAll();
		
		Collection<User> users = new ArrayList<User>();
		
		// Check if user collection contains user with profile_id which is equal to ID of input profileDTO
		for(User user : allUsers) {
			// Users without a profile are skipped, so a null profile never matches.
			if(user.getProfile() != null && user.getProfile().getProfile_id() == profileDTO.getProfile_id()) {
				users.add(user);
			}
		}
		
		// Deletes only when no user refers to the profile. The returned users are those blocking
		// deletion, and the list is empty when the profile was deleted.
		if(users.size() == 0){
			Profile profile = (Profile)getMapperIF().map(profileDTO, Profile.class);
			this.profileDao.delete(profile);
		}
		
		Collection<UserDTO> userDTOs = (Collection<UserDTO>) convertCollection(users, UserDTO.class);
		return userDTOs;
	}
	
	/**
	 * Get profile by profile ID.
	 * 
	 * @param id
	 *            ID of profile.
	 * @return profile DTO.
	 */
	@Override
	public ProfileDTO getById(long id) {
		// Stays null when no profile has this id.
		ProfileDTO profileDTO = null;
		
		Profile profile = this.profileDao.getById(id);
		
		if(profile != null){
			profileDTO = (ProfileDTO) getMapperIF().map(profile, ProfileDTO.class);
		}
		
		return profileDTO;
	}
}
