/*
 * Extends the basic factory with report-installation tasks and a connection.registered condition,
 * each built around installer objects held by the factory. The installers and property configurer
 * are set through the bean-style setters and handed unchanged to every task or condition created
 * afterwards, so they must be set before parsing starts; a field left unset is passed on as null.
 * Types not handled here fall through to BasicTaskFactory, so these checks take precedence over
 * its class-name fallback.
 */
package com.brireria.commons.updater.factory;

import com.brireria.commons.updater.conditions.AbstractCondition;
import com.brireria.commons.updater.conditions.ConnectionRegisteredCondition;
import com.brireria.commons.updater.reports.DataSourceInstaller;
import com.brireria.commons.updater.reports.ReportDefinitionInstaller;
import com.brireria.commons.updater.reports.ReportTemplateInstaller;
import com.brireria.commons.updater.tasks.AbstractTask;
import com.brireria.commons.updater.tasks.InstallDataSourceTask;
import com.brireria.commons.updater.tasks.InstallReportDefinitionTask;
import com.brireria.commons.updater.tasks.InstallReportTemplateTask;
import com.brireria.configuration.VxPropertyConfigurer;

/**
 * Registers task and conditions related to reports.
 * @see BasicTaskFactory
 */
public class ReportTaskFactory extends BasicTaskFactory {

	/**
	 * The same installer instances are shared by every task built by this factory; the data source
	 * installer is used both by InstallDataSourceTask and by ConnectionRegisteredCondition.
	 */
	private DataSourceInstaller dataSourceInstaller;
	private ReportDefinitionInstaller reportDefinitionInstaller;
	private ReportTemplateInstaller reportTemplateInstaller;

	/**
	 * Only passed to InstallDataSourceTask.
	 */
	private VxPropertyConfigurer propertyConfigurer;


	@Override
	public AbstractTask createEmptyTask(String type) {

		if (type.equals("install.dataSource"))
			return new InstallDataSourceTask(this.dataSourceInstaller,this.propertyConfigurer);
		if (type.equals("install.reportTemplate"))
			return new InstallReportTemplateTask(this.reportTemplateInstaller);
		if (type.equals("install.reportDefinition"))
			return new InstallReportDefinitionTask(this.reportDefinitionInstaller);

		// Any other type, including an unknown one, gets the parent's fixed list and its
		// reflective fallback.
		return super.createEmptyTask(type);
	}



	@Override
	public AbstractCondition createCondition(String type) {
		if (type.equals("connection.registered")) { return new ConnectionRegisteredCondition(this.dataSourceInstaller); }

		// Unknown types end in the parent's IllegalArgumentException.
		return super.createCondition(type);
	}



	public void setPropertyConfigurer(VxPropertyConfigurer propertyConfigurer) {
		this.propertyConfigurer = propertyConfigurer;
	}
	public VxPropertyConfigurer getPropertyConfigurer() {
		return propertyConfigurer;
	}



	public DataSourceInstaller getDataSourceInstaller() {
		return dataSourceInstaller;
	}
	public void setDataSourceInstaller(DataSourceInstaller dataSourceInstaller) {
		this.dataSourceInstaller = dataSourceInstaller;
	}



	public ReportDefinitionInstaller getReportDefinitionInstaller() {
		return reportDefinitionInstaller;
	}

	public void setReportDefinitionInstaller(ReportDefinitionInstaller reportDefinitionInstaller) {
		this.reportDefinitionInstaller = reportDefinitionInstaller;
	}



	public ReportTemplateInstaller getReportTemplateInstaller() {
		return reportTemplateInstaller;
	}

	public void setReportTemplateInstaller(ReportTemplateInstaller reportTemplateInstaller) {
		this.reportTemplateInstaller = reportTemplateInstaller;
	}

}
