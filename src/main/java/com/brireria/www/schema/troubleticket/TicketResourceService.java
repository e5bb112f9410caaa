/*
 * Acts as the JAX-WS client factory for the trouble-ticket service. It is built from a WSDL
 * location and a service name, and it hands out TicketResource proxies bound to the
 * ticketResourceSoap11 port. Callers construct it, then call getTicketResourceSoap11, optionally
 * with features, before invoking any operation.
 */
package com.brireria.www.schema.troubleticket;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(targetNamespace = "http://www.brireria.com/schema/TroubleTicket", name = "ticketResourceService")
public class TicketResourceService
    extends Service
{

    private final static Logger logger = Logger.getLogger(TicketResourceService.class.getName());

    public TicketResourceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * This convenience form fixes the service QName. A string that is not a valid URL throws
     * MalformedURLException before any WSDL is read.
     */
    public TicketResourceService(String wsdLocation) throws MalformedURLException {
    	super(new URL(wsdLocation), new QName("http://www.brireria.com/schema/TroubleTicket", "ticketResourceService"));
    }
    
    /**
     * 
     * @return
     *     returns TicketResource
     */
    @WebEndpoint(name = "ticketResourceSoap11")
    public TicketResource getTicketResourceSoap11() {
        // The port QName must name a port of the ticketResourceService service in the WSDL. The
        // returned proxy implements TicketResource.
        return super.getPort(new QName("http://www.brireria.com/schema/TroubleTicket", "ticketResourceSoap11"), TicketResource.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns TicketResource
     */
    @WebEndpoint(name = "ticketResourceSoap11")
    public TicketResource getTicketResourceSoap11(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.brireria.com/schema/TroubleTicket", "ticketResourceSoap11"), TicketResource.class, features);
    }

}
