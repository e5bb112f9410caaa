package com.brireria.eadministratorconsole.core.service;

import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.ActiveJobInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.BatchCommandAcDTO;
import com.brireria.eadministratorconsole.core.dto.CommandDefinitionAcDTO;
import com.brireria.eadministratorconsole.core.dto.HostInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobGroupAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobRunInfoAcDTO;

import java.util.Collection;

/**
 * Interface to expose BatchManager functionalities.
 * 
 * 
 */

public interface BatchManagerServices {

	/**
	 * get existing Batched Command list
	 * 
	 * @return Collection of defined Batched Comands
	 */
	public Collection<BatchCommandAcDTO> getBatchCommands();

	/**
	 * gets all registered Hosts
	 * 
	 * @return Collection of registered Hosts
	 */
	public Collection<HostInfoAcDTO> getHosts();

	/**
	 * gets a Host by its ID
	 * 
	 * @param id
	 *            - host identifier
	 * 
	 * @return Host with given id
	 */
	public HostInfoAcDTO getHostById(long id);

	/**
	 * gets all Jobs registered in batch manager
	 * 
	 * @return Collection of all Jobs
	 */
	public Collection<JobInfoAcDTO> getJobInfos();

	/**
	 * gets info of executed Jobs
	 * 
	 * @return Collection of all executed Jobs
	 */
	public Collection<JobRunInfoAcDTO> getJobRunInfos();

	/**
	 * gets info of executed Job
	 * 
	 * @param jobName
	 *            - name of executed job
	 * @param jobGroup
	 *            - name of executed job's group
	 * @return Collection of all executed Job
	 */
	public Collection<JobRunInfoAcDTO> getJobRunInfosForJob(String jobName,
			String jobGroup);

	/**
	 * gets filtered Job history
	 * 
	 * @param filterSettings
	 *            - settings for filtering, paging, sorting
	 * 
	 * @return Collection of filtered Jobs history
	 */
	public Collection<JobRunInfoAcDTO> getFiltered(
			FilterSettingsDTO filterSettings);

	/**
	 * gets count of filtered executed Job history
	 * 
	 * @param filterSettings
	 *            - settings for filtering, paging, sorting
	 * 
	 * @return count of filtered executed Job history
	 */
	public Integer getCount(FilterSettingsDTO filterSettings);

	/**
	 * gets Collection of active Jobs
	 * 
	 * @return Collection of active Jobs
	 */
	public Collection<ActiveJobInfoAcDTO> getActiveJobs();

	/**
	 * gets information about Job
	 * 
	 * @param jobName
	 *            - job's name
	 * @param jobGroup
	 *            - job's group name
	 * 
	 * @return Job
	 */
	public JobInfoAcDTO getJobInfo(String jobName, String jobGroup);

	/**
	 * pauses Job
	 * 
	 * @param job
	 *            - Job to be paused
	 */
	public void pauseJob(JobInfoAcDTO job);

	/**
	 * resume Job
	 * 
	 * @param job
	 *            - Job to be resumed
	 */
	public void resumeJob(JobInfoAcDTO job);

	/**
	 * deletes Job
	 * 
	 * @param job
	 *            - Job to be deleted
	 */
	public void deleteJob(JobInfoAcDTO job);

	/**
	 * updates Job
	 * 
	 * @param job
	 *            - Job to be updated
	 * 
	 * @return updated Job
	 */
	public JobInfoAcDTO updateJob(JobInfoAcDTO job);

	/**
	 * Creates new Job
	 * 
	 * @param job
	 *            - Job do be created
	 * 
	 * @return new Job's DTO
	 */
	public JobInfoAcDTO createJob(JobInfoAcDTO job);

	/**
	 * gets information about Job
	 * 
	 * @param batchJobId
	 *            - job's identifier
	 * 
	 * @return Job
	 */
	public JobInfoAcDTO getJobById(long batchJobId);

	/**
	 * saves Batched Command
	 * 
	 * @param c
	 *            - command to be saved
	 * @return saved Batched Command
	 */
	public CommandDefinitionAcDTO saveCommand(CommandDefinitionAcDTO c);

	/**
	 * deletes Batched Command
	 * 
	 * @param c
	 *            - command to be deleted
	 */
	public void deleteCommand(CommandDefinitionAcDTO c);

	/**
	 * Gets all batched commands
	 * 
	 * @return Collection of batched commands
	 */
	public Collection<CommandDefinitionAcDTO> getCommands();

	/**
	 * gets Batched Command
	 * 
	 * @param id
	 *            - batched command identifier
	 * @return Batched Command
	 */
	public CommandDefinitionAcDTO getCommandById(int id);

	/**
	 * Gets all Job groups
	 * 
	 * @return Collection of Job groups
	 */
	public Collection<JobGroupAcDTO> getGroups();

	/**
	 * deletes Job group
	 * 
	 * @param jobGroup
	 *            - Job group to be deleted
	 */
	public void deleteGroup(JobGroupAcDTO jobGroup);

	/**
	 * updates Job group
	 * 
	 * @param group
	 *            - Job group to be updated
	 */
	public void updateGroup(JobGroupAcDTO group);

	/**
	 * creates Job group
	 * 
	 * @param group
	 *            - Job group to be created
	 */
	public void createGroup(JobGroupAcDTO group);

	/**
	 * Create new host info
	 * 
	 * @param hostInfoAcDTO
	 * @return created host info
	 */
	public HostInfoAcDTO createHostInfo(HostInfoAcDTO hostInfoAcDTO);

	/**
	 * Update host info
	 * 
	 * @param hostInfoAcDTO
	 * @return updated host info
	 */
	public HostInfoAcDTO updateHostInfo(HostInfoAcDTO hostInfoAcDTO);
	
	/**
	 * Delete host
	 * 
	 * @param hostInfoAcDTO
	 */
	public void deleteHostInfo(HostInfoAcDTO hostInfoAcDTO);

	/**
	 * return on what host the job is running
	 * 
	 * @param job
	 */
	public String jobStatus(JobInfoAcDTO job);

}
