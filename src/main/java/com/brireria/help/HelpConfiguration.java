package com.brireria.help;

import com.brireria.help.dto.HelpConfigurationDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;

/**
 * Reads the XML help configuration file.
 * Manages a link to appropriate page of help documentation.
 *
 */

public class HelpConfiguration {
	
	private static String APPLICATION_NAME="applicationName"; //Frontend xml applicationName attribute
	private static final String PARAMETER_SEPARATOR = ":";	  //Separator used in help page search
	private static final String ID = "id";	 				  	  //Frontend xml id attribute
	private static final String MANAGE = "manage";		 	  //Frontend xml manage attribute
	private static final String VARIABLE = "variable";	 	  //Frontend xml variable attribute
	private static final String TAB = "tab";			 	  //Frontend xml tab attribute
	private static final String HELP = "help";			 	  //Frontend xml help attribute
	private Resource helpConfigurationFile;
    private Resource helpFrontendConfigurationFile;
    private String helpJarFolder;
	
	/**
	 * Log4j logger.
	 */
    private static final Logger LOG = Logger.getLogger(HelpConfiguration.class);

    /**
     * Converts frontend xml file into arrayList of dto with related help pages.
     * 
     * @param applicationName name of given application used in search in help configuration xml file
     * @return arrayList of dto with related help pages, or null if the file could not be read
     */    
    public ArrayList<HelpConfigurationDTO> getHelpFrontendConfigurationList(String applicationName) {
    	LOG.debug("Reading help Frontend configuration file...");
    
    	ArrayList<HelpConfigurationDTO> listHelpConfigurationFrontendDTO = null;
    	ArrayList<HelpConfigurationDTO> listHelpConfigurationFrontendDTOTmp = null;
    	
    	listHelpConfigurationFrontendDTO = new ArrayList<HelpConfigurationDTO>();
    	
    	SAXReader reader = new SAXReader();
        
        Document document;
     
    	try {
    		// getFile() needs the resource to resolve to a file on disk; otherwise the IOException
    		// branch below returns null.
    		document = reader.read(helpFrontendConfigurationFile.getFile());
	        Element root = document.getRootElement();
	        for ( Iterator<?> i = root.elementIterator(); i.hasNext(); ) {
	        	Element element = (Element) i.next();
	        	// Only the first child whose applicationName equals the argument is used; the
	        	// break means later elements with the same name are ignored.
	        	if(element.attributeValue(APPLICATION_NAME).equals(applicationName))
	        	{
	        		listHelpConfigurationFrontendDTOTmp = createListFrontendElement(element);
	        		listHelpConfigurationFrontendDTO.addAll(listHelpConfigurationFrontendDTOTmp);
	        		break;
	        	}
	        }
	        
	       
    	} catch (DocumentException e) {
			LOG.error("Error while reading help Frontend configuration file!" + e);
			// Callers get null, not an empty list, when the file cannot be parsed or opened, so
			// they must check for it.
			return null;
		} catch (IOException e) {
			LOG.error("Error while opening help Frontend configuration file!" + e);
			return null;
		}
    	LOG.debug("List of help configuration has been successfully returned");
        return listHelpConfigurationFrontendDTO;
    }
    
    /**
     * Creates list of frontend dto obtained from xml element.
     * 
     * @param element given application element
     * @return arrayList of frontend dto
     */   
    private ArrayList<HelpConfigurationDTO> createListFrontendElement(Element element)
    {
    	ArrayList<HelpConfigurationDTO> listHelpConfigurationFrontendDTO = new ArrayList<HelpConfigurationDTO>();
    	HelpConfigurationDTO helpConfigurationFrontend;
    
    	// Every child element becomes one DTO in document order; dom4j returns null for an absent
    	// attribute, so missing attributes stay null in the DTO.
    	for ( Iterator<?> j = element.elementIterator(); j.hasNext(); ) {
        	Element elementApp = (Element) j.next();
        	helpConfigurationFrontend = new HelpConfigurationDTO();

        	helpConfigurationFrontend.setId(elementApp.attributeValue(ID));
        	helpConfigurationFrontend.setManage(elementApp.attributeValue(MANAGE));
        	helpConfigurationFrontend.setVariable(elementApp.attributeValue(VARIABLE));
        	helpConfigurationFrontend.setTab(elementApp.attributeValue(TAB));
        	helpConfigurationFrontend.setHelp(elementApp.attributeValue(HELP));
        	
        	listHelpConfigurationFrontendDTO.add(helpConfigurationFrontend);
        }
    	return listHelpConfigurationFrontendDTO;
    }
    
    /**
     * Finds the help page link for the given parameters. An exact variable match wins,
     * otherwise the longest matching wildcard ("*") entry is used, otherwise the welcome page.
     * 
     * @param parameter1 first part of the searched variable
     * @param parameter2 optional second part of the searched variable
     * @param applicationName name of given application used in search in help configuration xml file
     * @return link to the help page
     */ 
    public String getHelpPageURL(String parameter1, String parameter2, String applicationName)
    {
    	String parameter = parameter1;
    	String docHelpPageLink = null;
    	
    	// The second part is joined only when it is non-empty, e.g. "hosts" and "list" give
    	// "hosts:list", while "hosts" and "" give "hosts".
    	if(parameter2!=null&&!parameter2.equals("")){
    		parameter = parameter1+ PARAMETER_SEPARATOR+parameter2;
    	}
    	LOG.debug("Getting help page for: "+parameter); 
    	
    	Collection<HelpConfigurationDTO> helpFrontendConfigurationList  = getHelpFrontendConfigurationList(applicationName);
    	if (helpFrontendConfigurationList == null) {
    		helpFrontendConfigurationList = new ArrayList<HelpConfigurationDTO>();
    	}
    	
    	String helpSearchPrefix = "help/?stuff=";
    	String helpSearchPageLink = null;
    	int maxFound = 0;
    	
    	for (HelpConfigurationDTO helpConfigurationFrontend : helpFrontendConfigurationList) 
    	{
    		// An exact match ends the search at once, so the first exact entry in file order wins
    		// even if a wildcard entry appears before it.
    		if (helpConfigurationFrontend.getVariable().equals(parameter))
    		{
    			docHelpPageLink = helpConfigurationFrontend.getHelp();
    			break;
    		}
    		else
    		{
    			String wildcardFormat = "*";
    			if(helpConfigurationFrontend.getVariable().endsWith(wildcardFormat))
    			{
    				String wildcardString = helpConfigurationFrontend.getVariable();
    				// Strip the trailing "*" to get the prefix. A bare "*" leaves a length-0
    				// prefix, which never beats the starting maxFound of 0, so it never matches.
    				wildcardString = wildcardString.substring(0, wildcardString.length()-1);
    				if(parameter.startsWith(wildcardString))
    				{
    					// Strict > keeps the earliest of equally long prefixes. For "hosts:list",
    					// "hosts*" gives length 5 and "hosts:*" gives length 6, so the second one
    					// wins.
    					if(wildcardString.length() > maxFound)
    					{
    						helpSearchPageLink = helpConfigurationFrontend.getHelp();
    		    			maxFound = wildcardString.length();
    					}
    				}
    			}
    		}
    	}
    	
    	// Fallback order is exact match, then longest wildcard, then welcome.html.
    	if(docHelpPageLink==null&&helpSearchPageLink==null)
    	{
    		docHelpPageLink = "welcome.html";
    	}
    	else if (docHelpPageLink==null&&helpSearchPageLink!=null)
    	{
    		docHelpPageLink = helpSearchPageLink;
    	}
    	
    	// The prefix is always added, e.g. "help/?stuff=welcome.html"; the help value is not
    	// encoded.
    	docHelpPageLink = helpSearchPrefix + docHelpPageLink;

		return docHelpPageLink;
    }
    
    public Resource getHelpConfigurationFile() {
		return helpConfigurationFile;
	}

	public void setHelpConfigurationFile(Resource helpConfigurationFile) {
		this.helpConfigurationFile = helpConfigurationFile;
	}

	public Resource getHelpFrontendConfigurationFile() {
		return helpFrontendConfigurationFile;
	}

	public void setHelpFrontendConfigurationFile(
			Resource helpFrontendConfigurationFile) {
		this.helpFrontendConfigurationFile = helpFrontendConfigurationFile;
	}

	/**
	 * The folder of the help jars that HelpServlet serves from (empty: the web application's
	 * WEB-INF/lib).
	 */
	public String getHelpJarFolder() {
		return helpJarFolder;
	}

	public void setHelpJarFolder(String helpJarFolder) {
		this.helpJarFolder = helpJarFolder;
	}
}
