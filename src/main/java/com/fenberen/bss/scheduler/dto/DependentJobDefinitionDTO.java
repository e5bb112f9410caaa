package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field set changes the derived one.
 */
public class DependentJobDefinitionDTO implements Serializable {

    /**
     * Job name of the dependent job.
     */
    public String jobName;
    /**
     * Job group of the dependent job.
     */
    public String jobGroup;
    /**
     * Dependentant job name.
     */
    public String dependentJobName;
    /**
     * Dependant job group.
     */
    public String dependentJobGroup;
    /**
     * Status of the job.
     */
    public String status;


    /**
     * Create instance of entry.
     *
     * @param jobName
     *  name of the dependent job.
     * @param jobGroup
     *  group the dependent job belongs to
     * @param dependantJobName
     *  Name of the job upon which the dependent job is waiting to finish or start.
     * @param dependantJobGroup
     *  Group of the job upon which the dependent job is waiting to finish or start.
     * @param status
     *  Status of the dependant job.
     */
    public DependentJobDefinitionDTO(String jobName, String jobGroup, String dependantJobName, String dependantJobGroup, String status) {
        // The dependant* parameters are stored in the dependent* fields.
        this.jobName = jobName;
        this.jobGroup = jobGroup;
        this.status = status;
        this.dependentJobName = dependantJobName;
        this.dependentJobGroup = dependantJobGroup;
    }

    /**
     * Compares all fields of this entry with the given one.
     *
     * @param compare entry to compare with
     * @return true if all fields are equal
     */
    public boolean equals(DependentJobDefinitionDTO compare) {
        // This overloads Object.equals rather than overriding it, and hashCode is not overridden.
        // Collections and Object-typed callers therefore still compare by identity. A null field
        // on this instance, or a null argument, throws NullPointerException. A null field on the
        // argument only compares unequal.
        if (this.jobName.equals(compare.jobName) && this.jobGroup.equals(compare.jobGroup)
                && this.dependentJobGroup.equals(compare.dependentJobGroup) && this.dependentJobName.equals(compare.dependentJobName)
                &&  this.status.equals(compare.status)) {
            return true;
        } else {
            return false;
        }
    }
}
