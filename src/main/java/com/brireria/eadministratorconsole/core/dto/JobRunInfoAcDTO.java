/*
 * Serializable carrier for one run of a scheduled job: job name and group, start and stop times,
 * id, host, status and result, each behind a plain getter and setter.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One run of a scheduled job.
 */
public class JobRunInfoAcDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String jobName;
	private String jobGroup;
	/**
	 * Both times are stored as the Date references given, not copied, so a caller that later
	 * mutates its Date also changes this object.
	 */
	private Date startTime;
	private Date stopTime;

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

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * Declared after the first accessors, but they are the same kind of state; their position in
	 * the class changes nothing about how they are held.
	 */
	private long id;
	private String host;
	private String status;
	private String result;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
