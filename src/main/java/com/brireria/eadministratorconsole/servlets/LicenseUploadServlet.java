package com.brireria.eadministratorconsole.servlets;

import com.brireria.common.servlets.multipart.MultipartServlet;
import com.brireria.common.servlets.multipart.ParamPart;
import com.brireria.licensing.service.LicenseService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Reads parts from submited form and passes them to LicenseService.
 * Is used to import license from file for the selected license id 
 */
public class LicenseUploadServlet extends MultipartServlet {
	/**
	 * LicenseService used to import license code
	 */
	private LicenseService licenseService;
	
	/**
	 * license ID for which the license code should be imported
	 */
	private String import_uid;
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;


    public LicenseUploadServlet ()
    {
    }
    
    protected void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
    {
        logger.debug("start");
        ApplicationContext webApplicationContext = WebApplicationContextUtils
        .getWebApplicationContext( getServletContext() );
        licenseService = (LicenseService) webApplicationContext.getBean("licenseService");
        
        dealWithParts( request, 1000000, "import_uid", "content_size"); //read parts from request
        	
            try { 
                licenseService.importLicense(new String(content), import_uid);
            } catch (Exception e) {
                logger.error(e, e);    
            }
    }
    
    /**
     * Reads param part with the name &quot;import_uid&quot; 
     * and saves the value in the field 
     * 
     * @param paramPart Part with parameter named &quot;import_uid&quot;
     */
    protected void dealWithIdParam (ParamPart paramPart) {
        try {
            import_uid = paramPart.getStringValue();
        } catch (UnsupportedEncodingException e) {
            logger.error(e,e);
        }
    } // dealWithIdParam (ParamPart)

}
