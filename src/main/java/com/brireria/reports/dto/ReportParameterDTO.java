package com.brireria.reports.dto;

import java.io.Serializable;

/**
 * One parameter of a report definition, by name, with its Jasper value class and stored value.
 * The back reference to the definition is left out; the definition holds these in its parameters
 * set.
 */
public class ReportParameterDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the stored parameter. Parameters read from a template carry 0.
     */
    private Long parameterId;

    /**
     * Name of the parameter, as declared in the report template
     */
    private String parameterName;

    /**
     * Description of the parameter
     */
    private String parameterDescription;

    /**
     * Value class name of the parameter, for example java.sql.Connection
     */
    private String parameterType;

    /**
     * The value, kept as text whatever parameterType holds
     */
    private String parameterValue;

    public Long getParameterId() {
        return parameterId;
    }

    public void setParameterId(Long parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterDescription() {
        return parameterDescription;
    }

    public void setParameterDescription(String parameterDescription) {
        this.parameterDescription = parameterDescription;
    }

    public String getParameterType() {
        return parameterType;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

}
