/*
 * Serializable bean describing one job in progress: its name and group, the host running it and
 * its start time, held as plain getter and setter pairs with no logic or checks.
 */
package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A job the scheduler is running at the moment.
 */
public class ActiveJobInfoDTO implements Serializable {
	/**
	 * Deserialization compares this value with the reading class, so both sides must agree on 1.
	 */
	private static final long serialVersionUID = 1L;

	private String jobName;
	private String jobGroup;
	private String host;
	private Date startTime;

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
