package com.brireria.www.schema.troubleticket;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to find every schema-bound class in the package when a context is built
 * from it. Removing a create method can leave its class unknown to such a context.
 */
@XmlRegistry
public class ObjectFactory
{


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.brireria.www.schema.troubleticket
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link MessageToAdd }
     * 
     */
    public MessageToAdd createMessageToAdd() {
        // Each factory method returns a fresh instance with no fields set. Object fields are null,
        // primitive ids are 0, and lists stay null until their getter is first called.
        return new MessageToAdd();
    }

    /**
     * Create an instance of {@link Ticket }
     * 
     */
    public Ticket createTicket() {
        // A new Ticket has its required subject, description and creationDate null until set. Its
        // ids are 0 until set.
        return new Ticket();
    }

    /**
     * Create an instance of {@link GetStatusesRequest }
     * 
     */
    public GetStatusesRequest createGetStatusesRequest() {
        return new GetStatusesRequest();
    }

    /**
     * Create an instance of {@link AttachmentToAdd }
     * 
     */
    public AttachmentToAdd createAttachmentToAdd() {
        return new AttachmentToAdd();
    }

    /**
     * Create an instance of {@link AddTicketRequest }
     * 
     */
    public AddTicketRequest createAddTicketRequest() {
        return new AddTicketRequest();
    }

    /**
     * Create an instance of {@link GetAttachmentListResponse }
     * 
     */
    public GetAttachmentListResponse createGetAttachmentListResponse() {
        return new GetAttachmentListResponse();
    }

    /**
     * Create an instance of {@link AddAttachmentRequest }
     * 
     */
    public AddAttachmentRequest createAddAttachmentRequest() {
        return new AddAttachmentRequest();
    }

    /**
     * Create an instance of {@link GetResolutionsResponse }
     * 
     */
    public GetResolutionsResponse createGetResolutionsResponse() {
        return new GetResolutionsResponse();
    }

    /**
     * Create an instance of {@link Status }
     * 
     */
    public Status createStatus() {
        return new Status();
    }

    /**
     * Create an instance of {@link Priority }
     * 
     */
    public Priority createPriority() {
        return new Priority();
    }

    /**
     * Create an instance of {@link Attachment }
     * 
     */
    public Attachment createAttachment() {
        return new Attachment();
    }

    /**
     * Create an instance of {@link GetTicketResponse }
     * 
     */
    public GetTicketResponse createGetTicketResponse() {
        return new GetTicketResponse();
    }

    /**
     * Create an instance of {@link GetResolutionsRequest }
     * 
     */
    public GetResolutionsRequest createGetResolutionsRequest() {
        return new GetResolutionsRequest();
    }

    /**
     * Create an instance of {@link AddAttachmentResponse }
     * 
     */
    public AddAttachmentResponse createAddAttachmentResponse() {
        return new AddAttachmentResponse();
    }

    /**
     * Create an instance of {@link GetTicketIdsByRequestedUserRequest }
     * 
     */
    public GetTicketIdsByRequestedUserRequest createGetTicketIdsByRequestedUserRequest() {
        return new GetTicketIdsByRequestedUserRequest();
    }

    /**
     * Create an instance of {@link GetCategoriesResponse }
     * 
     */
    public GetCategoriesResponse createGetCategoriesResponse() {
        return new GetCategoriesResponse();
    }

    /**
     * Create an instance of {@link LogoutResponse }
     * 
     */
    public LogoutResponse createLogoutResponse() {
        // LogoutResponse has no content, so every instance marshals to an empty element.
        return new LogoutResponse();
    }

    /**
     * Create an instance of {@link GetAttachmentListRequest }
     * 
     */
    public GetAttachmentListRequest createGetAttachmentListRequest() {
        return new GetAttachmentListRequest();
    }

    /**
     * Create an instance of {@link GetUrgenciesRequest }
     * 
     */
    public GetUrgenciesRequest createGetUrgenciesRequest() {
        return new GetUrgenciesRequest();
    }

    /**
     * Create an instance of {@link User }
     * 
     */
    public User createUser() {
        // A new User has nothing set. Every field must be filled before the user is placed in a
        // Message, where users are required.
        return new User();
    }

    /**
     * Create an instance of {@link GetPrioritiesRequest }
     * 
     */
    public GetPrioritiesRequest createGetPrioritiesRequest() {
        return new GetPrioritiesRequest();
    }

    /**
     * Create an instance of {@link GetTicketStatusAndResolutionRequest }
     * 
     */
    public GetTicketStatusAndResolutionRequest createGetTicketStatusAndResolutionRequest() {
        return new GetTicketStatusAndResolutionRequest();
    }

    /**
     * Create an instance of {@link GetPrioritiesResponse }
     * 
     */
    public GetPrioritiesResponse createGetPrioritiesResponse() {
        return new GetPrioritiesResponse();
    }

    /**
     * Create an instance of {@link GetAttachmentResponse }
     * 
     */
    public GetAttachmentResponse createGetAttachmentResponse() {
        return new GetAttachmentResponse();
    }

    /**
     * Create an instance of {@link GetMessagesRequest }
     * 
     */
    public GetMessagesRequest createGetMessagesRequest() {
        return new GetMessagesRequest();
    }

    /**
     * Create an instance of {@link GetUrgenciesResponse }
     * 
     */
    public GetUrgenciesResponse createGetUrgenciesResponse() {
        // The urgencies list of the returned response is created lazily by its getter, so an
        // untouched response marshals with no urgencies elements.
        return new GetUrgenciesResponse();
    }

    /**
     * Create an instance of {@link GetAttachmentRequest }
     * 
     */
    public GetAttachmentRequest createGetAttachmentRequest() {
        return new GetAttachmentRequest();
    }

    /**
     * Create an instance of {@link Message }
     * 
     */
    public Message createMessage() {
        // The returned Message needs creationDate, submittedByUser and requestedByUser set before
        // marshalling, or the document fails validation.
        return new Message();
    }

    /**
     * Create an instance of {@link AddTicketResponse }
     * 
     */
    public AddTicketResponse createAddTicketResponse() {
        return new AddTicketResponse();
    }

    /**
     * Create an instance of {@link LoginRequest }
     * 
     */
    public LoginRequest createLoginRequest() {
        return new LoginRequest();
    }

    /**
     * Create an instance of {@link GetMessagesResponse }
     * 
     */
    public GetMessagesResponse createGetMessagesResponse() {
        return new GetMessagesResponse();
    }

    /**
     * Create an instance of {@link Category }
     * 
     */
    public Category createCategory() {
        return new Category();
    }

    /**
     * Create an instance of {@link GetTicketRequest }
     * 
     */
    public GetTicketRequest createGetTicketRequest() {
        return new GetTicketRequest();
    }

    /**
     * Create an instance of {@link GetCategoriesRequest }
     * 
     */
    public GetCategoriesRequest createGetCategoriesRequest() {
        return new GetCategoriesRequest();
    }

    /**
     * Create an instance of {@link AddMessageResponse }
     * 
     */
    public AddMessageResponse createAddMessageResponse() {
        return new AddMessageResponse();
    }

    /**
     * Create an instance of {@link LoginResponse }
     * 
     */
    public LoginResponse createLoginResponse() {
        return new LoginResponse();
    }

    /**
     * Create an instance of {@link UpdateTicketStatusAndResolutionRequest }
     * 
     */
    public UpdateTicketStatusAndResolutionRequest createUpdateTicketStatusAndResolutionRequest() {
        return new UpdateTicketStatusAndResolutionRequest();
    }

    /**
     * Create an instance of {@link GetAttachmentListResponse.Attachments }
     * 
     */
    public GetAttachmentListResponse.Attachments createGetAttachmentListResponseAttachments() {
        // Attachments is a nested static class, so it is created without an outer
        // GetAttachmentListResponse instance and must be attached to one separately.
        return new GetAttachmentListResponse.Attachments();
    }

    /**
     * Create an instance of {@link AddMessageRequest }
     * 
     */
    public AddMessageRequest createAddMessageRequest() {
        return new AddMessageRequest();
    }

    /**
     * Create an instance of {@link GetTicketIdsByRequestedUserResponse }
     * 
     */
    public GetTicketIdsByRequestedUserResponse createGetTicketIdsByRequestedUserResponse() {
        return new GetTicketIdsByRequestedUserResponse();
    }

    /**
     * Create an instance of {@link UpdateTicketStatusAndResolutionResponse }
     * 
     */
    public UpdateTicketStatusAndResolutionResponse createUpdateTicketStatusAndResolutionResponse() {
        return new UpdateTicketStatusAndResolutionResponse();
    }

    /**
     * Create an instance of {@link GetTicketStatusAndResolutionResponse }
     * 
     */
    public GetTicketStatusAndResolutionResponse createGetTicketStatusAndResolutionResponse() {
        return new GetTicketStatusAndResolutionResponse();
    }

    /**
     * Create an instance of {@link Urgency }
     * 
     */
    public Urgency createUrgency() {
        return new Urgency();
    }

    /**
     * Create an instance of {@link Resolution }
     * 
     */
    public Resolution createResolution() {
        return new Resolution();
    }

    /**
     * Create an instance of {@link LogoutRequest }
     * 
     */
    public LogoutRequest createLogoutRequest() {
        return new LogoutRequest();
    }

    /**
     * Create an instance of {@link GetStatusesResponse }
     * 
     */
    public GetStatusesResponse createGetStatusesResponse() {
        return new GetStatusesResponse();
    }

}
