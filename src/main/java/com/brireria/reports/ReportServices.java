package com.brireria.reports;

import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportFileDTO;
import com.brireria.reports.dto.ReportParameterDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.reports.dto.StatisticsDTO;
import com.brireria.reports.dto.TriggerDefinitionAcDTO;

import java.util.Collection;

public interface ReportServices {

    /**
     * Saves the report definition in Report Center
     *
     * @param report The report definition to be saved
     * @return Saved report
     */
    public ReportDefinitionDTO saveReport(ReportDefinitionDTO report);

    /**
     * Removes the report definitions in Report Center
     *
     * @param report The report definition to be removed
     */
    public void deleteReport(ReportDefinitionDTO report);

    /**
     * Gets all available report definitions from the Report Center
     * based on User Group policies
     *
     * @return List of available report definitions
     */
    public Collection<ReportDefinitionDTO> getAllReports();


    /**
     * Gets report definition by ID
     *
     * @param id Report definition id
     * @return Report definition object
     */
    public ReportDefinitionDTO getById(long id);

    /**
     * Gets All available report models by Report definition ID
     *
     * @param para - Report definition ID
     * @return Collection of Report file DTOs
     */
    public Collection<ReportFileDTO> getGeneratedReports(Long para);


    /**
     * Gets All generated report models
     *
     * @return Collection of Report file DTOs
     */
    public Collection<ReportFileDTO> getLastGeneratedReports();

    /**
     * Gets All transient report Templates
     *
     * @return Collection of Report file DTOs
     */
    public Collection<ReportFileDTO> getReportTemplateNames();

    /**
     * Gets the latest generated report file for the definition ID passed
     *
     * @param id Report definition id
     * @return Report file
     */
    public ReportFileDTO getLatestGeneratedReportForId(Long id);

    /**
     * Returns UId for specific report file
     *
     * @param uid UId
     */
    public String getGeneratedReport(Long uid);

    /**
     * Returns UId for the report file latest generated for
     * passed report id
     *
     * @param id Report id
     */
    public String getLatestGeneratedReport(Long id);

    /**
     * Returns byte[] content for the generated report file
     *
     * @param uid report File uid
     */
    public byte[] getGeneratedReportByUid(String uid);

    /**
     * Returns ReportFileDTO for the generated report file
     *
     * @param uid report File uid
     */
    public ReportFileDTO getReportFile(String uid);


    /**
     * Generates report by the passed report id
     * with default repository and default exporter
     *
     * @param id Report id
     */
    public String generateReportNow(Long id);

    /**
     * Generates reports by the passed report definitions
     * in asynchronous way
     *
     * @param report Report definitions
     */
    public void generateReports(Collection<ReportDefinitionDTO> report);

    /**
     * Start report generation using
     * Quartz Job without UI Support,
     * by the passed report definition ID
     */
    public String generateReportNowAuto(Long id);

    /**
     * Schedules report by passed report id and
     * trigger definition
     *
     * @param id      Report id
     * @param trigger Trigger definition object
     */
    public void scheduleReport(Long id, TriggerDefinitionAcDTO trigger);

    /**
     * Get filtered report files based on passed
     * filter settings
     *
     * @param filter - filter settings DTO
     */
    public Collection<ReportFileDTO> getFiltered(FilterSettingsDTO filter);

    /**
     * Returns count of Report files which satisfy
     * passed filters
     *
     * @param filter Filter DTO
     */
    public Integer getCount(FilterSettingsDTO filter);

    /**
     * Returns list of distinct ReportFileDTO properties
     * by passed property name
     *
     * @param property Name of requested property
     */
    public Collection getDistinctProperty(String property);

    /**
     * Provides list of types of initiation of reports
     * generation from its last generation
     */
    public Collection getReportsInitiationTypeSummary();

    /**
     * Get top list of generated reports
     */
    public Collection getTopGeneratedReports();

    /**
     * Provides statistics DTO object
     * with the list of report definitions
     * list of generated report files and logs
     * which classified by type of positive result
     * warning and error
     */
    public StatisticsDTO getStaticstics();

    /**
     * Returns list of generated report files
     * which finished with error
     */
    public Collection getFailedReports();

    /**
     * Returns list of parameters required by
     * passed report and template
     *
     * @param report         - Report Definition DTO
     * @param reportTemplate - Report Template DTO
     */
    public Collection<ReportParameterDTO> getReportParameters(ReportDefinitionDTO report, ReportTemplateDTO reportTemplate);

    /**
     * Establishing connection to database by passed
     * Report Definition
     *
     * @param reportDefinition - ReportDefinition DTO
     */
    public Boolean checkDatabaseConnection(ReportDefinitionDTO reportDefinition);

    /**
     * Returns report generation message by
     * passed report uid
     * Error message if it's fall during generation
     * Or 'Completed' string in case of successful
     * completion of report generation
     *
     * @param uid - Report generation file unique id
     */
    public String getReportGenerationResult(String uid);


    /**
     * Gets the list of ReportFileDTO, based on the current  User Group Records from Report Center.
     * The other fields are ommitted, e.g. "reportTemplate" field in reportDefinition will be null.
     *
     * @return List of ReportFileDTO Objects
     */
    public Collection<ReportFileDTO> getAllFileReports();

    /**
     * Gets the fast list of two fields of ReportFileDTO, based on the current  User Group Records from Report Center.
     *
     * @return List of ReportFileDTO Objects
     */
    public Collection<ReportFileDTO> getAllFileReportsFast();

    /**
     * Gets the list of ReportFileDTO, based on the Report Definition Id and current User Group Records
     * The other fields are ommitted, e.g. "reportTemplate" field in reportDefinition will be null.
     *
     * @return List of ReportFileDTO Objects
     */
    public Collection<ReportFileDTO> getAllByDefinition(long definitionId);

    /**
     * Gets the fast list of three fields of ReportFileDTO, based on the  Report Definition Id and current User Group Records from Report Center.
     *
     * @return List of ReportFileDTO Objects
     */
    public Collection<ReportFileDTO> getAllByDefinitionFast(long definitionId);

    /**
     * Gets the list of ReportFileDTO, based on the Report Definition Category ID and current User Group Records
     *
     * @return List of ReportFileDTO Objects
     */
    public Collection<ReportFileDTO> getAllByCategory(long categoryId);

    /**
     * Removes the list of ReportFileDTO, based on the current User Group records
     */
    public void removeFileReports(Collection<ReportFileDTO> reportFiles);
}
