package com.brireria.common.datapopulation.config;

/*******************************************************************************
 * Defines single rule for sql file to be run to establish database schema.
 * 
 * 
 */
public class ScriptDefinition {
    /**
     * Name of a table whose presence makes the alternative script run instead of the primary one.
     * It wins even when the required table is missing.
     */
    private String trigger;
    /**
     * When set and the table is absent from the database, the primary script is skipped.
     */
    private String requiredTable;
    /**
     * Classpath path of the primary script, resolved through ClassPathResource.
     */
    private String scriptName;
    private String alternativeScriptName;
    /**
     * Compared by exact string equality with the configured hibernate dialect, so it must be set
     * on every definition.
     */
    private String sqlDialect;

    /**
     * set script trigger
     * 
     * @param trigger
     */
    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    /**
     * retrieve script trigger
     * 
     * @return
     */
    public String getTrigger() {
        return trigger;
    }

    /**
     * set primary script name
     * 
     * @param scriptName
     */
    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    /**
     * retrieve primary script name
     * 
     * @return
     */
    public String getScriptName() {
        return scriptName;
    }

    /**
     * set alternative script name
     * 
     * @param alternativeScriptName
     */
    public void setAlternativeScriptName(String alternativeScriptName) {
        this.alternativeScriptName = alternativeScriptName;
    }

    /**
     * retrieve alternative script name
     * 
     * @return
     */
    public String getAlternativeScriptName() {
        return alternativeScriptName;
    }

    /**
     * set SQL type
     * 
     * @param sqlDialect
     */
    public void setSqlDialect(String sqlDialect) {
        this.sqlDialect = sqlDialect;
    }

    /**
     * retrieve SQL type
     * 
     * @return
     */
    public String getSqlDialect() {
        return sqlDialect;
    }

    /**
     * set guard required table name
     * 
     * @param requiredTable
     */
    public void setRequiredTable(String requiredTable) {
        this.requiredTable = requiredTable;
    }

    /**
     * retrieve guard required table name
     * 
     * @return
     */
    public String getRequiredTable() {
        return requiredTable;
    }
}
