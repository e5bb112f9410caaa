/*
 * Generation states held in a report file's status field.
 */
package com.brireria.reports;

public enum ReportStatusEnum {
    QUEUED, RUNNING, COMPLETED, FAILED
}
