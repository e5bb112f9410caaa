package com.fenberen.bss.scheduler.remote;

import com.fenberen.bss.scheduler.dto.ActiveJobInfoDTO;
import com.fenberen.bss.scheduler.dto.CommandDefinitionDTO;
import com.fenberen.bss.scheduler.dto.CommandInfoDTO;
import com.fenberen.bss.scheduler.dto.DependentJobDefinitionDTO;
import com.fenberen.bss.scheduler.dto.HostInfoDTO;
import com.fenberen.bss.scheduler.dto.JobGroupDTO;
import com.fenberen.bss.scheduler.dto.JobInfoDTO;
import com.fenberen.bss.scheduler.dto.JobRunInfoDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eNmsWorkers.diagnostic.DiagnosticException;

import java.util.Collection;
import java.util.List;

/**
 * Every operation here takes and returns DTOs. Jobs are identified by a name and group pair rather
 * than by a single id.
 */
public interface SchedulingManager {
    
	void startScheduler();

	void stopScheduler();

	List<CommandInfoDTO> getBatchCommands();
	
	List<HostInfoDTO> getHosts(); 
	
	/**
	 * Gets the job information list.
	 * @return the job information list
	 */
	List<JobInfoDTO> getJobInfos();
    
	/**
	 * Gets the groups list.
	 * @return the group list
	 */
	List<JobGroupDTO> getGroups();

	
    /**
     * Gets the job information.
     * @param jobName the job name
     * @param jobGroup the job group
     * @return the job information
     */
	JobInfoDTO getJobInfo(String jobName, String jobGroup);
	
	/**
	 * Gets host by id
	 * @param id
	 * @return host dto
	 */
	HostInfoDTO getHostById(Long id);	
	
	/**
	 * Save a command
	 * @return saved command
	 */
	CommandDefinitionDTO saveCommand(CommandDefinitionDTO command);
	
	/**
	 * Delete command
	 * @param comDef
	 */
	void deleteCommand(CommandDefinitionDTO comDef);
	
	List<CommandDefinitionDTO> getCommands();
	
	/**
	 * Command ids are int, while host ids passed to getHostById are Long.
	 */
	CommandDefinitionDTO getCommandById(int id);
	
	/**
	 * Creates the job.
	 * @param jobInfoDTO the job information dto
	 */
	JobInfoDTO createJob(JobInfoDTO jobInfoDTO);
	
	/**
	 * Deletes job
	 * @param jobInfoDto
	 */
	void deleteJob(JobInfoDTO jobInfoDto);
	
	/**
	 * Updates job with new field values
	 * @param jobInfoDto
	 */
	JobInfoDTO updateJob(JobInfoDTO jobInfoDto);
	
	/**
	 * Pauses the job
	 * @param jobInfoDto the job information dto
	 */
	void pauseJob(JobInfoDTO jobInfoDto);
	
	/**
	 * Resume a job
	 * @param jobInfoDto the job information dto
	 */
	void resumeJob(JobInfoDTO jobInfoDto);
	
	
	JobGroupDTO createGroup(JobGroupDTO groupDto);
	
	/**
	 * Deletes group
	 * @param groupDto
	 */
	void deleteGroup(JobGroupDTO groupDto);
	
	/**
	 * Updates group with new field values
	 * @param groupDto
	 */
	JobGroupDTO updateGroup(JobGroupDTO groupDto);
	
	HostInfoDTO createHost(HostInfoDTO host);
	
	HostInfoDTO updateHost(HostInfoDTO host);
	
	void deleteHost(HostInfoDTO host);
	

	/**
	 * These two names start with a capital letter, unlike the other methods. Renaming them changes
	 * the signature that every implementation and caller binds to.
	 */
	void AddDependantJob(DependentJobDefinitionDTO dependentJobDefinitionDTO);
	void RemoveDependantJob(DependentJobDefinitionDTO dependentJobDefinitionDTO);

	Collection<JobRunInfoDTO> getJobRunInfos();
	Collection<ActiveJobInfoDTO> getActiveJobs();
	/**
	 * Selects a job by the same name and group pair that getJobInfo takes.
	 */
	Collection<JobRunInfoDTO> getJobRunInfosForJob(String jobName, String groupName);
	Collection<JobRunInfoDTO> getFiltered(FilterSettingsDTO filterSettingsDto);
	/**
	 * Takes the same filter settings type as getFiltered.
	 */
	Integer getCount(FilterSettingsDTO filterSettingsDto);
	
	Integer deleteOldJobsRunInfos(Integer howOld);
	
	/**
	 * This is the only method that declares a checked exception, so every caller must handle or
	 * declare DiagnosticException.
	 */
	String jobStatus(JobInfoDTO jobInfoDto) throws DiagnosticException;
}
