package com.brireria.common.service;

import com.brireria.common.dto.DatabaseDetailsDTO;
import com.brireria.common.dto.UserDTO;

/*******************************************************************************
 * Manage all operations required for database populating and connecting with
 * database.
 * 
 * 
 */
public interface PopulateDataServices {
    /**
     * retrieve details about current database
     * 
     * @return
     */
    public DatabaseDetailsDTO getDatabaseDetails();

    /**
     * given application super user credentials process set of SQL files and
     * populate data found inside them.
     * 
     * @param user
     * @param password
     * @return
     */
    public int populateData(UserDTO user, String password);
}
