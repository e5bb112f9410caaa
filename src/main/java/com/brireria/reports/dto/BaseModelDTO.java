package com.brireria.reports.dto;

import java.io.Serializable;

/**
 * Common identifier of the report DTOs, the counterpart of the model's BaseModel. An id of 0 marks
 * an object that was never saved. equals and hashCode stay identity-based, so several new objects
 * (all with id 0) can sit in one Set.
 */
public class BaseModelDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary auto-generated key column
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
