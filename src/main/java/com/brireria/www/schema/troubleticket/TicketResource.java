/*
 * Declares the SOAP contract of the trouble-ticket service as a JAX-WS endpoint interface with
 * seventeen operations. Each operation takes one request element and returns one response element,
 * all in one XML namespace. Client code gets an implementation as a proxy from
 * TicketResourceService and calls these methods. JAX-WS marshals the argument through JAXB into
 * the SOAP body and unmarshals the reply into the returned class. The names and namespaces in the
 * annotations, not the Java method names, are what goes on the wire.
 */
package com.brireria.www.schema.troubleticket;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The name ticketResource is the port type name. This targetNamespace matches the one package-info
 * gives every request and response element, so operations and their body elements resolve in the
 * same namespace.
 */
@WebService(targetNamespace = "http://www.brireria.com/schema/TroubleTicket", name = "ticketResource")
@XmlSeeAlso({
    // Lists ObjectFactory so that JAXB builds its context with that factory's declarations as well
    // as with the request and response classes named in the method signatures.
    ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface TicketResource {

    // Because the style above is BARE, the request object itself is the only SOAP body part, and
    // its root element GetPrioritiesRequest travels unwrapped. The result name, namespace and part
    // name tell JAX-WS which body element to read back as the return value.
    @WebResult(name = "GetPrioritiesResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetPrioritiesResponse")
    @WebMethod(operationName = "GetPriorities")
    public GetPrioritiesResponse getPriorities(
        @WebParam(partName = "GetPrioritiesRequest", name = "GetPrioritiesRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetPrioritiesRequest getPrioritiesRequest);

    // Declared the same way as GetPriorities. The operation name, the request element and the
    // response element share the stem GetTicket, while getTicket is only the local Java name.
    @WebResult(name = "GetTicketResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetTicketResponse")
    @WebMethod(operationName = "GetTicket")
    public GetTicketResponse getTicket(
        @WebParam(partName = "GetTicketRequest", name = "GetTicketRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetTicketRequest getTicketRequest);

    @WebResult(name = "GetAttachmentResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetAttachmentResponse")
    @WebMethod(operationName = "GetAttachment")
    public GetAttachmentResponse getAttachment(
        @WebParam(partName = "GetAttachmentRequest", name = "GetAttachmentRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetAttachmentRequest getAttachmentRequest);

    @WebResult(name = "GetResolutionsResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetResolutionsResponse")
    @WebMethod(operationName = "GetResolutions")
    public GetResolutionsResponse getResolutions(
        @WebParam(partName = "GetResolutionsRequest", name = "GetResolutionsRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetResolutionsRequest getResolutionsRequest);

    @WebResult(name = "GetCategoriesResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetCategoriesResponse")
    @WebMethod(operationName = "GetCategories")
    public GetCategoriesResponse getCategories(
        @WebParam(partName = "GetCategoriesRequest", name = "GetCategoriesRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetCategoriesRequest getCategoriesRequest);

    @WebResult(name = "AddTicketResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "AddTicketResponse")
    @WebMethod(operationName = "AddTicket")
    public AddTicketResponse addTicket(
        @WebParam(partName = "AddTicketRequest", name = "AddTicketRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        AddTicketRequest addTicketRequest);

    @WebResult(name = "LogoutResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "LogoutResponse")
    @WebMethod(operationName = "Logout")
    public LogoutResponse logout(
        @WebParam(partName = "LogoutRequest", name = "LogoutRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        LogoutRequest logoutRequest);

    @WebResult(name = "AddMessageResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "AddMessageResponse")
    @WebMethod(operationName = "AddMessage")
    public AddMessageResponse addMessage(
        @WebParam(partName = "AddMessageRequest", name = "AddMessageRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        AddMessageRequest addMessageRequest);

    @WebResult(name = "GetAttachmentListResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetAttachmentListResponse")
    @WebMethod(operationName = "GetAttachmentList")
    public GetAttachmentListResponse getAttachmentList(
        @WebParam(partName = "GetAttachmentListRequest", name = "GetAttachmentListRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetAttachmentListRequest getAttachmentListRequest);

    // Login and Logout are ordinary request/response operations. The interface itself keeps no
    // session state, so any session value has to travel inside the request objects, as the
    // required sessionId of UpdateTicketStatusAndResolutionRequest does.
    @WebResult(name = "LoginResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "LoginResponse")
    @WebMethod(operationName = "Login")
    public LoginResponse login(
        @WebParam(partName = "LoginRequest", name = "LoginRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        LoginRequest loginRequest);

    @WebResult(name = "GetTicketIdsByRequestedUserResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetTicketIdsByRequestedUserResponse")
    @WebMethod(operationName = "GetTicketIdsByRequestedUser")
    public GetTicketIdsByRequestedUserResponse getTicketIdsByRequestedUser(
        @WebParam(partName = "GetTicketIdsByRequestedUserRequest", name = "GetTicketIdsByRequestedUserRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetTicketIdsByRequestedUserRequest getTicketIdsByRequestedUserRequest);

    @WebResult(name = "GetTicketStatusAndResolutionResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetTicketStatusAndResolutionResponse")
    @WebMethod(operationName = "GetTicketStatusAndResolution")
    public GetTicketStatusAndResolutionResponse getTicketStatusAndResolution(
        @WebParam(partName = "GetTicketStatusAndResolutionRequest", name = "GetTicketStatusAndResolutionRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetTicketStatusAndResolutionRequest getTicketStatusAndResolutionRequest);

    // The request carries ticketId as a primitive long, so it is always written, as 0 if never
    // set. statusId, resolutionId and applyToDependentTickets are nullable wrappers that JAXB
    // leaves out of the XML when they are null, and sessionId is marked required. The response
    // element has no content, so a normal return only means that no fault came back.
    @WebResult(name = "UpdateTicketStatusAndResolutionResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "UpdateTicketStatusAndResolutionResponse")
    @WebMethod(operationName = "UpdateTicketStatusAndResolution")
    public UpdateTicketStatusAndResolutionResponse updateTicketStatusAndResolution(
        @WebParam(partName = "UpdateTicketStatusAndResolutionRequest", name = "UpdateTicketStatusAndResolutionRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        UpdateTicketStatusAndResolutionRequest updateTicketStatusAndResolutionRequest);

    @WebResult(name = "AddAttachmentResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "AddAttachmentResponse")
    @WebMethod(operationName = "AddAttachment")
    public AddAttachmentResponse addAttachment(
        @WebParam(partName = "AddAttachmentRequest", name = "AddAttachmentRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        AddAttachmentRequest addAttachmentRequest);

    @WebResult(name = "GetStatusesResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetStatusesResponse")
    @WebMethod(operationName = "GetStatuses")
    public GetStatusesResponse getStatuses(
        @WebParam(partName = "GetStatusesRequest", name = "GetStatusesRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetStatusesRequest getStatusesRequest);

    @WebResult(name = "GetMessagesResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetMessagesResponse")
    @WebMethod(operationName = "GetMessages")
    public GetMessagesResponse getMessages(
        @WebParam(partName = "GetMessagesRequest", name = "GetMessagesRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetMessagesRequest getMessagesRequest);

    // To add an operation, add a method with the same three annotations and request and response
    // classes known to the JAXB context, since the BARE style needs exactly one body element each
    // way.
    @WebResult(name = "GetUrgenciesResponse", targetNamespace = "http://www.brireria.com/schema/TroubleTicket", partName = "GetUrgenciesResponse")
    @WebMethod(operationName = "GetUrgencies")
    public GetUrgenciesResponse getUrgencies(
        @WebParam(partName = "GetUrgenciesRequest", name = "GetUrgenciesRequest", targetNamespace = "http://www.brireria.com/schema/TroubleTicket")
        GetUrgenciesRequest getUrgenciesRequest);

}
