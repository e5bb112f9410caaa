/*
 * Adapts a remote SchedulingManager to the console's DTO types. Most methods map the console
 * argument to the scheduler DTO with the inherited MapperIF, call the manager, and map any result
 * back, while collections go through convertCollection. Both setSchedulingManager and setMapperIF
 * must be called before use. At debug level, objects are dumped with ArrayPrinter before and after
 * mapping. Failure handling differs by method: getJobInfo logs and returns null, getCount,
 * getFiltered and jobStatus wrap failures in RuntimeException, and the rest let exceptions from
 * the manager or mapper reach the caller.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.fenberen.bss.scheduler.dto.CommandDefinitionDTO;
import com.fenberen.bss.scheduler.dto.HostInfoDTO;
import com.fenberen.bss.scheduler.dto.JobGroupDTO;
import com.fenberen.bss.scheduler.dto.JobInfoDTO;
import com.fenberen.bss.scheduler.dto.JobRunInfoDTO;
import com.fenberen.bss.scheduler.remote.SchedulingManager;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.ActiveJobInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.BatchCommandAcDTO;
import com.brireria.eadministratorconsole.core.dto.CommandDefinitionAcDTO;
import com.brireria.eadministratorconsole.core.dto.HostInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobGroupAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobInfoAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobRunInfoAcDTO;
import com.brireria.eadministratorconsole.core.service.BatchManagerServices;
import com.brireria.test.ArrayPrinter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BatchManagerServicesImpl extends BaseServices implements
        BatchManagerServices {

    @SuppressWarnings("unchecked")
    public Collection<BatchCommandAcDTO> getBatchCommands() {
        // The cast is unchecked because convertCollection returns a raw ArrayList holding whatever
        // the mapper produced for BatchCommandAcDTO.class.
        return (Collection<BatchCommandAcDTO>) convertCollection(
                getSchedulingManager().getBatchCommands(), BatchCommandAcDTO.class);
    }

    @SuppressWarnings("unchecked")
    public Collection<HostInfoAcDTO> getHosts() {
        return (Collection<HostInfoAcDTO>) convertCollection(
                getSchedulingManager().getHosts(), HostInfoAcDTO.class);
    }

    public JobInfoAcDTO getJobInfo(String jobName,
                                   String jobGroup) {
        // Stays null when the scheduler has no such job or when any exception is thrown below, so
        // a caller cannot tell a missing job from a failed lookup.
        JobInfoAcDTO jobInfoAcDTO = null;
        logger.debug("@getJobInfo :: ====================>");

        try {
            // The cast sits inside the try, so a result of another type is also logged and turned
            // into a null return.
            JobInfoDTO jobInfoBmDTO = (JobInfoDTO)getSchedulingManager().getJobInfo(jobName, jobGroup);

            logger.debug("@getJobInfo :: BM ::");
            // The isDebugEnabled guard means the object dump runs only when debug logging is on.
            if (logger.isDebugEnabled())
                ArrayPrinter.PrintObject(jobInfoBmDTO);

            // Skips the mapper entirely when the scheduler returns null.
            if(jobInfoBmDTO != null)
                jobInfoAcDTO = (JobInfoAcDTO) getMapperIF().map(jobInfoBmDTO, JobInfoAcDTO.class);

            logger.debug("@getJobInfo :: AC ::");
            if (logger.isDebugEnabled())
                ArrayPrinter.PrintObject(jobInfoAcDTO);
            logger.debug("@getJobInfo :: <====================");

        } catch (Exception ex) {
            // Logs the job as group.name, for example "getJobInfo failed for G1.nightly", before
            // the stack trace.
            logger.error("getJobInfo failed for " + jobGroup + "." + jobName);
            logger.error(ex, ex);
        }
        return jobInfoAcDTO;
    }

    @SuppressWarnings("unchecked")
    public Collection<JobInfoAcDTO> getJobInfos() {
        logger.debug("@getJobInfos :: ====================>");
        Collection<JobInfoAcDTO> converted = (Collection<JobInfoAcDTO>) convertCollection(
                getSchedulingManager().getJobInfos(), JobInfoAcDTO.class);
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintCollection(converted, "converCollection");
        logger.debug("@getJobInfos :: <====================");
        return converted;
    }

    /**
     * Set through setSchedulingManager and read by every method through getSchedulingManager, so
     * it must be set before any call.
     */
    private SchedulingManager schedulingManager;

    public void setSchedulingManager(SchedulingManager schedulingManager) {
        this.schedulingManager = schedulingManager;
    }

    public SchedulingManager getSchedulingManager() {
        return schedulingManager;
    }

    public void pauseJob(JobInfoAcDTO job) {
        // No result comes back to the caller, and scheduler exceptions propagate unchanged.
        JobInfoDTO jobInfoDTO = (JobInfoDTO) getMapperIF().map(job, JobInfoDTO.class);
        getSchedulingManager().pauseJob(jobInfoDTO);
    }

    public JobInfoAcDTO updateJob(JobInfoAcDTO job) {
        logger.debug("@updateJob :: AC :: current ::");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(job);

        // Fetches the current host list from the scheduler on every update, adding one remote
        // call. The job's host must match one listed host by equals. For example, job host "srv2"
        // against hosts ["srv1", "srv2"] passes, while an empty list fails like a missing host.
        // equals is called on each listed host's name, so a listed host with a null name raises
        // NullPointerException.
        Collection<HostInfoAcDTO> hosts = getHosts();

        Boolean found = false;

        if (hosts != null && hosts.size() > 0) {
            for (HostInfoAcDTO host : hosts) {
                if (host.getHost().equals(job.getHost())) {
                    found = true;
                    break;
                }
            }


            if (!found) {
                throw new RuntimeException("Server " + job.getHost() + " doesn't exist anymore. Please refresh Server view and try again.");
            }
        } else {
            throw new RuntimeException("Server " + job.getHost() + " doesn't exist anymore. Please refresh Server view and try again.");
        }
        // Mapping and the update call happen only after the host check passes, so nothing is sent
        // to the scheduler for a host that is no longer listed.
        JobInfoDTO bean = (JobInfoDTO) getMapperIF().map(job, JobInfoDTO.class);
        logger.debug("@updateJob :: BM ::");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(bean);
        // Returns a new object built from the scheduler's response, not the job that was passed
        // in.
        return (JobInfoAcDTO) getMapperIF().map(
                getSchedulingManager().updateJob(bean), JobInfoAcDTO.class);
    }

    public void resumeJob(JobInfoAcDTO job) {
        JobInfoDTO jobInfoDTO = (JobInfoDTO) getMapperIF().map(job, JobInfoDTO.class);
        getSchedulingManager().resumeJob(jobInfoDTO);
    }

    public void deleteJob(JobInfoAcDTO job) {
        JobInfoDTO jobInfoDTO = (JobInfoDTO) getMapperIF().map(job, JobInfoDTO.class);
        getSchedulingManager().deleteJob(jobInfoDTO);
    }

    public JobInfoAcDTO createJob(JobInfoAcDTO job) {
        JobInfoDTO jobInfoDTO = (JobInfoDTO) getMapperIF().map(job, JobInfoDTO.class);
        // The returned DTO is mapped from what the scheduler's createJob returns, not from the
        // argument.
        return (JobInfoAcDTO) getMapperIF().map(getSchedulingManager().createJob(jobInfoDTO), JobInfoAcDTO.class);

    }

    public Collection<JobRunInfoAcDTO> getJobRunInfos() {
        SchedulingManager bm = getSchedulingManager();
        Collection<JobRunInfoDTO> runInfosDtos = bm.getJobRunInfos();
        // Each run is logged as name.group::start-stop before mapping, and the loop below logs the
        // same fields after mapping, so the two sets of times can be compared.
        for (JobRunInfoDTO dto : runInfosDtos) {
            logger.debug("@getJobRunInfos::" + dto.getJobName() + "." + dto.getJobGroup() + "::" + dto.getStartTime() + "-" + dto.getStopTime());
        }
        Collection<JobRunInfoAcDTO> dto = (Collection<JobRunInfoAcDTO>) convertCollection(runInfosDtos, JobRunInfoAcDTO.class);
        logger.debug("=========================================================================");
        for (JobRunInfoAcDTO p : dto) {
            logger.debug("@getJobRunInfos::" + p.getJobName() + "." + p.getJobGroup() + "::" + p.getStartTime() + "-" + p.getStopTime());
        }
        return dto;
    }

    public Collection<ActiveJobInfoAcDTO> getActiveJobs() {
        logger.debug("@getActiveJobs:x:==========>");
        Collection runInfosDtos = getSchedulingManager().getActiveJobs();
        logger.debug("@getActiveJobs:is null?");

        // A null from the scheduler is returned as null rather than passed to convertCollection,
        // whose size() call would throw. An empty result becomes a new empty list.
        if (runInfosDtos == null) {
            return null;
        }
        logger.debug("@getActiveJobs:is empty?");

        if (runInfosDtos.size() == 0) {
            return new ArrayList<ActiveJobInfoAcDTO>();
        }
        logger.debug("@getActiveJobs: process data ===>");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintCollection(runInfosDtos, "AJI, BM");
        Collection<ActiveJobInfoAcDTO> dto = (Collection<ActiveJobInfoAcDTO>) convertCollection(runInfosDtos, ActiveJobInfoAcDTO.class);
        logger.debug("=========================================================================");

        // Makes one extra getJobInfo call per active job, so five active jobs cost six scheduler
        // calls. A failed lookup leaves that job's info null instead of failing the whole list,
        // because getJobInfo swallows exceptions.
        for (ActiveJobInfoAcDTO p : dto) {
            p.setJobInfo(getJobInfo(p.getJobName(), p.getJobGroup()));
        }
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintCollection(dto, "AJI, AC");
        logger.debug("@getActiveJobs::<==========");
        return dto;
    }

    public void getSingleJob(JobInfoAcDTO job) {
    }

    public void createGroup(JobGroupAcDTO jobGroup) {
        JobGroupDTO jobGroupDTO = (JobGroupDTO) getMapperIF().map(jobGroup, JobGroupDTO.class);
        getSchedulingManager().createGroup(jobGroupDTO);
    }

    public void deleteGroup(JobGroupAcDTO jobGroup) {
        JobGroupDTO jobGroupDTO = (JobGroupDTO) getMapperIF().map(jobGroup, JobGroupDTO.class);
        getSchedulingManager().deleteGroup(jobGroupDTO);
    }

    public Collection<JobGroupAcDTO> getGroups() {
        // The groups are dumped at debug level before and after conversion so the mapping can be
        // checked.
        List<JobGroupDTO> groups = getSchedulingManager().getGroups();
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintCollection(groups, "JobGroups::BM");
        Collection<JobGroupAcDTO> converted = (Collection<JobGroupAcDTO>) convertCollection(groups, JobGroupAcDTO.class);
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintCollection(converted, "JobGroups::AC");
        return converted;
    }

    public void updateGroup(JobGroupAcDTO jobGroup) {
        logger.debug("@updateGroup, AC_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(jobGroup);
        JobGroupDTO jobGroupDTO = (JobGroupDTO) getMapperIF().map(jobGroup, JobGroupDTO.class);
        logger.debug("@updateGroup, BM_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(jobGroupDTO);
        getSchedulingManager().updateGroup(jobGroupDTO);
    }

    public HostInfoAcDTO createHostInfo(HostInfoAcDTO acHostInfoDto) {
        logger.debug("@createHost, AC_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(acHostInfoDto);
        // The host is mapped both ways; the returned DTO reflects what the scheduler's createHost
        // returned.
        HostInfoDTO bmHostInfoDto = (HostInfoDTO) getMapperIF().map(acHostInfoDto, HostInfoDTO.class);
        logger.debug("@createHost, BM_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(bmHostInfoDto);
        return (HostInfoAcDTO) getMapperIF().map(getSchedulingManager().createHost(bmHostInfoDto), HostInfoAcDTO.class);
    }

    public HostInfoAcDTO updateHostInfo(HostInfoAcDTO acHostInfoDto) {
        logger.debug("@updateHost, AC_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(acHostInfoDto);
        HostInfoDTO bmHostInfoDto = (HostInfoDTO) getMapperIF().map(acHostInfoDto, HostInfoDTO.class);
        logger.debug("@updateHost, BM_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(bmHostInfoDto);
        // Same flow as createHostInfo: map, call the scheduler, and return its result mapped back.
        return (HostInfoAcDTO) getMapperIF().map(getSchedulingManager().updateHost(bmHostInfoDto), HostInfoAcDTO.class);
    }


    public void deleteHostInfo(HostInfoAcDTO acHostInfoDto) {
        logger.debug("@deleteHost, AC_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(acHostInfoDto);
        HostInfoDTO bmHostInfoDto = (HostInfoDTO) getMapperIF().map(acHostInfoDto, HostInfoDTO.class);
        logger.debug("@deleteHost, BM_DTO=");
        if (logger.isDebugEnabled())
            ArrayPrinter.PrintObject(bmHostInfoDto);
        // Nothing is returned; failures from mapping or the scheduler reach the caller.
        getSchedulingManager().deleteHost(bmHostInfoDto);
    }

    public HostInfoAcDTO getHostById(long id) {
        // No try block or null check here, so lookup and mapping failures reach the caller.
        HostInfoDTO host = getSchedulingManager().getHostById(id);
        return (HostInfoAcDTO) getMapperIF().map(host, HostInfoAcDTO.class);
    }

    public JobInfoAcDTO getJobById(long id) {
        return null;
    }

    public void deleteCommand(CommandDefinitionAcDTO command) {
        CommandDefinitionDTO fDTO = (CommandDefinitionDTO) getMapperIF().map(command, CommandDefinitionDTO.class);
        getSchedulingManager().deleteCommand(fDTO);
    }

    public CommandDefinitionAcDTO getCommandById(int id) {
        // Commands are looked up by an int id, while hosts use a long.
        CommandDefinitionDTO section = getSchedulingManager().getCommandById(id);
        return (CommandDefinitionAcDTO) getMapperIF().map(section, CommandDefinitionAcDTO.class);
    }

    public Collection<CommandDefinitionAcDTO> getCommands() {
        return (Collection<CommandDefinitionAcDTO>) convertCollection(getSchedulingManager().getCommands(), CommandDefinitionAcDTO.class);
    }

    public CommandDefinitionAcDTO saveCommand(CommandDefinitionAcDTO command) {
        CommandDefinitionDTO csDTO = (CommandDefinitionDTO) getMapperIF().map(command, CommandDefinitionDTO.class);
        // The caller should use the returned DTO, since it is mapped from the scheduler's saved
        // result rather than from the argument.
        CommandDefinitionDTO result = getSchedulingManager().saveCommand(csDTO);
        return (CommandDefinitionAcDTO) getMapperIF().map(result, CommandDefinitionAcDTO.class);
    }

    public Collection<JobRunInfoAcDTO> getJobRunInfosForJob(String jobName, String jobGroup) {
        // Only runs of the given name and group are requested from the scheduler, and they are
        // dumped before and after mapping at debug level.
        Collection<JobRunInfoDTO> runInfos = getSchedulingManager().getJobRunInfosForJob(jobName, jobGroup);
        if (logger.isDebugEnabled()) ArrayPrinter.PrintCollection(runInfos, "runinfos:BM");
        Collection<JobRunInfoAcDTO> converted = convertCollection(runInfos, JobRunInfoAcDTO.class);
        if (logger.isDebugEnabled()) ArrayPrinter.PrintCollection(converted, "runinfos:AC");
        return converted;
    }

    /**
     * Any failure is logged and rethrown as a RuntimeException, so a caller can tell a scheduler
     * error from a count of zero.
     */
    public Integer getCount(FilterSettingsDTO filterSettings) {
        // The 0 is only an initializer. Whatever the scheduler returns, including null, is passed
        // through unchanged.
        Integer count = 0;
        try {
            count = getSchedulingManager().getCount(filterSettings);
        } catch (Exception ex) {
            logger.error(ex, ex);
            throw new RuntimeException(ex);
        }
        return count;
    }

    /**
     * Exceptions are logged and rethrown as a RuntimeException, and Errors are not caught. An
     * empty scheduler result comes back as an empty collection.
     */
    public Collection<JobRunInfoAcDTO> getFiltered(FilterSettingsDTO filterSettings) {
        logger.debug("getFiltered: start");
        // Never returned as null: convertCollection always builds a list, and a null scheduler
        // result makes its size() call throw a NullPointerException, which is wrapped like any
        // other failure.
        Collection<JobRunInfoAcDTO> convertedCollection = null;
        try {
            Collection<JobRunInfoDTO> bmCollection = getSchedulingManager().getFiltered(filterSettings);
            if (logger.isDebugEnabled())
                ArrayPrinter.PrintCollection(bmCollection, "runinfos:BM_filtered");
            convertedCollection = convertCollection(bmCollection, JobRunInfoAcDTO.class);


            if (logger.isDebugEnabled()) ArrayPrinter.PrintCollection(convertedCollection, "runinfos:AC_filtered");
        } catch (Exception ex) {
            logger.error(ex, ex);
            throw new RuntimeException(ex);
        }
        return convertedCollection;
    }

    public String jobStatus(JobInfoAcDTO jobInfoAcDTO) {
        try {
            // Mapping is inside the try, so mapping failures are handled the same way as scheduler
            // failures.
            JobInfoDTO jobInfoDTO = (JobInfoDTO) getMapperIF().map(jobInfoAcDTO, JobInfoDTO.class);
            return getSchedulingManager().jobStatus(jobInfoDTO);
        } catch (Throwable e) {
            // The caught Throwable includes Errors. The new RuntimeException carries only the
            // message, not the cause, so the full stack trace survives only in this log entry.
            logger.error(e, e);
            throw new RuntimeException(e.getMessage());
        }
    }
}
