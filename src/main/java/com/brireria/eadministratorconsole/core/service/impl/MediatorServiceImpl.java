/*
 * Builds the parameter descriptions of a report. The template is loaded by id and its mediator
 * file is unmarshalled into a ReportMediator binding. ReportMediatorFactory, given the Spring
 * application context, turns that binding into a mediator that describes the parameters for a data
 * source. The context arrives through setApplicationContext, which the Spring container calls on
 * ApplicationContextAware beans; the template service is autowired.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.UserDTO;
import com.brireria.eadministratorconsole.core.service.MediatorService;
import com.brireria.eadministratorconsole.mediator.DatasourceSpec;
import com.brireria.eadministratorconsole.mediator.MediatorMarshaller;
import com.brireria.eadministratorconsole.mediator.ReportMediatorFactory;
import com.brireria.eadministratorconsole.mediator.binding.ReportMediator;
import com.brireria.eadministratorconsole.mediator.parameter.ParameterDescription;
import com.brireria.reports.ReportTemplateService;
import com.brireria.reports.dto.ReportTemplateDTO;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class MediatorServiceImpl implements MediatorService, ApplicationContextAware {

    private static final Logger logger = Logger.getLogger(MediatorServiceImpl.class);

    private ApplicationContext ctx;

    @Autowired
    private ReportTemplateService reportTemplateService;

    /* (non-Javadoc)
     * @see com.brireria.eadministratorconsole.core.service.MediatorService#getParametersDescriptionsForReport(long, com.brireria.common.dto.UserDTO, com.brireria.eadministratorconsole.mediator.DatasourceSpec)
     */
    @Override
    public Collection<ParameterDescription> getParametersDescriptionsForReport(long reportTemplateId, UserDTO sourceUserDTO,
        DatasourceSpec ds) {
        try {
            ReportTemplateDTO reportTemplateDTO = reportTemplateService.getById(reportTemplateId);
            Collection<ParameterDescription> parameterDescriptions = null;
            // A missing template is logged and returns null, the same result as any exception, so
            // the return value alone does not tell the two apart.
            if (reportTemplateDTO != null) {
                MediatorMarshaller marshaller = new MediatorMarshaller();
                // The unmarshalled object is cast to ReportMediator. A file with another root type
                // throws ClassCastException, which the catch below turns into a null result.
                ReportMediator rm = (ReportMediator) marshaller.unmarshal(reportTemplateDTO.getMediatorFile());
                parameterDescriptions = new ReportMediatorFactory(ctx).getReportMediator(rm)
                    .getParametersDescriptionsForReport(ds);
            } else {
                logger.error("No report template found id=" + reportTemplateId);
            }
            return parameterDescriptions;
        } catch (Exception e) {
            // The exception is logged with its full trace, which also goes to standard error.
            logger.error("error while getting parameter descriptions for report id=" + reportTemplateId + "."
                + (e.getCause() != null ? " cause: " + e.getCause().getMessage() : ""), e);
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        // Kept for the ReportMediatorFactory built on each call.
        this.ctx = ctx;
    }

}
