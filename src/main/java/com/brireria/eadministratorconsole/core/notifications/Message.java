package com.brireria.eadministratorconsole.core.notifications;

import com.brireria.common.dto.UserDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * Class represents notification message.
 * 
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	// Properties.
	private String subject;
	
	private Content content;
	/**
	 * Created in the constructor and has no setter, so it is never null; items are added through
	 * addAttachment.
	 */
	private List<Attachement> attachments;

	private Recipients recipients;
	private Recipients ccRecipients;
	private Recipients bccRecipients;

	// Flags holding notification method settings.
	private boolean mail;
	/**
	 * Each flag picks one channel, and several may be set at once.
	 */
	private boolean xmpp;
	private boolean sms;

	// Fields used in message validation.
	private String validationResult;

	/**
	 * Instantiates a new message.
	 */
	public Message() {
		this.attachments = new ArrayList<Attachement>();
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the content
	 */
	public Content getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * @return the attachments
	 */
	public List<Attachement> getAttachments() {
		// Returns the live list, so changes made by callers show up in the message.
		return attachments;
	}

	/**
	 * @param attachment
	 *            the attachment to add to attachments
	 */
	public void addAttachment(Attachement attachment) {
		this.attachments.add(attachment);
	}

	/**
	 * @return the recipients
	 */
	public Recipients getRecipients() {
		return recipients;
	}

	/**
	 * @param recipients
	 *            the recipients to set
	 */
	public void setRecipients(Recipients recipients) {
		this.recipients = recipients;
	}

	/**
	 * @return the ccRecipients
	 */
	public Recipients getCcRecipients() {
		return ccRecipients;
	}

	/**
	 * @param ccRecipients
	 *            the ccRecipients to set
	 */
	public void setCcRecipients(Recipients ccRecipients) {
		this.ccRecipients = ccRecipients;
	}

	/**
	 * @return the bccRecipients
	 */
	public Recipients getBccRecipients() {
		return bccRecipients;
	}

	/**
	 * @param bccRecipients
	 *            the bccRecipients to set
	 */
	public void setBccRecipients(Recipients bccRecipients) {
		this.bccRecipients = bccRecipients;
	}

	/**
	 * @return the mail flag
	 */
	public boolean isMail() {
		return mail;
	}

	/**
	 * @param mail
	 *            the mail flag to set
	 */
	public void setMail(boolean mail) {
		this.mail = mail;
	}

	/**
	 * @return the xmpp flag
	 */
	public boolean isXmpp() {
		return xmpp;
	}

	/**
	 * @param xmpp
	 *            the xmpp flag to set
	 */
	public void setXmpp(boolean xmpp) {
		this.xmpp = xmpp;
	}

	/**
	 * @return the sms flag
	 */
	public boolean isSms() {
		return sms;
	}

	/**
	 * @param sms
	 *            the sms flag to set
	 */
	public void setSms(boolean sms) {
		this.sms = sms;
	}

	/**
	 * @return supported services according to flags
	 */
	public Collection<String> getSupportedServices() {
		// Order is jabber, mail, sms. The sms flag adds two service ids, so setting all three
		// flags gives four entries.
		Collection<String> services = new ArrayList<String>();

		if (this.isXmpp()) {
			services.add("jabber");
		}

		if (this.isMail()) {
			services.add("mail");
		}

		if (this.isSms()) {
			services.add("sms");
			services.add("smsScript");
		}

		return services;
	}

	/**
	 * Checks if message is valid (has proper properties set according to chosen notification method). 
	 * 
	 * @return flag determining whether message is valid or not
	 */
	public boolean isValid() {
		// Every check runs even after one fails, so validationResult collects all problems, one
		// per line.
		boolean valid = true;
		StringBuilder message = new StringBuilder();

		// check if any recipient is defined.
		Set<UserDTO> allRecipients = this.getAllRecipients();
		// To, cc and bcc are counted together, so a message with only bcc recipients passes this
		// check.
		if ( allRecipients == null || allRecipients.isEmpty()) {
			message.append("List of message recipients is empty.\n");
			valid = false;
		}

		if ( !this.mail && !this.xmpp && !this.sms) {
			message.append("Notification method is not selected.\n");
			valid = false;
		}

		// if message is to be send by mail
		// TODO: mail message validation
		if (this.mail) {
			// The validator is called before "&& valid" so its message is still appended when
			// valid is already false; reversing the operands would skip it.
			valid = validateMailMessage(message) && valid;
		}

		// if message is to be send by jabber
		if (this.xmpp) {
			valid = validateJabberMessage(message) && valid;
		}

		// if message is to be send via sms
		if (this.sms) {
			valid = validateSmsMessage(message) && valid;
		}

		// Overwritten on every call; it is an empty string when all checks pass.
		validationResult = message.toString();
		return valid;
	}

	/**
	 * @param message
	 * @return flag determining if mail message was valid
	 */
	private boolean validateMailMessage(StringBuilder message) {
		return true;
	}

	/**
	 * @param message
	 * @return flag determining if jabber message was valid
	 */
	private boolean validateJabberMessage(StringBuilder message) {
		boolean valid = true;

		// Only plain text is checked, so a message with html content alone fails for jabber.
		if (this.content == null || this.content.getPlainText() == null) {
			valid = false;
			message.append("Cannot send null message using XAMPP.\n");
		}

		return valid;
	}

	/**
	 * @param message
	 * @return flag determining if sms message was valid
	 */
	private boolean validateSmsMessage(StringBuilder message) {
		boolean valid = true;

		if (this.content == null || this.content.getPlainText() == null) {
			valid = false;
			message.append("Cannot send null message using Short Message Service.\n");
		}

		return valid;
	}

	/**
	 * @return all recipients including to, cc and bcc
	 */
	public Set<UserDTO> getAllRecipients() {
		// Merged into a fresh Recipients so duplicates across to, cc and bcc are dropped by user
		// id. The first one seen is kept, in to, cc, bcc order. A new set is returned on each
		// call, so changing it does not affect the message.
		Recipients allRecipients = new Recipients();
		
		if (this.getRecipients() != null) {
			allRecipients.addRecipients(this.getRecipients().getRecipients());
		}
		
		if (this.getCcRecipients() != null) {
			allRecipients.addRecipients(this.getCcRecipients().getRecipients());
		}
		
		if (this.getBccRecipients() != null) {
			allRecipients.addRecipients(this.getBccRecipients().getRecipients());
		}

		return allRecipients.getRecipients();
	}

	/**
	 * @return the result of message validation
	 */
	public String getValidationResult() {
		return this.validationResult;
	}

	// -----------------------------------------------------
	// Internal classes to be used with Message
	// -----------------------------------------------------

	/**
	 * Class represents message contents.
	 * 
	 */
	public class Content implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Jabber and sms validation need plainText; html alone is not enough for them.
		 */
		private String html;
		private String plainText;

		public Content() {
		}

		/**
		 * @return the html-formatted message content
		 */
		public String getHtml() {
			return html;
		}

		/**
		 * @param html
		 *            the html-formatted message content to set
		 */
		public void setHtml(String html) {
			this.html = html;
		}

		/**
		 * @return the plain text message content
		 */
		public String getPlainText() {
			return plainText;
		}

		/**
		 * @param plainText
		 *            the plain text message content to set
		 */
		public void setPlainText(String plainText) {
			this.plainText = plainText;
		}
	}

	/**
	 * 
	 * 
	 * Class represent binary message attachments.
	 * 
	 */
	public class Attachement implements Serializable {

		private static final long serialVersionUID = 1L;
		
		private String fileName;
		private String fileExtension;
		/**
		 * Stored and returned as given, without copying.
		 */
		private byte[] fileBytes;

		public static final String PDF_EXT = "pdf";
		public static final String XLS_EXT = "xls";
		public static final String CSV_EXT = "csv";

		public Attachement() {
		}

		/**
		 * Gets the proper value of content-type header for email message
		 * attachment according to the file extension.
		 * 
		 * @return the content type mime type value for email message attachment.
		 */
		public String getMIMEType() {
			// Falls back to octet-stream for a null or unmapped extension. Matching ignores case,
			// so "PDF" gives application/pdf. CSV_EXT has no mapping here and gets the fallback.
			String MIMEType = "application/octet-stream";
			
			if (this.fileExtension != null) {
				if (this.fileExtension.equalsIgnoreCase(PDF_EXT)) {
					MIMEType = "application/pdf";
				} else if (this.fileExtension.equalsIgnoreCase(XLS_EXT)) {
					MIMEType = "application/vnd.ms-excel";
				} 
			}
			
			return MIMEType;
		}
		
		/**
		 * @return attachment file name
		 */
		public String getFileName() {
			return fileName;
		}

		/**
		 * @param fileName
		 *            the attachment file name to set
		 */
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		/**
		 * @return attachment file extension
		 */
		public String getFileExtension() {
			return fileExtension;
		}

		/**
		 * @param fileExtension
		 *            the attachment file extension to set
		 */
		public void setFileExtension(String fileExtension) {
			this.fileExtension = fileExtension;
		}

		/**
		 * @return the file raw bytes
		 */
		public byte[] getFileBytes() {
			return fileBytes;
		}

		/**
		 * @param fileBytes
		 *            the file raw bytes to set
		 */
		public void setFileBytes(byte[] fileBytes) {
			this.fileBytes = fileBytes;
		}

	}

	/**
	 * 
	 * 
	 * Class represents message recipients.
	 * 
	 */

	public class Recipients implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Duplicates are decided by getUser_id, not by UserDTO equality, so two different objects
		 * with the same id count as one recipient.
		 */
		private Set<UserDTO> recipientSet;

		/**
		 * Instantiates a new Recipients.
		 */
		public Recipients() {
			this.recipientSet = new HashSet<UserDTO>();
		}

		/**
		 * @param user
		 *            the recipient to add.
		 */
		public void addRecipient(UserDTO user) {

			// A null user is ignored without error.
			if (user == null) {
				return;
			}

			// check if a recipient already exists
			boolean isNew = true;
			// Linear scan over the current set on every add.
			for (UserDTO u : this.recipientSet) {
				if (u.getUser_id() == user.getUser_id()) {
					isNew = false;
					break;
				}
			}

			if (isNew) {
				this.recipientSet.add(user);
			}
		}

		/**
		 * @param users
		 *            the recipients to add.
		 */
		public void addRecipients(Collection<UserDTO> users) {

			// A null or empty collection is a no-op. Null elements inside it are not skipped here,
			// unlike in addRecipient.
			if (users == null || users.isEmpty()) {
				return;
			}

			for (UserDTO newUser : users) {
				boolean isNew = true;

				for (UserDTO u : this.recipientSet) {
					// Each user is checked against users added earlier in the same call too, so
					// duplicates inside the argument are also dropped.
					if (u.getUser_id() == newUser.getUser_id()) {
						isNew = false;
						break;
					}
				}

				if (isNew) {
					this.recipientSet.add(newUser);
				}
			}
		}

		/**
		 * @return the recipients
		 */
		public Set<UserDTO> getRecipients() {
			// Returns the live set, not a copy.
			return this.recipientSet;
		}

	}
}
