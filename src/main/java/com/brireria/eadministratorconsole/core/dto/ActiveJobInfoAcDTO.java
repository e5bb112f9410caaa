/*
 * Plain serializable bean with the name and group of a running job, its configuration, and its
 * host and start time, with a getter and setter for each and no logic.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A job that is running now, with its configuration.
 */
public class ActiveJobInfoAcDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String jobName;
	private String jobGroup;
	/**
	 * The setter stores the object it is given, so later changes to that object show here too.
	 */
	private JobInfoAcDTO jobInfo;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public void setJobGroup(String jobGroup) {
		this.jobGroup = jobGroup;
	}

	public JobInfoAcDTO getJobInfo() {
		return jobInfo;
	}

	public void setJobInfo(JobInfoAcDTO jobInfo) {
		this.jobInfo = jobInfo;
	}

	private String host;
	/**
	 * Stored as the Date passed in, not a copy; a later change to that Date shows here.
	 */
	private Date startTime;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
}
