/*
 * Output formats that a report template's outputFormat or a report file's fileType can take.
 */
package com.brireria.reports;

public enum OutputFormatEnum {
    PDF, XLS, CSV
}
