/*
 * Bundles the result of a statistics request: report definitions, the reportsFormates list and
 * report logs. The getters return the stored collections themselves. reportsFormates holds untyped
 * Objects, so readers must know what the code that filled it put in.
 */
package com.brireria.reports.dto;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class StatisticsDTO implements Serializable {
    private static final long serialVersionUID = -4760449674572495244L;
    private Collection<ReportDefinitionDTO> reportDefinitions;
    /**
     * The element type is Object, so entries need a cast when read.
     */
    private List<Object> reportsFormates;
    private Collection<ReportLogDTO> reportsLogs;

    public List<Object> getReportsFormates() {
        return this.reportsFormates;

    }

    public void setReportsFormates(List<Object> reportsFormates) {
        this.reportsFormates = reportsFormates;
    }

    public Collection<ReportLogDTO> getReportsLogs() {
        return reportsLogs;
    }

    public void setReportsLogs(Collection<ReportLogDTO> reportsLogs) {
        this.reportsLogs = reportsLogs;
    }

    public Collection<ReportDefinitionDTO> getReportDefinitions() {
        return reportDefinitions;
    }

    public void setReportDefinitions(Collection<ReportDefinitionDTO> reportDefinitions) {
        this.reportDefinitions = reportDefinitions;
    }
}
