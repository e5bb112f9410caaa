/*
 * Serializable bean recording one run of a job: an id, the job's name and group, the host, start
 * and stop times, a status and a result. These are exposed through plain getter and setter pairs
 * without validation.
 */
package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One run of a job on the scheduler: when it started and stopped, on which host, its status and result.
 */
public class JobRunInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an unset id reads 0.
	 */
	private long id;
	private String jobName;
	private String jobGroup;
	private String host;
	private Date startTime;
	/**
	 * Neither date is checked against the other, and either may stay null.
	 */
	private Date stopTime;
	/**
	 * Status and result are free strings; the class keeps no list of allowed values.
	 */
	private String status;
	private String result;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	/**
	 * Date is mutable and the reference is stored as given, so changing that Date later also
	 * changes this bean.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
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
