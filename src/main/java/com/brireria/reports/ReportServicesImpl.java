/*
 * Satisfies the report service interface by passing every service call straight through to a
 * second ReportServices instance stored in wrapper. Arguments go through unmodified, and results
 * and exceptions come back unmodified. This class adds no logic, state or checks of its own. The
 * object is only usable once setWrapper has supplied a delegate; until then each service method
 * fails with NullPointerException.
 */
package com.brireria.reports;

import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportFileDTO;
import com.brireria.reports.dto.ReportParameterDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.reports.dto.StatisticsDTO;
import com.brireria.reports.dto.TriggerDefinitionAcDTO;

import java.util.Collection;

public class ReportServicesImpl implements ReportServices {

    ReportServicesImpl peer;

    /**
     * Single delegate shared by all service methods, read on each call rather than cached, so a
     * later setWrapper takes effect for the next call.
     */
    private ReportServices wrapper;

    public ReportServices getWrapper() {
        return wrapper;
    }

    /**
     * The delegate must not be this object itself, or every forwarded call would recurse until
     * StackOverflowError.
     */
    public void setWrapper(ReportServices wrapper) {
        this.wrapper = wrapper;
    }

    public ReportDefinitionDTO saveReport(ReportDefinitionDTO reportDefinitionDTO) {
        return wrapper.saveReport(reportDefinitionDTO);
    }

    public void deleteReport(ReportDefinitionDTO reportDefinitionDTO) {
        wrapper.deleteReport(reportDefinitionDTO);
    }

    public Collection<ReportDefinitionDTO> getAllReports() {
        return wrapper.getAllReports();
    }

    /**
     * Uses a primitive long id, so a null id can never reach the wrapper through this method.
     */
    public ReportDefinitionDTO getById(long id) {
        return wrapper.getById(id);
    }

    public Collection<ReportFileDTO> getGeneratedReports(Long reportId) {
        return wrapper.getGeneratedReports(reportId);
    }

    public Collection<ReportFileDTO> getLastGeneratedReports() {
        return wrapper.getLastGeneratedReports();
    }

    public Collection<ReportFileDTO> getReportTemplateNames() {
        return wrapper.getReportTemplateNames();
    }

    public ReportFileDTO getLatestGeneratedReportForId(Long id) {
        return wrapper.getLatestGeneratedReportForId(id);
    }

    public String getGeneratedReport(Long id) {
        return wrapper.getGeneratedReport(id);
    }

    public String getLatestGeneratedReport(Long id) {
        return wrapper.getLatestGeneratedReport(id);
    }

    public byte[] getGeneratedReportByUid(String uid) {
        return wrapper.getGeneratedReportByUid(uid);
    }

    public ReportFileDTO getReportFile(String uid) {
        return wrapper.getReportFile(uid);
    }

    /**
     * Generation happens in the wrapped service; the returned String is whatever that service
     * produces, passed back unchanged.
     */
    public String generateReportNow(Long id) {
        return wrapper.generateReportNow(id);
    }

    public void generateReports(Collection<ReportDefinitionDTO> definitions) {
        wrapper.generateReports(definitions);
    }

    public String generateReportNowAuto(Long id) {
        return wrapper.generateReportNowAuto(id);
    }

    /**
     * Both the id and the trigger object are handed over as given; scheduling rules live in the
     * wrapper.
     */
    public void scheduleReport(Long reportId, TriggerDefinitionAcDTO trigger) {
        wrapper.scheduleReport(reportId, trigger);
    }

    public Collection<ReportFileDTO> getFiltered(FilterSettingsDTO filterSettings) {
        return wrapper.getFiltered(filterSettings);
    }

    public Integer getCount(FilterSettingsDTO filterSettings) {
        return wrapper.getCount(filterSettings);
    }

    public Collection getDistinctProperty(String propertyName) {
        return wrapper.getDistinctProperty(propertyName);
    }

    public Collection getReportsInitiationTypeSummary() {
        return wrapper.getReportsInitiationTypeSummary();
    }

    public Collection getTopGeneratedReports() {
        return wrapper.getTopGeneratedReports();
    }

    /**
     * Keeps the interface's method name as it stands and forwards to the wrapper's method of that
     * name.
     */
    public StatisticsDTO getStaticstics() {
        return wrapper.getStaticstics();
    }

    public Collection getFailedReports() {
        return wrapper.getFailedReports();
    }

    public Collection<ReportParameterDTO> getReportParameters(ReportDefinitionDTO report, ReportTemplateDTO template) {
        return wrapper.getReportParameters(report, template);
    }

    public Boolean checkDatabaseConnection(ReportDefinitionDTO report) {
        return wrapper.checkDatabaseConnection(report);
    }

    public String getReportGenerationResult(String uuid) {
        return wrapper.getReportGenerationResult(uuid);
    }

    public Collection<ReportFileDTO> getAllFileReports() {
        return wrapper.getAllFileReports();
    }

    /**
     * Forwards to the wrapper's plain getAllFileReports, so its result is identical to
     * getAllFileReports here.
     */
    public Collection<ReportFileDTO> getAllFileReportsFast() {
        return wrapper.getAllFileReports();
    }

    public Collection<ReportFileDTO> getAllByDefinition(long definitionId) {
        return wrapper.getAllByDefinition(definitionId);
    }

    /**
     * Forwards to the wrapper's plain getAllByDefinition, so for any id it returns the same
     * collection as getAllByDefinition.
     */
    public Collection<ReportFileDTO> getAllByDefinitionFast(long definitionId) {
        return wrapper.getAllByDefinition(definitionId);
    }

    public Collection<ReportFileDTO> getAllByCategory(long categoryId) {
        return wrapper.getAllByCategory(categoryId);
    }

    public void removeFileReports(Collection<ReportFileDTO> elements) {
        wrapper.removeFileReports(elements);
    }
}
