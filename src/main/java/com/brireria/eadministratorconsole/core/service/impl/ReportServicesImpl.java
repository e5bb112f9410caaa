/*
 * Manages report definitions and the report files generated from them, and schedules each
 * definition as a batch job named report_<id> in the default group. A run starts by persisting a
 * log row and a QUEUED file row, then generateReport builds the content, saveToDb stores the file
 * row, blob and log, and sendEmailWithReport may mail it. Automatic runs execute on the caller's
 * thread, while manual runs go to a thread pool whose futures are kept in uuidToReportFuture under
 * a random key that clients poll with getReportGenerationResult. Downloads use a second shared
 * map, oneTimeMap, from a random key to a file id: getReportFile only reads an entry, and
 * getGeneratedReportByUid removes it. Rights checks go through the report category service and are
 * skipped when the session has no user.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.UserDTO;
import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.AcConnectionRegistryDAO;
import com.brireria.eadministratorconsole.core.dao.ReportDefinitionDAO;
import com.brireria.eadministratorconsole.core.dao.ReportFileBlobDAO;
import com.brireria.eadministratorconsole.core.dao.ReportFileDAO;
import com.brireria.eadministratorconsole.core.dao.ReportLogDAO;
import com.brireria.eadministratorconsole.core.dto.FailedReportDTO;
import com.brireria.eadministratorconsole.core.dto.JobEnvItemAcDTO;
import com.brireria.eadministratorconsole.core.dto.JobInfoAcDTO;
import com.brireria.eadministratorconsole.core.notifications.Message;
import com.brireria.eadministratorconsole.core.notifications.RemoteNotificationService;
import com.brireria.eadministratorconsole.core.producer.impl.NotificationProducer;
import com.brireria.eadministratorconsole.core.service.BatchManagerServices;
import com.brireria.eadministratorconsole.core.service.UserGroupServices;
import com.brireria.eadministratorconsole.model.AcConnectionRegistry;
import com.brireria.eadministratorconsole.model.ReportDefinition;
import com.brireria.eadministratorconsole.model.ReportFile;
import com.brireria.eadministratorconsole.model.ReportFileBlob;
import com.brireria.eadministratorconsole.model.ReportLog;
import com.brireria.reporting.SimpleJasperReportsGenerator;
import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.ReportCategoryService;
import com.brireria.reports.ReportServices;
import com.brireria.reports.ReportStatusEnum;
import com.brireria.reports.dto.ReportCategoryDTO;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportFileDTO;
import com.brireria.reports.dto.ReportLogDTO;
import com.brireria.reports.dto.ReportParameterDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.reports.dto.StatisticsDTO;
import com.brireria.reports.dto.TriggerDefinitionAcDTO;
import com.brireria.usercontrol.service.SessionPlugin;

import flex.messaging.FlexContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * common reports implementation - remoted in flex
 *
 */
public class ReportServicesImpl extends BaseServices implements
        ReportServices, InitializingBean {

    /**
     * Initiation types stored on files and logs; only MANUAL_REPORT runs send producer
     * notifications, and initializeReportFile matches "auto" case-insensitively against
     * AUTO_REPORT.
     */
    public static final String AUTO_REPORT = "Auto";
    public static final String MANUAL_REPORT = "Manual";

    @Autowired
    private NotificationProducer producer;

    private ReportDefinitionDAO definitionDAO;
    private AcConnectionRegistryDAO registryDAO;

    private ReportFileDAO reportFileDAO;
    private ReportFileBlobDAO reportFileBlobDAO;
    private ReportLogDAO reportLogDAO;

    /**
     * Maps a random download key to a report file id; every access is synchronized on the map
     * itself, and getGeneratedReportByUid removes the key so the bytes can be fetched once per
     * key.
     */
    private HashMap<String, Long> oneTimeMap = new HashMap<>();
    private BatchManagerServices batchManager;
    private RemoteNotificationService notificationService;
    private SessionPlugin sessionPlugin;


    /**
     * Together these identify the batch job: the host, the group that holds the report_<id> job
     * name, and the command id given to every job built here.
     */
    private String DEFAULT_HOST;
    private String DEFAULT_GROUP;
    private int DEFAULT_COMMAND_ID;

    /**
     * Report generation commands in eBatchRunner receive the following parameters:
     * {@code [serviceUrl=<reportsServiceURL>, reportId=<reportId>]}
     */
    private String reportsServiceURL = "http://203.0.113.74:8080/eAdministratorConsole-fds/remoting/RemoteReportService";

    private String tempDir;

    /**
     * Directory handed to the report generator together with each definition.
     */
    private String subreportDir;

    @Autowired
    private ReportCategoryService reportCategoryService;

    @Autowired
    private UserGroupServices userGroupService;

    public AcConnectionRegistryDAO getRegistryDAO() {
        return registryDAO;
    }

    public void setRegistryDAO(AcConnectionRegistryDAO registryDAO) {
        this.registryDAO = registryDAO;
    }

    /**
     * Rights are checked against the stored definition. Generated files are deleted before the job
     * is touched, so if the job survives unscheduling, the exception leaves the definition in
     * place with its files already gone.
     */
    public void deleteReport(ReportDefinitionDTO definition) {
        Long id = definition.getId(); // = id do definition

        checkReportRightsUntrusted(definition);

        if (id != null) {
            Collection reports = reportFileDAO.getReportsForId(id);

            if (reports != null && reports.size() > 0) {
                reportFileDAO.clearSession();
                reportFileDAO.deleteList(reports);
            }
        }

        // Boolean.TRUE.equals treats a null schedule flag as false.
        if (Boolean.TRUE.equals(definition.getHas_schedule())) {
            unscheduleReport(id);
            // unscheduleReport logs and swallows its own errors, so this lookup is the only way a
            // failed removal reaches the caller.
            if (batchManager.getJobInfo("report_" + id, this.getDEFAULT_GROUP()) != null) {
                throw new RuntimeException("Scheduled job for the report could not be removed.");
            }
        }

        definitionDAO.delete((ReportDefinition) this.getMapperIF()
                .map(definition, ReportDefinition.class));
    }

    public Collection<ReportDefinitionDTO> getAllReports() {
        return (Collection<ReportDefinitionDTO>) this
                .convertCollection(definitionDAO.getAll(),
                        ReportDefinitionDTO.class);
    }

    /**
     * Throws when the id is unknown. The trigger is taken from the batch job report_<id>; with no
     * batch manager or no job, the DTO keeps whatever trigger the mapping produced.
     */
    public ReportDefinitionDTO getById(long id) {
        ReportDefinition def = definitionDAO.getById(id);

        if (def == null) {
            throw (new RuntimeException(
                    "Selected report doesn't exist anymore. Refresh the view and try again."));
        }

        ReportDefinitionDTO rv = (ReportDefinitionDTO) this.getMapperIF().map(
                def, ReportDefinitionDTO.class);

        JobInfoAcDTO job = batchManager == null ? null : batchManager.getJobInfo("report_"
                + rv.getId().toString(), this.getDEFAULT_GROUP());

        if (job != null) {
            rv.setTrigger(job.getComplexTrigger());
        }

        return rv;
    }

    /**
     * Maps the DTO to an entity, saves it, and maps the saved entity back. A trigger in the input
     * schedules or updates the job; a missing trigger on an existing definition removes the job.
     */
    @Override
    public ReportDefinitionDTO saveReport(ReportDefinitionDTO definition) {
        logger.debug("saveReport: invoke param is null? " + (definition == null));
        this.checkReportRightsUntrusted(definition);

        ReportDefinition dao = (ReportDefinition) this.getMapperIF().map(definition,
                ReportDefinition.class);
        ReportDefinition _dao = (ReportDefinition) definitionDAO
                .saveObject(dao);
        ReportDefinitionDTO rv = (ReportDefinitionDTO) this.getMapperIF().map(
                _dao, ReportDefinitionDTO.class);

        if (definition != null && definition.getTrigger() != null) {
            // The saved copy's id is used because a new definition only has an id after
            // saveObject.
            scheduleReport(rv.getId(), definition.getTrigger());
            rv.setTrigger(definition.getTrigger());
        } else if (definition != null && definition.getId() != null)
            unscheduleReport(definition.getId());

        logger.debug("saveReport: returning");
        return rv;
    }

    /**
     * unschedule current report from batch
     *
     * @param id
     */
    public void unscheduleReport(Long id) {
        // The job is built with the same name and group as in scheduleReport so the batch manager
        // finds it. Any failure, including a missing definition or a SecurityException from the
        // rights check, is only logged.
        try {
            this.checkReportRightsTrusted(getById(id));
            JobInfoAcDTO job = new JobInfoAcDTO();

            job.setArguments(id.toString());
            job.setCommandClassName("com.fenberen.eBatchRunner.commands.SpringBatchCommand");
            job.setCommandId(this.getDEFAULT_COMMAND_ID());
            job.setDescription("Report " + id.toString());
            job.setGroup(this.getDEFAULT_GROUP());
            job.setHost(DEFAULT_HOST);
            job.setName("report_" + id.toString());

            logger.debug("unscheduleReport, id=" + id);
            batchManager.pauseJob(job);
            batchManager.deleteJob(job);
            logger.debug("unscheduleReport, id=" + id + " done");
        } catch (Throwable e) {
            logger.warn(e);
        }
    }

    /**
     * schedule reports to be generated by batch
     *
     * @param id
     * @param trigger
     */
    public void scheduleReport(Long id, TriggerDefinitionAcDTO trigger) {
        // getById throws for an unknown id, so scheduling a missing definition fails here before
        // any job is built.
        this.checkReportRightsTrusted(getById(id));
        logger.debug("scheduling report id=" + id);

        JobInfoAcDTO job = new JobInfoAcDTO();

        // job data
        job.setArguments(id.toString());
        job.setCommandClassName("com.fenberen.eBatchRunner.commands.SpringBatchCommand");
        job.setCommand("RUN_REPORT");
        job.setCommandId(this.getDEFAULT_COMMAND_ID());

        // trigger data
        job.setComplexTrigger(trigger);

        // basic job info
        job.setDescription("Report " + id.toString());
        job.setGroup(this.getDEFAULT_GROUP());
        job.setHost(DEFAULT_HOST);
        job.setName("report_" + id.toString());
        // The old name and group equal the new ones, because the job identity report_<id> never
        // changes between updates.
        job.setOld_group(job.getGroup());
        job.setOld_name(job.getName());

        // job parameters
        // set reportsServiceUrl
        JobEnvItemAcDTO parameter1 = new JobEnvItemAcDTO();
        // Positions 1 and 2 give the order serviceUrl, reportId that the batch command receives.
        parameter1.setName("serviceUrl");
        parameter1.setValue(this.getReportsServiceURL());
        parameter1.setPosition(1);

        JobEnvItemAcDTO parameter2 = new JobEnvItemAcDTO();
        parameter2.setName("reportId");
        parameter2.setValue(id.toString());
        parameter2.setPosition(2);

        ArrayList<JobEnvItemAcDTO> jobEnv = new ArrayList<JobEnvItemAcDTO>();
        jobEnv.add(parameter1);
        jobEnv.add(parameter2);

        job.setEnvArray(jobEnv);

        logger.debug("scheduling report - jobInfo ready");

        // logic
        logger.debug("checking if already exists");
        JobInfoAcDTO existingJob = null;
        // A failed lookup is only logged and leaves existingJob null, so the code falls through to
        // creating the job.
        try {
            existingJob = batchManager.getJobInfo(job.getName(), job.getGroup());
        } catch (Exception e) {
            logger.error(e, e);
        }
        if (existingJob != null) {
            logger.debug("job " + existingJob.getName() + " found, going for pause + update");
            // update
            try {
                // An existing job is paused, updated and then resumed; a failure at any of these
                // steps is logged and wrapped in a RuntimeException.
                batchManager.pauseJob(existingJob);    // pause
                logger.info("job " + existingJob.getName() + " paused");

                batchManager.updateJob(job);
                logger.info("job " + job.getName() + " updated");

                batchManager.resumeJob(job);// resume
                logger.info("job " + job.getName() + " resumed");
            } catch (Exception e) {
                logger.error(e, e);
                throw new RuntimeException("Scheduling the report failed.", e);
            }
        } else {
            logger.debug("job not found, going for create");
            // create
            try {

                batchManager.createJob(job);
                logger.info("job " + job.getName() + " created");
            } catch (Exception e) {
                logger.error(e, e);
                throw new RuntimeException("Scheduling the report failed.", e);
            }
        }

        logger.debug("scheduling report - over");
    }

    public void setDefinitionDAO(ReportDefinitionDAO definitionDAO) {
        this.definitionDAO = definitionDAO;
    }

    public ReportDefinitionDAO getDefinitionDAO() {
        return definitionDAO;
    }

    /**
     * Null content is rejected before anything is written. The file row is saved first so its
     * generated id can key the blob, then the log is marked completed with status 0. Any failure
     * is logged and rethrown to generateReport.
     */
    private ReportFile saveToDb(ReportFile rf, byte[] content,
                                String initiationType, ReportLog log) throws Exception {
        if (content == null) {
            throw (new Exception("ERROR-001")); // error during report creation
        }
        try {
            logger.info("save data to db...");
            rf.setCompletedOn(new Date());
            rf.setStatus(ReportStatusEnum.COMPLETED);
            rf = (ReportFile) reportFileDAO.saveObject(rf);

            ReportFileBlob fb = new ReportFileBlob();
            fb.setFileContentArr(content);
            // The blob shares the file's id; getGeneratedReportByUid loads the blob using the file
            // id.
            fb.setId(rf.getId());
            reportFileBlobDAO.save(fb);
            log.setStatus(0);
            log.setLogDate(new Date());
            reportLogDAO.saveObject(log);

            logger.info("data saved!");

            if (MANUAL_REPORT.equals(initiationType)) {
                producer.send(rf, "report_generated", "");
            }
            return rf;
        } catch (Throwable e) {
            logger.error(e, e);
            throw e;
        }
    }

    @Override
    public String generateReportNowAuto(Long id) {
        ReportDefinition def = definitionDAO.getById(id);
        if (def == null) {
            throw new RuntimeException("No report definition found for the given id ("+id+").");
        }
        ReportFile rf = initializeReportFile(def, AUTO_REPORT);
        ReportLog reportLog = initializeReportLog(def, AUTO_REPORT);
        return generateReport(rf, reportLog, AUTO_REPORT);
    }

    /**
     * create and persist the initial log entry for a report run
     *
     * @param definition - report definition
     */
    private ReportLog initializeReportLog(ReportDefinition definition, String initiationType) {
        // Stores the output format as the enum's ordinal, so the stored numbers depend on the
        // constant order of OutputFormatEnum.
        ReportLog reportLog = new ReportLog();
        reportLog.setReportDefinitionId(definition.getId());
        reportLog.setInitiationType(initiationType);
        reportLog.setOutputFormat(definition.getReportTemplate().getOutputFormat().ordinal());
        reportLog.setLogDate(new Date());
        reportLog.setStatus(3); // 0-completed, 1-generating, 2-failed, 3-created
        return (ReportLog) reportLogDAO.saveObject(reportLog);
    }

    /**
     * A cached pool creates threads on demand for manual runs. A future stays in the synchronized
     * map until getReportGenerationResult sees it finish, fail or be interrupted.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Map<String, Future<String>> uuidToReportFuture = Collections.synchronizedMap(new HashMap<String, Future<String>>());

    @Override
    public String generateReportNow(Long id) {
        ReportDefinition def = definitionDAO.getById(id);
        if (def == null) {
            throw new RuntimeException("No report definition found for the given id ("+id+").");
        }

        checkReportRightsTrusted(
                (ReportDefinitionDTO) getMapperIF().map(def, ReportDefinitionDTO.class));

        final ReportLog reportLog = initializeReportLog(def, MANUAL_REPORT);
        final ReportFile reportFile = initializeReportFile(def, MANUAL_REPORT);

        // getFlexSession returns null when no Flex session is bound to the calling thread, and
        // then no session id is stored on the file.
        if (FlexContext.getFlexSession() != null) {
            reportFile.setUserSessionId(FlexContext.getFlexSession().getId());
        }

        Callable<String> task = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return generateReport(reportFile, reportLog, MANUAL_REPORT);
            }
        };
        Future<String> future = executor.submit(task);
        UUID uuid = UUID.randomUUID();
        uuidToReportFuture.put(uuid.toString(), future);
        return uuid.toString();
    }

    /**
     * initialize report (rf) for report definition (def)
     *
     * @param definition - report definition
     */
    private ReportFile initializeReportFile(ReportDefinition definition, String initiationType) {
        // Extension by output format: PDF gives "pdf", CSV gives "csv", XLS gives "xls", and any
        // other format falls back to "pdf". The file is persisted as QUEUED.
        logger.info("save data to db...");

        // get output file extension
        String extension = "";
        OutputFormatEnum fileType = definition.getReportTemplate().getOutputFormat();

        switch (fileType) {
            case PDF:
                extension = "pdf";
                break;
            case CSV:
                extension = "csv";
                break;
            case XLS:
                extension = "xls";
                break;
            default:
                extension = "pdf";
                break;
        }

        ReportFile rf = new ReportFile();
        rf.setFileExt(extension);
        rf.setFileType(definition.getReportTemplate().getOutputFormat());
        rf.setReportDefinition(definition);
        rf.setStatus(ReportStatusEnum.QUEUED);
        rf.setInitiationType(initiationType);
        // The login is used for manual runs when the session has a user; otherwise, and for every
        // auto run, "N/A" is stored.
        if (initiationType.equalsIgnoreCase("auto")) {
            rf.setInitiatedBy("N/A");
        } else {
            UserDTO user = sessionPlugin.getUser();

            if (user != null) {
                rf.setInitiatedBy(user.getUser_login());
            } else {
                rf.setInitiatedBy("N/A");
            }
        }

        rf.setReportFileName(definition.getName());
        rf.setReportId(definition.getId());

        return (ReportFile) reportFileDAO.saveObject(rf);
    }

    /**
     * Waits up to 5 seconds for the run. It returns the file id on success, a fixed message on
     * interruption or failure, the same key on timeout so the client can poll again, and null for
     * an unknown or null key. For example, a run taking 12 seconds answers the key twice and then
     * the id.
     */
    public String getReportGenerationResult(String uuid) {
        String result = null;

        if (uuid != null && uuidToReportFuture.get(uuid) != null) {
            Future<String> future = uuidToReportFuture.get(uuid);
            try {
                result = future.get(5, TimeUnit.SECONDS);
                uuidToReportFuture.remove(uuid);
            } catch (InterruptedException e) {
                result = "Report generation interrupted.";
                uuidToReportFuture.remove(uuid);
            } catch (ExecutionException e) {
                // The RuntimeException thrown by generateReport is wrapped by the future, and its
                // message is replaced by this generic text.
                result = "Report generation error.";
                uuidToReportFuture.remove(uuid);
            } catch (TimeoutException e) {
                result = uuid;
            }
        }
        return result;
    }

    private String generateReport(ReportFile rf, ReportLog reportLog, String initiationType) {
        // Marks the file RUNNING and saves it before any work, so a failure later still finds a
        // persisted row to mark FAILED.
        rf.setStatus(ReportStatusEnum.RUNNING);
        rf.setStartedOn(new Date());
        rf = (ReportFile)reportFileDAO.saveObject(rf);

        logger.info("generateFileNow: start");

        byte[] content = null;
        ReportDefinition def = rf.getReportDefinition();
        try {
            logger.info("processing for reportDefinition.id=" + def.getId());

            reportLog.setLogDate(new Date());
            // The template content is checked before the generator is called, so an empty template
            // fails with a readable message.
            reportLog.setStatus(1); // 0-completed, 1-generating, 2-failed, 3-created
            reportLog = (ReportLog) reportLogDAO.saveObject(reportLog);

            if (StringUtils.isEmpty(def.getReportTemplate().getTemplateFile()))
                throw new RuntimeException("Template has no content. Fill the content and try again.");

            content = SimpleJasperReportsGenerator.makeReport(def, subreportDir, registryDAO);
            rf = saveToDb(rf, content, initiationType, reportLog);

            // Mailing runs after the data is stored and catches its own errors, so a mail failure
            // never fails the report.
            sendEmailWithReport(def, rf, content);

            return String.valueOf(rf.getId());
        } catch (Throwable e) {
            logger.error(e, e);

            // On failure the file is marked FAILED and the log gets status 2 with the reason, and
            // manual runs also send "report_failed".
            rf.setStatus(ReportStatusEnum.FAILED);
            rf.setException(e.getMessage());
            rf = (ReportFile) reportFileDAO.saveObject(rf);

            reportLog.setStatus(2); // 0-completed, 1-generating, 2-failed, 3-created
            reportLog.setLogDate(new Date());
            reportLog.setFailReason(e.getMessage());
            reportLog = (ReportLog) reportLogDAO.saveObject(reportLog);

            if (MANUAL_REPORT.equals(initiationType)) {
                producer.send(rf, "report_failed", "");
            }

            // This compares the exact class, not instanceof: a plain RuntimeException such as the
            // empty-template one keeps its message, while subclasses like IllegalStateException
            // and checked exceptions get the generic text.
            if (e.getClass().equals(new RuntimeException().getClass()))
                throw new RuntimeException(e.getMessage());
            else
                throw new RuntimeException("Report generation failed.");
        }
    }

    /**
     * The checks run in order and the first match logs why nothing is sent. Mail goes out only
     * when send_as_attachment is true and the receivers group exists, with the group's users as
     * BCC recipients. Every Throwable is logged and swallowed.
     */
    private void sendEmailWithReport(ReportDefinition def, ReportFile rf, byte[] report) {
        try {
            String aditionalInfo = " Report will not be sent as an email attachment.";

            if (rf == null) {
                logger.warn("ReportFile object is null." + aditionalInfo);
            } else if (def == null) {
                logger.warn("ReportDefinition is null." + aditionalInfo);
            } else if (report.length == 0) {
                logger.warn("Report is empty." + aditionalInfo);
            } else if (def.getSend_as_attachment() != null && def.getSend_as_attachment() && def.getReceivers_group() == null) {
                logger.warn("Receivers group id is null." + aditionalInfo);
            } else if (def.getSend_as_attachment() != null && def.getSend_as_attachment() && userGroupService.getById(def.getReceivers_group()) == null) {
                logger.warn("Receivers group with id: " + def.getReceivers_group() + " doesn't exsist in database." + aditionalInfo);
            } else if (def.getSend_as_attachment() != null && def.getSend_as_attachment()) {
                Message message = new Message();
                if (def.getDescription() != null && !def.getDescription().isEmpty()) {
                    message.setSubject(String.format("Report '%s' (%s)", def.getName(), def.getDescription()));
                } else {
                    message.setSubject(String.format("Report '%s'", def.getName()));
                }

                Message.Content content = message.new Content();
                content.setPlainText("Reports are in attachments.");
                content.setHtml("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body><p>Reports are in attachments.</p></body></html>");
                message.setContent(content);

                // A new formatter is made per call, so no instance is shared between executor
                // threads; SimpleDateFormat is not thread-safe. The pattern gives month, day,
                // year, hour 0-11, minutes and AM/PM.
                SimpleDateFormat formatter = new SimpleDateFormat("MMddyyyy_Kmm_a");

                String fileName = String.format("%s_%s", rf.getReportFileName(), formatter.format(rf.getStartedOn()));

                Message.Attachement attachement = message.new Attachement();
                attachement.setFileName(fileName);
                attachement.setFileExtension(rf.getFileExt());
                attachement.setFileBytes(report);
                message.addAttachment(attachement);

                message.setMail(true);

                Message.Recipients recipients = message.new Recipients();
                recipients.addRecipients(userGroupService.getById(def.getReceivers_group()).getUsers());
                message.setBccRecipients(recipients);

                if (message.isValid()) {
                    logger.debug("Sending an email with report.");
                    notificationService.sendMessage(message);
                } else {
                    logger.warn("Message with report is invalid and will not be sent");
                }
            } else {
                logger.debug(aditionalInfo);
            }
        } catch (Throwable e) {
            logger.error(e, e);
        }
    }

    /**
     * Template parameters form the result; existing parameters only lend their id and value to a
     * template parameter with the exact same name, and the first match wins. Existing parameters
     * missing from the template are dropped, and new ones keep the generator's values.
     */
    public Collection<ReportParameterDTO> getReportParameters(
            ReportDefinitionDTO dto, ReportTemplateDTO template) {
        Collection<ReportParameterDTO> rv = null;
        try {
            // get parameters from jrxml
            rv = SimpleJasperReportsGenerator.getCustomParameters(template);
            logger.info("Found " + rv.size() + " parameters for "
                    + dto.getName() + " report.");
        } catch (Throwable e) {
            logger.error(e, e);
            throw (new RuntimeException("Getting report parameters failed."));
        }

        Collection<ReportParameterDTO> existingParams = dto.getParameters();
        // if exists, set it's values on corespondent parameters
        if (existingParams != null && existingParams.size() > 0) {
            for (ReportParameterDTO param : rv) {
                for (ReportParameterDTO eParam : existingParams) {
                    if (param.getParameterName().compareTo(
                            eParam.getParameterName()) == 0) {
                        param.setParameterId(eParam.getParameterId());
                        param.setParameterValue(eParam.getParameterValue());
                        break;
                    }
                }
            }
        }

        return (rv);
    }

    /**
     * check database connection from report definition
     */
    public Boolean checkDatabaseConnection(ReportDefinitionDTO dto) {
        // check database password
        String regex = "{Registry_password_{ID}}".replace("{ID}", "(\\d+)");
        // {ID} is replaced before the braces are escaped, so the capture group survives and the
        // pattern is \{Registry_password_(\d+)\}. For example, "{Registry_password_42}" matches
        // whole and yields registry id 42.
        regex = regex.replace("{", "\\{").replace("}", "\\}");

        String pass = dto.getConn_db_pass();
        if (pass != null && pass.matches(regex)) {
            // pattern is fulfilled - attemt to find the string in database
            Matcher matcher = Pattern.compile(regex).matcher(pass);
            matcher.matches();
            // When the URLs differ, the placeholder text itself is passed on as the password.
            long registryId = Long.parseLong(matcher.group(1));
            AcConnectionRegistry acConn = (AcConnectionRegistry) registryDAO
                    .getById(registryId);

            // the stored password goes only to the registry's own database
            if (acConn.getDatabaseUrl().equals(dto.getConn_string()))
                pass = acConn.getDatabasePassword();
        }

        // The result is true only when a non-null connection comes back; any exception while
        // connecting gives false.
        Boolean rv = false;
        try {
            if (SimpleJasperReportsGenerator.getConnection(dto
                    .getConn_db_type(), dto.getConn_string(), dto
                    .getConn_db_user(), pass, dto.getConn_db_timeout()) != null)
                rv = true;
        } catch (Exception e) {
            logger.error(e, e);
            rv = false;
        }
        return rv;
    }

    public void testGetFile(Long id) {

    }

    public void setReportFileDAO(ReportFileDAO reportFileDAO) {
        this.reportFileDAO = reportFileDAO;
    }

    public ReportFileDAO getReportFileDAO() {
        return reportFileDAO;
    }

    public void setReportFileBlobDAO(ReportFileBlobDAO reportFileBlobDAO) {
        this.reportFileBlobDAO = reportFileBlobDAO;
    }

    public ReportFileBlobDAO getReportFileBlobDAO() {
        return reportFileBlobDAO;
    }

    /**
     * The key is issued whatever the lookup found. When the id is null or the file is missing,
     * getReportFile and getGeneratedReportByUid later return null for it.
     */
    public String getGeneratedReport(Long id) {
        if (id != null) {
            ReportFile f = reportFileDAO.getById(id);
            if (f != null && f.getReportDefinition() != null) {
                this.checkReportRightsTrusted(
                        (ReportDefinitionDTO) getMapperIF().map(f.getReportDefinition(), ReportDefinitionDTO.class));
            }
        }

        // assure a one time unique key
        String uid = UUID.randomUUID().toString();

        synchronized (oneTimeMap) {
            oneTimeMap.put(uid, id);
        }

        return (uid);
    }

    /**
     * Returns null when the definition has no file; otherwise it checks rights on the file's
     * definition and issues a download key for the latest file.
     */
    public String getLatestGeneratedReport(Long reportId) {
        String rv = null;

        ReportFile f = reportFileDAO.getLatestReportForId(reportId);

        if (f != null) {
            ReportDefinition def = f.getReportDefinition();
            this.checkReportRightsTrusted(
                    (ReportDefinitionDTO)getMapperIF().map(def, ReportDefinitionDTO.class));

            rv = UUID.randomUUID().toString();

            if (f != null) {
                synchronized (oneTimeMap) {
                    oneTimeMap.put(rv, f.getId());
                }
            }
        }

        return (rv);
    }

    public Collection<ReportFileDTO> getGeneratedReports(Long reportId) {
        logger.info("requested history for reportId=" + reportId);

        return ((Collection) this.convertCollection(reportFileDAO
                .getReportsForId(reportId), ReportFileDTO.class));
    }

    public Collection<ReportFileDTO> getLastGeneratedReports() {
        logger.info("requested history for last generated reports");

        return ((Collection) this.convertCollection(reportFileDAO
                .getLastGeneratedReports(), ReportFileDTO.class));
    }

    /**
     * Returns the distinct reportFileName values of the stored files.
     */
    public Collection getReportTemplateNames() {
        logger.info("requested repot template names for generated reports");

        return ((Collection) reportFileDAO.getDistinctProperty("reportFileName"));
    }

    public ReportFileDTO getLatestGeneratedReportForId(Long reportId) {
        logger.info("requested for last generated report");

        ReportFile f = reportFileDAO.getLatestReportForId(reportId);

        if (f != null) {
            return ((ReportFileDTO) this.getMapperIF().map(f,
                    ReportFileDTO.class));
        } else
            return (null);
    }

    /**
     * Reads the key without removing it, so file metadata can be fetched before the bytes; once
     * getGeneratedReportByUid has consumed the key, this returns null.
     */
    public ReportFileDTO getReportFile(String uuid) {
        logger.info("getReportFile: request " + uuid);

        Long reportId;
        synchronized (oneTimeMap) {
            reportId = (Long) oneTimeMap.get(uuid);
        }
        if (reportId != null) {
            ReportFile f = reportFileDAO.getById(reportId);
            return ((ReportFileDTO) this.getMapperIF().map(f,
                    ReportFileDTO.class));
        }

        return (null);
    }

    public byte[] getGeneratedReportByUid(String uuid) {
        logger.info("getGeneratedReport: request " + uuid);

        Long reportId;
        synchronized (oneTimeMap) {
            // Removing under the lock means two concurrent calls with one key cannot both get the
            // id; the second call returns null.
            reportId = (Long) oneTimeMap.remove(uuid);
        }
        if (reportId != null) {
            // report requested - consume it
            ReportFileBlob fb = reportFileBlobDAO.getById(reportId);
            if (fb != null)
                return fb.getFileContentArr();
        }

        return (null);
    }

    public void setBatchManager(BatchManagerServices batchManager) {
        this.batchManager = batchManager;
    }

    public BatchManagerServices getBatchManager() {
        return batchManager;
    }

    public void setSessionPlugin(SessionPlugin sessionPlugin) {
        this.sessionPlugin = sessionPlugin;
    }

    public SessionPlugin getSessionPlugin() {
        return sessionPlugin;
    }

    /**
     * Set report generation service URL
     *
     * @param reportsServiceURL
     */
    public void setReportsServiceURL(String reportsServiceURL) {
        this.reportsServiceURL = reportsServiceURL;
    }

    /**
     * Report generation commands in eBatchRunner receive the following parameters:
     * {@code [serviceUrl=<reportsServiceURL>, reportId=<reportId>]}
     *
     * @return default report generation service url
     */
    public String getReportsServiceURL() {
        return reportsServiceURL;
    }

    @SuppressWarnings("unchecked")
    public Integer getCount(FilterSettingsDTO filterSettings) {
        Integer rv = 0;

        try {
            if (filterSettings != null)
                filterSettings = fixFilterSettings(filterSettings);

            // FIX for DTO -> DAO Numerals
            if (filterSettings.getFilterConditions() != null) {
                Collection<BaseFilterConditionDTO> conditions = (Collection<BaseFilterConditionDTO>) (Collection) filterSettings.getFilterConditions();
                for (BaseFilterConditionDTO condition : conditions) {
                    if (condition.getDataField().equals("reportId") && condition.getValue() instanceof Integer) {
                        condition.setValue(new Long(((Integer) condition.getValue()).longValue()));
                    }
                }
            }

            rv = reportFileDAO.getCount(filterSettings);
        } catch (Exception e) {
            logger.error(e, e);
        }

        return (rv);
    }

    public Collection getDistinctProperty(String propertyName) {
        return (reportFileDAO.getDistinctProperty(propertyName));
    }

    /**
     * Get filtered files
     *
     * @param filterSettings - filter settings, may be empty, doesn't have to be null
     */
    @SuppressWarnings("unchecked")
    public Collection<ReportFileDTO> getFiltered(FilterSettingsDTO filterSettings) {
        logger.debug("getFiltered called");
        Collection rv = null;

        try {
            if (filterSettings != null)
                filterSettings = this.fixFilterSettings(filterSettings);

            // FIX for DTO -> DAO Numerals
            if (filterSettings.getFilterConditions() != null) {
                Collection<BaseFilterConditionDTO> conditions = (Collection<BaseFilterConditionDTO>) (Collection) filterSettings.getFilterConditions();
                for (BaseFilterConditionDTO condition : conditions) {
                    if (condition.getDataField().equals("reportId") && condition.getValue() instanceof Integer) {
                        condition.setValue(new Long(((Integer) condition.getValue()).longValue()));
                    }
                }
            }

            rv = convertCollection(reportFileDAO.getFiltered(filterSettings),
                    ReportFileDTO.class);
        } catch (Exception e) {

            logger.error(e, e);
        }

        return (rv);
    }

    @SuppressWarnings("unchecked")
    private FilterSettingsDTO fixFilterSettings(FilterSettingsDTO filterSettings) {
        FilterSettingsDTO rv = filterSettings;
        try {
            if (rv.getFilterConditions() != null
                    && !rv.getFilterConditions().isEmpty()) {
                Collection<BaseFilterConditionDTO> conditions = (Collection<BaseFilterConditionDTO>) (Collection) rv
                        .getFilterConditions();
                for (BaseFilterConditionDTO condDto : conditions) {
                    if (StringUtils.equals(condDto.getDataField(), "status")) {
                        condDto.setValue(ReportStatusEnum
                                .valueOf((String) condDto.getValue()));
                    }
                }
            }
        } catch (Throwable e) {
            logger.error(e, e);
            throw (new RuntimeException(e));
        }

        return rv;
    }

    public Collection getReportsInitiationTypeSummary() {
        return reportFileDAO.getReportsInitiationTypeSummary();
    }

    public Collection getTopGeneratedReports() {
        return reportFileDAO.getTopGeneratedReports();
    }

    public ReportLogDAO getReportLogDAO() {
        return reportLogDAO;
    }

    public void setReportLogDAO(ReportLogDAO reportLogDAO) {
        this.reportLogDAO = reportLogDAO;
    }

    /**
     * Combines all definitions, the format summary, and the log entries that reportLogDAO returns
     * for status argument -1 and a cutoff one month before now.
     */
    public StatisticsDTO getStaticstics() {
        StatisticsDTO rv = new StatisticsDTO();
        rv.setReportDefinitions(getAllReports());
        rv.setReportsFormates(reportFileDAO.getReportsFormatSummary());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);

        rv.setReportsLogs((Collection<ReportLogDTO>) convertCollection(reportLogDAO
                .getReportLogs(-1, calendar.getTime()), ReportLogDTO.class));

        return rv;
    }

    /**
     * failed reports
     *
     *
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<FailedReportDTO> getFailedReports() {
        // Entries whose definition no longer exists are skipped, and the method returns null
        // rather than an empty list when none remain.
        Collection<ReportLog> failedReports = reportLogDAO
               .getReportLogs(2, null); // status:2 => failed
        List<FailedReportDTO> rv = new ArrayList<FailedReportDTO>();

        for (ReportLog reportLog : failedReports) {
            FailedReportDTO failedReport = new FailedReportDTO();
            failedReport.setFailDate(reportLog.getLogDate());
            failedReport.setFailReason(reportLog.getFailReason());
            failedReport.setReportDefinitionId(reportLog
                    .getReportDefinitionId());
            failedReport.setInitiationType(reportLog.getInitiationType());
            failedReport.setOutputFormat(reportLog.getOutputFormat());

            ReportDefinition def = definitionDAO.getById(reportLog
                    .getReportDefinitionId());

            if (def != null) {
                failedReport.setReportName(def.getName());
                rv.add(failedReport);
            }
        }

        return (rv.size() > 0) ? rv : null;
    }

    public String getDEFAULT_HOST() {
        return DEFAULT_HOST;
    }

    public void setDEFAULT_HOST(String defaulthost) {
        DEFAULT_HOST = defaulthost;
    }

    public String getDEFAULT_GROUP() {
        return DEFAULT_GROUP;
    }

    public void setDEFAULT_GROUP(String defaultgroup) {
        DEFAULT_GROUP = defaultgroup;
    }

    public int getDEFAULT_COMMAND_ID() {
        return DEFAULT_COMMAND_ID;
    }

    public void setDEFAULT_COMMAND_ID(int defaultcommandid) {
        DEFAULT_COMMAND_ID = defaultcommandid;
    }

    public void setNotificationService(RemoteNotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public RemoteNotificationService getNotificationService() {
        return notificationService;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public String getTempDir() {
        return tempDir;
    }

    @SuppressWarnings("unchecked")
    public Collection<ReportFileDTO> getAllFileReports() {
        Collection rv = null;
        try {
            rv = convertCollection(reportFileDAO.getAll(), ReportFileDTO.class);
        } catch (Exception e) {
            logger.error(e, e);
        }

        return (rv);
    }

    @SuppressWarnings("unchecked")
    public Collection<ReportFileDTO> getAllFileReportsFast() {
        Collection rv = null;
        try {
            rv = convertCollection(reportFileDAO.getAllLight(),
                    ReportFileDTO.class);
        } catch (Exception e) {
            logger.error(e, e);
        }

        return (rv);
    }

    @SuppressWarnings("unchecked")
    public Collection<ReportFileDTO> getAllByDefinitionFast(long definitionId) {
        ReportDefinition def = definitionDAO.getById(definitionId);
        UserDTO user = sessionPlugin.getUser();
        if (user != null) {
            ReportCategoryDTO dto = (ReportCategoryDTO) this.getMapperIF().map(def.getReportTemplate().getCategory(), ReportCategoryDTO.class);

            if (!reportCategoryService
                    .checkUserRights(dto, user)) {
                throw new SecurityException("User has no rights to access data for the given report category.");
            }
        }
        Collection rv = null;
        try {
            rv = convertCollection(reportFileDAO.getAllByDefinitionFast(definitionId),
                    ReportFileDTO.class);
        } catch (Exception e) {
            logger.error(e, e);
        }

        return (rv);
    }

    @SuppressWarnings("unchecked")
    public Collection<ReportFileDTO> getAllByDefinition(long definitionId) {
        ReportDefinitionDTO def = getById(definitionId);
        UserDTO user = sessionPlugin.getUser();
        if (user != null && !reportCategoryService
                .checkUserRights(def.getReportTemplate()
                        .getCategory(), user)) {
            throw new SecurityException("User has no rights to access data for the given report category.");
        }
        Collection rv = null;
        try {
            rv = convertCollection(reportFileDAO.getAllByDefinition(definitionId),
                    ReportFileDTO.class);
        } catch (Exception e) {
            logger.error(e, e);
        }

        return (rv);
    }

    public void removeFileReports(Collection<ReportFileDTO> reportFiles) {
        reportFileDAO.deleteList(convertCollection(reportFiles, ReportFile.class));
    }

    public String getSubreportDir() {
        return subreportDir;
    }

    public void setSubreportDir(String subreportDir) {
        this.subreportDir = subreportDir;
    }

    /**
     * New definitions, with a null or 0 id, are checked as given. Existing ones are checked
     * against the stored copy, so the category inside the incoming DTO is not what decides. An id
     * with no stored row passes unchecked.
     */
    private void checkReportRightsUntrusted(ReportDefinitionDTO definition) {
        if (definition.getId() == null || definition.getId() == 0) {
            this.checkReportRightsTrusted(definition);
        } else {
            ReportDefinition real = definitionDAO.getById(definition.getId());

            if (real != null) { // 'real' will be null if we're updating nonexisting object
                ReportDefinitionDTO old =
                        (ReportDefinitionDTO) this.getMapperIF().map(real, ReportDefinitionDTO.class);

                // The loaded entity is evicted so it is not held in the DAO session when the
                // caller saves or deletes its own mapped copy with the same id.
                definitionDAO.evictFromSession(real);
                this.checkReportRightsTrusted(old);
            }
        }
    }

    /**
     * Passes when the session has no user, and otherwise throws a SecurityException when the
     * category service denies the definition's template category.
     */
    private void checkReportRightsTrusted(ReportDefinitionDTO definition) {
        UserDTO user = sessionPlugin.getUser();

        if (user != null && !reportCategoryService
                .checkUserRights(definition.getReportTemplate()
                        .getCategory(), user)) {
            throw new SecurityException("User has no rights to generate this report due to report category / user group configuration.");
        }
    }


    /**
     * Spring calls this once after all properties are injected, so reportFileDAO must already be
     * set; the DAO call is the only startup work.
     */
    public void afterPropertiesSet() throws Exception {
        reportFileDAO.finishReportsWithIncorrectStatus();
    }

    /**
     * Each definition is submitted as a separate manual run and the returned keys are discarded. A
     * rights failure stops the loop, while runs already submitted go on.
     */
    public void generateReports(Collection<ReportDefinitionDTO> reportDefinitions) {
        for (ReportDefinitionDTO reportDef : reportDefinitions) {
            generateReportNow(reportDef.getId());
        }
    }

    /**
     * Collects ids of the categories returned by getAllChildren that the user may access. With no
     * session user every category is included; DAO errors are logged and null is returned.
     */
    public Collection<ReportFileDTO> getAllByCategory(long id) {
        Collection<Long> idList = new ArrayList<Long>();

        Collection<ReportCategoryDTO> allChildren = reportCategoryService.getAllChildren(id);

        UserDTO user = sessionPlugin.getUser();

        for (ReportCategoryDTO category : allChildren) {
            if (!reportCategoryService
                    .checkUserRights(category, user) && user != null) {
                continue;
            } else {
                idList.add(category.getId());
            }
        }

        Collection rv = null;

        try {
        	rv = (Collection<ReportFileDTO>) convertCollection(
        			reportFileDAO.getAllByCategories(idList), ReportFileDTO.class);
        } catch (Exception e) {
            logger.error(e, e);
        }
        return rv;
    }
}
